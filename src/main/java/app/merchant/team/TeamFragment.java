/*
 * Shows the team's performance in a list that reloads the whole list on each pull. Once its view
 * exists, the fragment builds the adapter and wires the refresh listener, then requests the data.
 * On success the reply replaces the adapter's rows, and on success or error the pull indicator
 * ends. Views are looked up through a per-view cache that is emptied when the view is destroyed.
 */
package app.merchant.team;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.net.RequestBodyHelper;
import common.net.ResponseObserver;
import common.base.BaseFragment;
import app.common.rx.RequestUtilsKt;
import app.merchant.adapter.AchievementAdapter2;
import app.module.merchant.network.MerchantNetWork;
import com.galbevo.commonbusiness.entity.ResponseInfo;
import com.galbevo.merchantlogin.R;
import com.galbevo.merchantlogin.entity.DirectBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows team performance in a pull-to-refresh list. The fragment registers itself as the OnRefreshListener
 * listener.
 */
public final class TeamFragment extends BaseFragment implements OnRefreshListener {

    /**
     * Callers get a fragment through this factory, which attaches an empty arguments Bundle.
     */
    public final static TeamFragmentFactory factory = new TeamFragmentFactory();

    /**
     * This stays null until setupRecyclerView runs, which is why onNext checks it before setting
     * data.
     */
    public AchievementAdapter2 adapter;

    /**
     * This is created lazily by findCachedView and cleared in onDestroyView.
     */
    public HashMap<Integer, View> viewCache;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.merchant_fragment_team, container, false);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter must exist before data is loaded so the first reply has somewhere to go.
        setupRecyclerView();
        loadTeamData();
    }

    public final void setupRecyclerView() {
        adapter = new AchievementAdapter2();
        // The view exists here because this runs from onViewCreated, so the lookup does not return
        // null.
        RecyclerView rvListView = (RecyclerView) findCachedView(R.id.rvListView);
        rvListView.setLayoutManager(new LinearLayoutManager(requireContext()));
        rvListView.setAdapter(adapter);
        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) findCachedView(R.id.refreshLayout);
        // A pull then calls onRefresh(RefreshLayout), which reloads the whole list. Nothing here pages it.
        refreshLayout.setOnRefreshListener(TeamFragment.this);
    }

    @Override
    public void onRefresh(@NotNull RefreshLayout refreshLayout) {
        loadTeamData();
    }

    public final void loadTeamData() {
        // Each load sends only the common parameters. That means every load, including each
        // refresh, fetches the full list again.
        Observable<ResponseInfo<ArrayList<DirectBean>>> loadDataObserver = MerchantNetWork.getService().getTeamPerformance(RequestBodyHelper.commonParams());
        // The fragment is passed along with the observer, so the subscription is set up with this
        // fragment as its context.
        RequestUtilsKt.subscribeWithConfig(loadDataObserver, this, new ResponseObserver<ResponseInfo<ArrayList<DirectBean>>>() {
            @Override
            public void onNext(@NotNull ResponseInfo<ArrayList<DirectBean>> t) {
                // The pull ends whatever the result; a failed result changes nothing else.
                ((SmartRefreshLayout) findCachedView(R.id.refreshLayout)).finishRefresh();
                // A failed result leaves the rows already shown in place.
                if (t.isSuccessResult()) {
                    if (adapter != null)
                        adapter.setNewData(t.getData());
                }
            }

            @Override
            public void onError(@NotNull Throwable e) {
                // The base observer's error handling runs first, then the pull indicator is
                // stopped so it does not spin forever.
                super.onError(e);
                ((SmartRefreshLayout) findCachedView(R.id.refreshLayout)).finishRefresh();
            }

        });
    }

    // Finds a view of this fragment by id and caches it; null while there is no view
    public View findCachedView(int id) {
        // The cache is created on first lookup, so lookups work even before anything has been
        // cached.
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            View root = getView();
            // With no view, null is returned and nothing is cached, so a later call can try again.
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            // A null result from findViewById is cached too. Because get then returns null, the
            // next call looks the view up again.
            viewCache.put(id, view);
        }
        return view;
    }

    public void clearFindViewByIdCache() {
        HashMap<Integer, View> cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views from the destroyed view must not be returned once a new view is created, so the
        // cache is emptied here.
        clearFindViewByIdCache();
    }

    public static final class TeamFragmentFactory {
        public final TeamFragment newInstance() {
            TeamFragment fragment = new TeamFragment();
            fragment.setArguments(new Bundle());
            return fragment;
        }
    }
}
