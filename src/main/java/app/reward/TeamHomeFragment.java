/*
 * Shows the team home page: five counts loaded from the network, plus four entries that open the
 * partner, merchant and device screens or an invite route. onViewCreated sizes the status bar
 * spacer, wires the click and pull-to-refresh listeners and starts the first load; each refresh
 * repeats the load. loadTeamHome posts the common parameters. On a success result, showTeamHome
 * writes the counts into views found through findCachedView, whose cache onDestroyView empties.
 */
package app.reward;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galbevo.commonbase.widget.HcTextView;
import com.galbevo.commonbusiness.entity.ResponseInfo;
import com.galbevo.xfhb.R;
import com.galbevo.xfhb.entity.TeamHomeBean;
import com.galbevo.xfhb.ui.team.DeviceManageActivity;
import com.galbevo.xfhb.ui.team.MerchantManageActivity;
import com.galbevo.xfhb.ui.team.PartnerListActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import app.api.client.ApiServiceHolder;
import common.net.RequestBodyHelper;
import common.net.ResponseObserver;
import app.common.rx.RequestUtilsKt;
import app.common.util.ResourceUtils;

import common.base.BaseFragment;

import io.reactivex.Observable;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TeamHomeFragment extends BaseFragment implements View.OnClickListener, OnRefreshListener {
    public static final Companion FACTORY = new Companion(null);
    /**
     * Maps view ids to views. It is created on the first lookup and cleared in onDestroyView.
     */
    public HashMap viewCache;

    public static final class Companion {
        public Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final TeamHomeFragment newInstance() {
            TeamHomeFragment teamHomeFragment = new TeamHomeFragment();
            // The arguments are an empty Bundle, and onCreate reads nothing from them.
            teamHomeFragment.setArguments(new Bundle());
            return teamHomeFragment;
        }
    }

    @Override // com.scwang.smart.refresh.layout.listener.OnRefreshListener
    public void onRefresh(RefreshLayout refreshLayout) {
        Intrinsics.checkParameterIsNotNull(refreshLayout, "refreshLayout");
        loadTeamHome();
        // The refresh indicator closes after 1000 ms whatever the request does. A later response
        // still updates the counts.
        refreshLayout.finishRefresh(1000);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        return inflater.inflate(R.layout.team_home_fragment_layout, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        View vStatusBar = findCachedView(R.id.vStatusBar);
        Intrinsics.checkExpressionValueIsNotNull(vStatusBar, "vStatusBar");
        ViewGroup.LayoutParams layoutParams = vStatusBar.getLayoutParams();
        // The spacer's existing layout params are changed in place to the status bar height, which
        // pushes the content below it.
        layoutParams.height = ResourceUtils.getStatusBarHeight();
        ((RelativeLayout) findCachedView(R.id.rlPartner)).setOnClickListener(this);
        ((RelativeLayout) findCachedView(R.id.rlMerchantManage)).setOnClickListener(this);
        ((RelativeLayout) findCachedView(R.id.rlDeviceManage)).setOnClickListener(this);
        ((HcTextView) findCachedView(R.id.addInvitePartner)).setOnClickListener(this);
        ((SmartRefreshLayout) findCachedView(R.id.refreshLayout)).setOnRefreshListener(this);
        // The first load runs once all listeners are in place.
        loadTeamHome();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The returned arguments are not used.
        getArguments();
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // A null view gives a null id and matches no branch, as does any id not listed.
        Integer valueOf = view != null ? Integer.valueOf(view.getId()) : null;
        if (valueOf != null && valueOf.intValue() == R.id.addInvitePartner) {
            // The invite screen is opened by route path, not by activity class.
            ARouter.getInstance().build("/auth/invitePartner").navigation();
        } else if (valueOf != null && valueOf.intValue() == R.id.rlPartner) {
            startActivity(new Intent(requireContext(), PartnerListActivity.class));
        } else if (valueOf != null && valueOf.intValue() == R.id.rlMerchantManage) {
            startActivity(new Intent(requireContext(), MerchantManageActivity.class));
        } else if (valueOf != null && valueOf.intValue() == R.id.rlDeviceManage) {
            startActivity(new Intent(requireContext(), DeviceManageActivity.class));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // A cache hit skips findViewById. Entries stay until clearViewCache runs in onDestroyView.
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                // Without a view there is nothing to search, and nothing is cached.
                return null;
            }
            view = view2.findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    // common.base.BaseFragment
    public void clearViewCache() {
        // The map is cleared rather than replaced, and the next lookup refills it from the new
        // view.
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Each call starts a new request. Overlapping requests each update the views when they return.
     */
    public final void loadTeamHome() {
        ResponseObserver<ResponseInfo<TeamHomeBean>> observer = new ResponseObserver<ResponseInfo<TeamHomeBean>>() {
            @Override
            public void onNext(ResponseInfo<TeamHomeBean> t) {
                Intrinsics.checkParameterIsNotNull(t, "t");
                if (t.isSuccessResult()) {
                    TeamHomeFragment teamHomeFragment = TeamHomeFragment.this;
                    TeamHomeBean data = t.getData();
                    Intrinsics.checkExpressionValueIsNotNull(data, "t.data");
                    teamHomeFragment.showTeamHome(data);
                }
            }
        };
        Observable observable = ApiServiceHolder.getService().fetchTeamHome(RequestBodyHelper.commonParams());
        Intrinsics.checkExpressionValueIsNotNull(observable, "ApiServiceHolder.getMobApi().ge\u2026questHelp.commonParams())");
        // The fragment is passed as the view for the request helper. Responses without a success
        // result are ignored, and the counts keep their old text.
        RequestUtilsKt.subscribeWithConfig(observable, this, observer);
    }

    public final void showTeamHome(TeamHomeBean data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        // Needs the view hierarchy: with no view, findCachedView returns null and the not-null
        // check throws, because nothing here catches it.
        TextView tvTeamHomePartnerNum = (TextView) findCachedView(R.id.tvTeamHomePartnerNum);
        Intrinsics.checkExpressionValueIsNotNull(tvTeamHomePartnerNum, "tvTeamHomePartnerNum");
        // Each count is shown through String.valueOf; for example, a partnerNum of 12 becomes
        // "12".
        tvTeamHomePartnerNum.setText(String.valueOf(data.getPartnerNum()));
        TextView tvTeamHomeMerNum = (TextView) findCachedView(R.id.tvTeamHomeMerNum);
        Intrinsics.checkExpressionValueIsNotNull(tvTeamHomeMerNum, "tvTeamHomeMerNum");
        tvTeamHomeMerNum.setText(String.valueOf(data.getMerNum()));
        TextView tvTeamHomeMerAcNum = (TextView) findCachedView(R.id.tvTeamHomeMerAcNum);
        Intrinsics.checkExpressionValueIsNotNull(tvTeamHomeMerAcNum, "tvTeamHomeMerAcNum");
        tvTeamHomeMerAcNum.setText(String.valueOf(data.getMerAcNum()));
        TextView tvTeamHomeDeviceNum = (TextView) findCachedView(R.id.tvTeamHomeDeviceNum);
        Intrinsics.checkExpressionValueIsNotNull(tvTeamHomeDeviceNum, "tvTeamHomeDeviceNum");
        tvTeamHomeDeviceNum.setText(String.valueOf(data.getDeviceNum()));
        TextView tvTeamHomeBindNum = (TextView) findCachedView(R.id.tvTeamHomeBindNum);
        Intrinsics.checkExpressionValueIsNotNull(tvTeamHomeBindNum, "tvTeamHomeBindNum");
        tvTeamHomeBindNum.setText(String.valueOf(data.getBindNum()));
    }
}
