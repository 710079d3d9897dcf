/*
 * Shows the reward setup of one merchant, whose id comes from the arguments under "merchantId".
 * setDeviceTypes builds a row of device tags and requests details for the first type; tapping a
 * tag requests details for that type. Each accepted response either shows the empty layout or
 * fills the stage tabs, the first stage's details and the deposit list. Tapping a stage tab
 * redraws its dates and details through showStageB. The three buttons act on the selected device
 * type: one opens the configure screen and the other two open popups that are built on first use.
 * onViewCreated must create the stage and deposit adapters before any response arrives, and
 * setDeviceTypes needs the view to exist.
 */
package app.reward;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galbevo.auth.entity.RewardDetailsBean;
import com.galbevo.auth.entity.StageBVosBean;
import com.galbevo.commonbase.entity.CommonEnum;
import com.galbevo.commonbase.widget.HcTextView;
import com.galbevo.commonbusiness.entity.ResponseInfo;
import com.galbevo.xfhb.R;
import com.galbevo.xfhb.entity.ProfitTagBean;

import app.common.util.DateUtils;
import app.common.rx.RequestUtilsKt;
import app.feedback.picture.ProfitTagAdapter;
import app.feedback.picture.SpacingItemDecoration;
import app.feedback.picture.StageDetailsAdapter;
import app.feedback.picture.StagePlanAdapter;
import app.feedback.picture.RewardDetailAdapter;
import app.popup3.ActivityListPopup;
import app.popup3.ServiceFeePopup;

import common.base.BaseFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import app.auth.net.AuthNetWork;
import common.net.RequestBodyHelper;
import common.net.ResponseObserver;

import androidx.fragment.app.FragmentActivity;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Serves as the click listener of tvGoReward, tvModifyOnLineB and tvModifyService, which onClick
 * tells apart by view id.
 */
public final class RewardConfigFragment extends BaseFragment implements View.OnClickListener {
    public static final Companion Companion = new Companion(null);
    public ProfitTagAdapter tagAdapter;
    public StagePlanAdapter rewardsTypeAdapter;
    public StageDetailsAdapter stageBAdapter;
    public RewardDetailAdapter serviceBAdapter;
    /**
     * Each popup is built on the first call to its getter, not in the constructor, because
     * building it calls requireActivity(), which throws while the fragment is not attached.
     */
    public final Lazy rewardDialog$delegate;
    public final Lazy serviceDialog$delegate;
    public String merchantId;
    /**
     * Taken from every response that passes the sequence check, including the empty case; a value
     * of 100 makes onClick refuse the configure button.
     */
    public int activityStatus;
    /**
     * The list given to setDeviceTypes. Tag positions in tagAdapter index into it, so the tags and
     * this list must keep the same order and length.
     */
    public ArrayList<CommonEnum> deviceTypes;
    /**
     * View cache keyed by id; _$_findCachedViewById fills it and onDestroyView empties it.
     */
    public HashMap _$_findViewCache;
    /**
     * Incremented once per reward-details request; a response is applied only if it carries the
     * current value.
     */
    private int requestSeq;

    /**
     * Requests reward details for one device type and this merchant, posting deviceType and orgId
     * as a raw body. The response callback goes through getters that throw while
     * rewardsTypeAdapter or serviceBAdapter are unset, so this must not run before onViewCreated.
     */
    public final void fetchRewardDetails(int deviceType) {
        HashMap params = new HashMap();
        params.put("deviceType", deviceType);
        params.put("orgId", this.merchantId);
        Observable request = AuthNetWork.getAuthApi().getRewardDetails(RequestBodyHelper.mapToRawBody(params));
        Intrinsics.checkExpressionValueIsNotNull(request, "AuthNetWork.getAuthApi()…elp.mapToRawBody(params))");
        // Example: tapping tags A and then B quickly stamps requests 1 and 2. requestSeq is then
        // 2, so A's answer is dropped whether it arrives before or after B's.
        final int seq = ++this.requestSeq;
        RequestUtilsKt.subscribeWithConfig(request, this, new ResponseObserver<ResponseInfo<RewardDetailsBean>>(this) {
            @Override
            public void onNext(ResponseInfo<RewardDetailsBean> t) {
                Intrinsics.checkParameterIsNotNull(t, "t");
                // Only the answer to the most recent request updates the screen.
                if (seq != RewardConfigFragment.this.requestSeq) {
                    return;
                }
                if (t.isSuccessResult()) {
                    // Recorded before the status check, so onClick sees the latest status even
                    // when no reward is configured.
                    access$setActivityStatus$p(RewardConfigFragment.this, t.getData().getActivityStatus());
                    // status 100: no activity reward configured
                    if (t.getData().getStatus() == 100) {
                        LinearLayout emptyLayout = (LinearLayout) RewardConfigFragment.this._$_findCachedViewById(R.id.emptyLayout);
                        Intrinsics.checkExpressionValueIsNotNull(emptyLayout, "emptyLayout");
                        // 0 is View.VISIBLE and 8 is View.GONE; the empty layout and
                        // tvModifyService switch between the two.
                        emptyLayout.setVisibility(0);
                        // Both the stage tabs and the deposit list receive null as their data.
                        access$getRewardsTypeAdapter$p(RewardConfigFragment.this).setList((List) null);
                        access$getServiceBAdapter$p(RewardConfigFragment.this).setList((List) null);
                    } else {
                        LinearLayout emptyLayout = (LinearLayout) RewardConfigFragment.this._$_findCachedViewById(R.id.emptyLayout);
                        Intrinsics.checkExpressionValueIsNotNull(emptyLayout, "emptyLayout");
                        emptyLayout.setVisibility(8);
                        access$getRewardsTypeAdapter$p(RewardConfigFragment.this).setList(t.getData().getStageBVos());
                        access$getServiceBAdapter$p(RewardConfigFragment.this).setList(t.getData().getRewardDepositDto());
                        // Selects the first tab and shows its stage so the highlight and the
                        // detail list agree; with no stages, no tab is selected here.
                        if (!t.getData().getStageBVos().isEmpty()) {
                            access$getRewardsTypeAdapter$p(RewardConfigFragment.this).setSelectedPosition(0);
                            access$showStageB(RewardConfigFragment.this, (StageBVosBean) t.getData().getStageBVos().get(0));
                        }
                        // tvModifyService appears only when there are deposit rows; its popup in
                        // onClick is handed exactly these rows from serviceBAdapter.
                        if (t.getData().getRewardDepositDto().size() > 0) {
                            TextView modifyService = (HcTextView) RewardConfigFragment.this._$_findCachedViewById(R.id.tvModifyService);
                            Intrinsics.checkExpressionValueIsNotNull(modifyService, "tvModifyService");
                            modifyService.setVisibility(0);
                        } else {
                            TextView modifyService = (HcTextView) RewardConfigFragment.this._$_findCachedViewById(R.id.tvModifyService);
                            Intrinsics.checkExpressionValueIsNotNull(modifyService, "tvModifyService");
                            modifyService.setVisibility(8);
                        }
                    }
                }
            }
        });
    }

    /**
     * Shows one stage: its date range in tvTimeBetween and its detail rows in rv1. Each call
     * builds a new StageDetailsAdapter and a new vertical layout manager and attaches both to rv1,
     * replacing the previous stage's adapter rather than updating it.
     */
    public final void showStageB(StageBVosBean itemStageBean) {
        StageBVosBean it = itemStageBean;
        StageDetailsAdapter newAdapter = new StageDetailsAdapter();
        this.stageBAdapter = newAdapter;
        TextView timeBetween = (TextView) this._$_findCachedViewById(R.id.tvTimeBetween);
        Intrinsics.checkExpressionValueIsNotNull(timeBetween, "tvTimeBetween");
        // DateUtils rewrites both ends from yyyyMMdd to yyyy.MM.dd, and the two are joined with a
        // '-' character.
        timeBetween.setText(DateUtils.convertDateFormat(it.getRewardStartTime(), "yyyyMMdd", "yyyy.MM.dd") + '-' + DateUtils.convertDateFormat(it.getRewardEndTime(), "yyyyMMdd", "yyyy.MM.dd"));
        RecyclerView recyclerView = (RecyclerView) this._$_findCachedViewById(R.id.rv1);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rv1");
        recyclerView.setLayoutManager((RecyclerView.LayoutManager) (new LinearLayoutManager(this.requireContext())));
        recyclerView = (RecyclerView) this._$_findCachedViewById(R.id.rv1);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rv1");
        StageDetailsAdapter adapter = this.stageBAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("stageBAdapter");
        }

        recyclerView.setAdapter(adapter);
        adapter = this.stageBAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("stageBAdapter");
        }

        adapter.setList(it.getStageDetailsB());
    }

    /**
     * Prepares the horizontal device-tag row and the vertical deposit list rv2. The tag row gets
     * its layout and spacing here, but its adapter only in setDeviceTypes. serviceBAdapter is
     * created and attached here, so every later use of it depends on this method running first.
     */
    public final void setupDeviceRecycler() {
        RecyclerView recyclerView = (RecyclerView) this._$_findCachedViewById(R.id.deviceRv);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "deviceRv");
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, and false keeps the normal item order.
        recyclerView.setLayoutManager((RecyclerView.LayoutManager) (new LinearLayoutManager(this.requireContext(), 0, false)));
        ((RecyclerView) this._$_findCachedViewById(R.id.deviceRv)).addItemDecoration((RecyclerView.ItemDecoration) (new SpacingItemDecoration((int) this.getResources().getDimension(R.dimen.list_divider_height), 1)));
        this.serviceBAdapter = new RewardDetailAdapter();
        recyclerView = (RecyclerView) this._$_findCachedViewById(R.id.rv2);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rv2");
        recyclerView.setLayoutManager((RecyclerView.LayoutManager) (new LinearLayoutManager(this.requireContext())));
        recyclerView = (RecyclerView) this._$_findCachedViewById(R.id.rv2);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rv2");
        RewardDetailAdapter adapter = this.serviceBAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("serviceBAdapter");
        }

        recyclerView.setAdapter((RecyclerView.Adapter) adapter);
    }

    /**
     * Creates the stage-tab adapter and shows it in tagRv as a two-column grid, then wires tab
     * taps to move the highlight and redraw the stage details.
     */
    public final void initRewardsTypeList() {
        StagePlanAdapter newAdapter = new StagePlanAdapter();
        this.rewardsTypeAdapter = newAdapter;
        RecyclerView recyclerView = (RecyclerView) this._$_findCachedViewById(R.id.tagRv);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "tagRv");
        recyclerView.setLayoutManager((RecyclerView.LayoutManager) (new GridLayoutManager(this.requireContext(), 2)));
        recyclerView = (RecyclerView) this._$_findCachedViewById(R.id.tagRv);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "tagRv");
        StagePlanAdapter adapter = this.rewardsTypeAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rewardsTypeAdapter");
        }

        recyclerView.setAdapter((RecyclerView.Adapter) adapter);
        adapter = this.rewardsTypeAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rewardsTypeAdapter");
        }

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> baseAdapter, View view, int position) {
                Intrinsics.checkParameterIsNotNull(baseAdapter, "adapter");
                Intrinsics.checkParameterIsNotNull(view, "view");
                // The old selected row is refreshed before selectedPosition changes, so it redraws
                // without the highlight. Example: with tab 0 selected, tapping tab 3 redraws rows
                // 0 and 3. Tapping the tab that is already selected refreshes it twice and shows
                // its stage again.
                access$getRewardsTypeAdapter$p(RewardConfigFragment.this).notifyItemChanged(access$getRewardsTypeAdapter$p(RewardConfigFragment.this).getSelectedPosition());
                access$getRewardsTypeAdapter$p(RewardConfigFragment.this).setSelectedPosition(position);
                access$getRewardsTypeAdapter$p(RewardConfigFragment.this).notifyItemChanged(position);
                // The stage comes from the adapter's current data, which is the list set by the
                // latest accepted response.
                access$showStageB(RewardConfigFragment.this, (StageBVosBean) access$getRewardsTypeAdapter$p(RewardConfigFragment.this).getData().get(position));
            }
        });
    }

    /**
     * Installs the device types: builds one tag per type with only the first marked selected,
     * shows the tags in deviceRv, and requests details for the first type. The view must already
     * exist, because deviceRv and tvGoReward are looked up here and a null lookup throws. Each
     * call replaces tagAdapter and its click listener.
     */
    public final void setDeviceTypes(ArrayList<CommonEnum> deviceTypes) {
        Intrinsics.checkParameterIsNotNull(deviceTypes, "deviceTypes");
        this.tagAdapter = new ProfitTagAdapter();
        this.deviceTypes = deviceTypes;
        List list = (List) (new ArrayList());
        int index = 0;
        Iterator iterator = deviceTypes.iterator();

        while (iterator.hasNext()) {
            Object item = iterator.next();
            int nextIndex = index + 1;
            // index only goes negative after an int overflow, and in that case this throws instead
            // of producing a wrong selection.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
            }

            CommonEnum deviceType = (CommonEnum) item;
            boolean selected = false;
            String name = deviceType.getName();
            // Example: types [X, Y, Z] give the beans (X, true), (Y, false) and (Z, false).
            if (index == 0) {
                selected = true;
            }

            list.add(new ProfitTagBean(name, selected));
            index = nextIndex;
        }

        BaseQuickAdapter adapter = this.tagAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tagAdapter");
        }

        adapter.setList(list);
        RecyclerView recyclerView = (RecyclerView) this._$_findCachedViewById(R.id.deviceRv);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "deviceRv");
        ProfitTagAdapter profitTagAdapter = this.tagAdapter;
        if (profitTagAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tagAdapter");
        }

        recyclerView.setAdapter((RecyclerView.Adapter) profitTagAdapter);
        adapter = (BaseQuickAdapter) this.tagAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tagAdapter");
        }

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> baseAdapter, View view, int position) {
                Intrinsics.checkParameterIsNotNull(baseAdapter, "adapter");
                Intrinsics.checkParameterIsNotNull(view, "view");
                // Same highlight update as the stage tabs: refresh the old row, move the
                // selection, then refresh the new row.
                access$getTagAdapter$p(RewardConfigFragment.this).notifyItemChanged(access$getTagAdapter$p(RewardConfigFragment.this).getSelectedPosition());
                access$getTagAdapter$p(RewardConfigFragment.this).setSelectedPosition(position);
                access$getTagAdapter$p(RewardConfigFragment.this).notifyItemChanged(position);
                // The id is read from the deviceTypes argument captured by this listener, which is
                // the same list that is stored in the field.
                RewardConfigFragment.this.fetchRewardDetails(((CommonEnum) deviceTypes.get(position)).getId());
            }
        });
        // An empty list sends no request, so the screen stays as it was and onClick ignores every
        // button.
        if (deviceTypes.size() > 0) {
            this.fetchRewardDetails(((CommonEnum) deviceTypes.get(0)).getId());
        }

        ((HcTextView) this._$_findCachedViewById(R.id.tvGoReward)).setOnClickListener((View.OnClickListener) this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            String id = arguments.getString("merchantId");
            // Throws if arguments exist but hold no "merchantId"; with no arguments at all,
            // merchantId keeps its constructor default.
            Intrinsics.checkExpressionValueIsNotNull(id, "it.getString(\"merchantId\")");
            this.merchantId = id;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_reward_config, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Order matters: the adapters come first because fetchRewardDetails' callback reads
        // rewardsTypeAdapter and serviceBAdapter, and the button listeners come after them.
        this.setupDeviceRecycler();
        this.initRewardsTypeList();
        this.setClickListeners();
    }

    /**
     * Routes the three buttons to onClick. setDeviceTypes also sets tvGoReward's listener, and
     * setting the same listener again only replaces it.
     */
    public final void setClickListeners() {
        ((HcTextView) this._$_findCachedViewById(R.id.tvGoReward)).setOnClickListener((View.OnClickListener) this);
        ((HcTextView) this._$_findCachedViewById(R.id.tvModifyOnLineB)).setOnClickListener((View.OnClickListener) this);
        ((HcTextView) this._$_findCachedViewById(R.id.tvModifyService)).setOnClickListener((View.OnClickListener) this);
    }

    @Override
    public void onClick(View view) {
        // viewId stays null for a null view, and each branch below checks for null before
        // comparing, so such a click does nothing.
        Integer viewId;
        if (view != null) {
            viewId = view.getId();
        } else {
            viewId = null;
        }

        // Every button below reads the selected device type, so nothing runs without one.
        if (this.deviceTypes.isEmpty()) {
            return;
        }

        BaseQuickAdapter adapter;
        // Opens the configure screen with the merchant as orgId and a one-element list that holds
        // the selected device type.
        if (viewId != null && viewId == R.id.tvGoReward) {
            // status 100: the superior has not configured activity rewards yet
            if (this.activityStatus == 100) {
                this.showToast("该上级还未配置活动奖励，此操作无法进行！");
                return;
            }

            ArrayList list = new ArrayList();
            ArrayList types = this.deviceTypes;
            adapter = this.tagAdapter;
            if (adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tagAdapter");
            }

            // tagAdapter's selectedPosition picks the CommonEnum from deviceTypes, which relies on
            // the tags and the types sharing one order.
            list.add(types.get(((ProfitTagAdapter) adapter).getSelectedPosition()));
            // Navigates through ARouter to the "/auth/configureAct" route, with orgId and
            // deviceList as extras.
            com.alibaba.android.arouter.facade.Postcard postcard = com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/auth/configureAct");
            postcard.withString("orgId", merchantId);
            postcard.withSerializable("deviceList", list);
            postcard.navigation();

        } else {
            if (viewId != null && viewId == R.id.tvModifyService) {
                // Both popup branches pass the merchant id and the selected type's id; this one
                // also hands over serviceBAdapter's current deposit rows.
                ServiceFeePopup serviceDialog = this.getServiceDialog();
                adapter = this.serviceBAdapter;
                if (adapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("serviceBAdapter");
                }

                String orgId = this.merchantId;
                ArrayList types = this.deviceTypes;
                BaseQuickAdapter tags = this.tagAdapter;
                if (tags == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tagAdapter");
                }

                List data = adapter.getData();
                serviceDialog.showActivities(data, orgId, ((CommonEnum) types.get(((ProfitTagAdapter) tags).getSelectedPosition())).getId());
            } else {
                if (viewId != null && viewId == R.id.tvModifyOnLineB) {
                    // Hands over the stage list currently shown in the tabs, taken from
                    // rewardsTypeAdapter.
                    ActivityListPopup rewardDialog = this.getRewardDialog();
                    adapter = this.rewardsTypeAdapter;
                    if (adapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("rewardsTypeAdapter");
                    }

                    List data = adapter.getData();
                    String orgId = this.merchantId;
                    ArrayList types = this.deviceTypes;
                    BaseQuickAdapter tags = this.tagAdapter;
                    if (tags == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tagAdapter");
                    }

                    rewardDialog.showActivities(data, orgId, ((CommonEnum) types.get(((ProfitTagAdapter) tags).getSelectedPosition())).getId());
                }
            }
        }

    }

    /**
     * Static accessors used by the listener and observer classes above. Each adapter getter throws
     * UninitializedPropertyAccessException through Intrinsics while its adapter is still null.
     */
    public static final StagePlanAdapter access$getRewardsTypeAdapter$p(RewardConfigFragment $this) {
        StagePlanAdapter adapter = $this.rewardsTypeAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rewardsTypeAdapter");
        }

        return adapter;
    }

    public static final void access$setActivityStatus$p(RewardConfigFragment $this, int status) {
        $this.activityStatus = status;
    }

    public static final void access$fetchRewardDetails(RewardConfigFragment $this, int deviceType) {
        $this.fetchRewardDetails(deviceType);
    }

    public static final void access$showStageB(RewardConfigFragment $this, StageBVosBean itemStageBean) {
        $this.showStageB(itemStageBean);
    }

    public static final RewardDetailAdapter access$getServiceBAdapter$p(RewardConfigFragment $this) {
        RewardDetailAdapter adapter = $this.serviceBAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("serviceBAdapter");
        }

        return adapter;
    }

    public static final ProfitTagAdapter access$getTagAdapter$p(RewardConfigFragment $this) {
        ProfitTagAdapter adapter = $this.tagAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tagAdapter");
        }

        return adapter;
    }

    /**
     * Returns the same ActivityListPopup on every call; it is built on the first one.
     */
    public final ActivityListPopup getRewardDialog() {
        return (ActivityListPopup) this.rewardDialog$delegate.getValue();
    }

    public final ServiceFeePopup getServiceDialog() {
        return (ServiceFeePopup) this.serviceDialog$delegate.getValue();
    }

    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }

    }

    /**
     * Looks up views under getView() and caches them by id. It returns null while no view exists,
     * and a null stored after a failed lookup counts as a miss, so that lookup is repeated.
     */
    public View _$_findCachedViewById(int viewId) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View) this._$_findViewCache.get(viewId);
        if (view == null) {
            View root = this.getView();
            if (root != null) {
                view = root.findViewById(viewId);
                this._$_findViewCache.put(viewId, view);
            } else {
                view = null;
            }
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptied here so a recreated view never gets references to views of the destroyed one.
        this._$_clearFindViewByIdCache();
    }

    /**
     * The defaults keep merchantId and deviceTypes non-null before onCreate and setDeviceTypes
     * run. The popups get lazy initializers that capture this fragment.
     */
    public RewardConfigFragment() {
        this.merchantId = "";
        this.deviceTypes = new ArrayList();
        final class RewardDialogInitializer extends Lambda<ActivityListPopup> implements Function0<ActivityListPopup> {
            @Override
            public final ActivityListPopup invoke() {
                // Runs on the first getRewardDialog call, which must happen while the fragment is
                // attached.
                FragmentActivity activity = RewardConfigFragment.this.requireActivity();
                Intrinsics.checkExpressionValueIsNotNull(activity, "requireActivity()");
                return new ActivityListPopup(activity);
            }

            public RewardDialogInitializer() {
                super(0);
            }
        }
        this.rewardDialog$delegate = LazyKt.lazy(new RewardDialogInitializer());
        final class ServiceDialogInitializer extends Lambda<ServiceFeePopup> implements Function0<ServiceFeePopup> {
            @Override
            public final ServiceFeePopup invoke() {
                // Same rule for the service popup: the first getServiceDialog call must happen
                // while the fragment is attached.
                FragmentActivity activity = RewardConfigFragment.this.requireActivity();
                Intrinsics.checkExpressionValueIsNotNull(activity, "requireActivity()");
                return new ServiceFeePopup(activity);
            }

            public ServiceDialogInitializer() {
                super(0);
            }
        }
        this.serviceDialog$delegate = LazyKt.lazy(new ServiceDialogInitializer());
    }

    public static final class Companion {
        /**
         * Stores the id under "merchantId", the key onCreate reads; a null id throws.
         */
        public final RewardConfigFragment newInstance(String id) {
            Intrinsics.checkParameterIsNotNull(id, "id");
            RewardConfigFragment fragment = new RewardConfigFragment();
            Bundle arguments = new Bundle();
            arguments.putString("merchantId", id);
            fragment.setArguments(arguments);
            return fragment;
        }

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

    }

}
