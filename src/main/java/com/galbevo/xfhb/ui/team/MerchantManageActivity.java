/*
 * Shows a paged, filterable merchant list with header counts for all merchants and for activated
 * ones. A pull refresh or a search resets pageIndex to 1 and replaces the list, while load-more
 * asks for the next page of ten. It stops once the adapter holds totalCount items. Tags in a
 * right-side drawer set three filter fields, reOrderType, dealOrderType and acStatus, which
 * loadData puts into each request together with the search text. Tapping a tag only changes these
 * fields; the list reloads when tvSure is tapped. Tapping a row opens the merchant details screen
 * with that merchant's ID.
 */
package com.galbevo.xfhb.ui.team;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.base.AppBaseAdapter;
import common.base.BaseActivity;
import common.base.RefreshType;
import common.net.RequestBodyHelper;
import common.net.ResponseObserver;
import app.common.util.ResourceUtils;
import app.machine.adapter.PosTagAdapter;
import app.machine.adapter.PosTagAltAdapter;
import app.feedback.picture.MerchantManageAdapter;
import app.api.client.ApiServiceHolder;
import app.common.rx.RequestUtilsKt;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.galbevo.commonbase.widget.FlowLayout.FlowLayout;
import com.galbevo.commonbase.widget.FlowLayout.TagFlowLayout;
import com.galbevo.commonbase.widget.HcTextView;
import com.galbevo.commonbusiness.entity.BasePageBean;
import com.galbevo.commonbusiness.entity.PagingBean;
import com.galbevo.commonbusiness.entity.ResponseInfo;
import com.galbevo.xfhb.R;
import com.galbevo.xfhb.entity.MerchantManageBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.Observable;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class MerchantManageActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener, TextView.OnEditorActionListener, View.OnClickListener {
    public HashMap _$_findViewCache;
    /**
     * Created in initViews; the response handlers check it for null before use.
     */
    public MerchantManageAdapter adapter;
    /**
     * One-based page to request next; loadData moves it before sending, and a failed load-more
     * moves it back.
     */
    public int pageIndex = 1;
    /**
     * Server-side count of matching merchants from the latest successful response, compared with
     * the list size to decide whether more pages exist.
     */
    public int totalCount;
    /**
     * 0 means no distance ordering; 100 and 200 are the codes sent for tag positions 0 and 1.
     */
    public int reOrderType;
    /**
     * 0 means no amount ordering; tag positions 0 to 3 map to 300, 400, 500 and 600.
     */
    public int dealOrderType;
    /**
     * null means no activation filter, and the field is then left out of the request; TRUE or
     * FALSE is sent as is.
     */
    public Boolean acStatus;

    /**
     * Read from the text box at request time, so every page of a search uses the text as it is
     * then, even if it was edited after the first page.
     */
    public final String getSearchKeyword() {
        EditText editText = (EditText) this._$_findCachedViewById(R.id.edtPhoneOrName);
        return editText.getText().toString();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_merchant_manage);
        this.initStatusBar(R.color.white, true);
        this.initNavigationBar(true, "商户管理");
        // initViews calls autoRefresh, which starts the first load through onRefresh; the tag
        // filters are set up after that and start out unset.
        this.initViews();
        this.initTagFilters();
    }

    // Tapping the option that is already active clears it.
    public final void initTagFilters() {
        TagFlowLayout tagLayout = (TagFlowLayout) this._$_findCachedViewById(R.id.tagF0);
        // Each tag handler returns true and only changes a field, with no request; the new order
        // takes effect on the next refresh.
        tagLayout.setAdapter(new PosTagAdapter(this, CollectionsKt.arrayListOf(new String[]{"由近到远", "由远到近"})));
        ((TagFlowLayout) this._$_findCachedViewById(R.id.tagF0)).setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public final boolean onTagClick(View view, int position, FlowLayout parent) {
                switch (position) {
                    case 0:
                        // Toggle: from 0 or 200, tapping position 0 sets 100; tapping it again
                        // while at 100 sets 0.
                        reOrderType = reOrderType != 100 ? 100 : 0;
                        break;
                    default:
                        // Every position other than 0 is treated as the second option, 200.
                        reOrderType = reOrderType != 200 ? 200 : 0;
                }

                return true;
            }
        });
        tagLayout = (TagFlowLayout) this._$_findCachedViewById(R.id.tagFl);
        tagLayout.setAdapter(new PosTagAdapter(this, CollectionsKt.arrayListOf(new String[]{"月-由高到低", "月-由低到高", "总-由高到低", "总-由低到高"})));
        ((TagFlowLayout) this._$_findCachedViewById(R.id.tagFl)).setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public final boolean onTagClick(View view, int position, FlowLayout parent) {
                // A position outside 0 to 3 leaves dealOrderType unchanged.
                switch (position) {
                    case 0:
                        // Same toggle as above: from 500, tapping position 0 gives 300; a second
                        // tap on position 0 gives 0.
                        dealOrderType = dealOrderType != 300 ? 300 : 0;
                        break;
                    case 1:
                        dealOrderType = dealOrderType != 400 ? 400 : 0;
                        break;
                    case 2:
                        dealOrderType = dealOrderType != 500 ? 500 : 0;
                        break;
                    case 3:
                        dealOrderType = dealOrderType != 600 ? 600 : 0;
                        break;
                }

                return true;
            }
        });
        tagLayout = (TagFlowLayout) this._$_findCachedViewById(R.id.tagF2);
        tagLayout.setAdapter(new PosTagAltAdapter(this, CollectionsKt.arrayListOf(new String[]{"全部", "已激活", "未激活"})));
        ((TagFlowLayout) this._$_findCachedViewById(R.id.tagF2)).setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public final boolean onTagClick(View view, int position, FlowLayout parent) {
                switch (position) {
                    case 0:
                        // Position 0 clears the filter, so both activated and inactive merchants
                        // are listed.
                        acStatus = null;
                        break;
                    case 1:
                        // The XOR with true negates the equality test: if acStatus is not already
                        // TRUE it becomes TRUE, and if it is TRUE a second tap sets it back to
                        // null.
                        acStatus = Intrinsics.areEqual(acStatus, true) ^ true ? Boolean.TRUE : null;
                        break;
                    case 2:
                        // Same toggle for inactive merchants: FALSE unless it is already FALSE, in
                        // which case null.
                        acStatus = Intrinsics.areEqual(acStatus, false) ^ true ? Boolean.FALSE : null;
                }

                return true;
            }
        });
    }

    public final void initViews() {
        MerchantManageAdapter newAdapter = new MerchantManageAdapter();
        // Stored in the field before the listeners are attached, because the item click handler
        // and the response handlers read it through the activity.
        this.adapter = newAdapter;
        RecyclerView recyclerView = (RecyclerView) this._$_findCachedViewById(R.id.rvList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView = (RecyclerView) this._$_findCachedViewById(R.id.rvList);
        // The refresh and load-more listeners are attached before autoRefresh, so the automatic
        // refresh reaches onRefresh and loads page 1.
        recyclerView.setAdapter(this.adapter);
        ((SmartRefreshLayout) this._$_findCachedViewById(R.id.refreshLayout)).setOnLoadMoreListener(this);
        ((SmartRefreshLayout) this._$_findCachedViewById(R.id.refreshLayout)).setOnRefreshListener(this);
        ((SmartRefreshLayout) this._$_findCachedViewById(R.id.refreshLayout)).autoRefresh();
        ((EditText) this._$_findCachedViewById(R.id.edtPhoneOrName)).setOnEditorActionListener(this);

        this.adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> quickAdapter, View view, int position) {
                // The row position indexes the adapter's current data, so it matches what the list
                // shows after setNewData or addData.
                MerchantManageActivity.this.startActivity((new Intent(MerchantManageActivity.this, MerchantDetailsActivity.class)).putExtra("merchantId", ((MerchantManageBean) MerchantManageActivity.this.adapter.getData().get(position)).getMerchantId()));
            }
        });
        ((TextView) this._$_findCachedViewById(R.id.tvScreenRight)).setOnClickListener(this);
        ((HcTextView) this._$_findCachedViewById(R.id.tvSure)).setOnClickListener(this);
        ((HcTextView) this._$_findCachedViewById(R.id.tvReset)).setOnClickListener(this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        this.loadData(RefreshType.PulltoRefresh);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Checks whether the list already holds every matching row before asking for more; for
        // example, with totalCount 23 and pages of 10, after two pages 20 is below 23 so page 3
        // loads, and after it 23 is not below 23 so no-more-data is set.
        MerchantManageAdapter currentAdapter = this.adapter;
        Integer itemCount = currentAdapter != null ? currentAdapter.getData().size() : null;
        if (itemCount.intValue() >= this.totalCount) {
            refreshLayout.setNoMoreData(true);
        } else {
            this.loadData(RefreshType.LoadMore);
        }

    }

    /**
     * Any other refresh type keeps pageIndex and requests the same page again.
     */
    public final void loadData(RefreshType refreshType) {
        switch (refreshType) {
            case PulltoRefresh:
                this.pageIndex = 1;
                break;
            case LoadMore:
                // Incremented before the request is sent; the response and error handlers undo
                // this if the page fails, so a retry asks for the same page.
                ++this.pageIndex;
                break;
            default:
                break;
        }

        HashMap params = new HashMap();
        params.put("pageIndex", this.pageIndex);
        // The fixed page size of 10 is what the onLoadMore count check relies on.
        params.put("pageSize", 10);
        // An empty string leaves the sort order unset.
        params.put("reOrderType", this.reOrderType == 0 ? "" : this.reOrderType);
        // Same empty-string rule as reOrderType.
        params.put("dealOrderType", this.dealOrderType != 0 ? this.dealOrderType : "");
        if (this.acStatus != null) {
            // Reached only when acStatus is non-null, so the stored Boolean is what gets sent.
            params.put("acStatus", this.acStatus == null ? Boolean.FALSE : this.acStatus);
        }

        params.put("phoneOrName", this.getSearchKeyword());
        Observable observable = ApiServiceHolder.getService().fetchMerchantTransData(RequestBodyHelper.mapToRawBody(params));
        RequestUtilsKt.subscribeWithConfig(observable, this, new ResponseObserver<ResponseInfo<BasePageBean<PagingBean<MerchantManageBean>>>>(this) {

            @Override
            public void onNext(ResponseInfo<BasePageBean<PagingBean<MerchantManageBean>>> response) {
                // Runs before the result is checked, so handleRefreshMode receives the refresh
                // type and layout whether or not the result is a success.
                MerchantManageActivity.this.handleRefreshMode(refreshType, true, (SmartRefreshLayout) MerchantManageActivity.this._$_findCachedViewById(R.id.refreshLayout));
                if (refreshType == RefreshType.LoadMore && !response.isSuccessResult()) {
                    --MerchantManageActivity.this.pageIndex;
                }
                if (response.isSuccessResult()) {
                    BasePageBean pageBean = (BasePageBean) response.getData();
                    PagingBean pagingBean = (PagingBean) pageBean.getPageData();
                    // Updated on every successful page, so a changed filter or search also changes
                    // the limit used by onLoadMore.
                    MerchantManageActivity.this.totalCount = pagingBean.getDataTotal();
                    switch (refreshType) {
                        // Only a pull refresh updates the merchant and activated counts in the
                        // header and replaces the whole list with the first page.
                        case PulltoRefresh:
                            TextView textView = (TextView) MerchantManageActivity.this._$_findCachedViewById(R.id.tvMerchantNumber);
                            pageBean = (BasePageBean) response.getData();
                            textView.setText(String.valueOf(pageBean.getMerCount()));
                            textView = (TextView) MerchantManageActivity.this._$_findCachedViewById(R.id.tvMerchantActNum);
                            pageBean = (BasePageBean) response.getData();
                            textView.setText(String.valueOf(pageBean.getActiveCount()));
                            AppBaseAdapter baseAdapter = MerchantManageActivity.this.adapter;
                            if (baseAdapter != null) {
                                pageBean = (BasePageBean) response.getData();
                                PagingBean firstPage = (PagingBean) pageBean.getPageData();
                                baseAdapter.setNewData(firstPage.getData());
                            }
                            break;
                        // Appending is posted to the RecyclerView so it runs on a later pass of
                        // the UI loop; after it the adapter's load-more module, if there is one,
                        // is marked complete.
                        case LoadMore:
                            ((RecyclerView) MerchantManageActivity.this._$_findCachedViewById(R.id.rvList)).post(new Runnable() {

                                @Override
                                public final void run() {
                                    BaseQuickAdapter quickAdapter = MerchantManageActivity.this.adapter;
                                    if (quickAdapter != null) {
                                        BasePageBean nextPageBean = (BasePageBean) response.getData();
                                        PagingBean nextPage = (PagingBean) nextPageBean.getPageData();
                                        List items = nextPage.getData();
                                        quickAdapter.addData((Collection) items);
                                    }

                                    quickAdapter = MerchantManageActivity.this.adapter;
                                    if (quickAdapter != null) {
                                        BaseLoadMoreModule loadMoreModule = quickAdapter.getLoadMoreModule();
                                        if (loadMoreModule != null) {
                                            loadMoreModule.loadMoreComplete();
                                        }
                                    }

                                }
                            });
                            break;
                        default:
                            break;
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                // Reports failure to handleRefreshMode and undoes the page step of a load-more,
                // then leaves the rest to the base observer.
                MerchantManageActivity.this.handleRefreshMode(refreshType, false, (SmartRefreshLayout) MerchantManageActivity.this._$_findCachedViewById(R.id.refreshLayout));
                if (refreshType == RefreshType.LoadMore) {
                    --MerchantManageActivity.this.pageIndex;
                }
                super.onError(e);
            }
        });
    }

    // 3 is the search IME action, 66 the Enter key; the list reloads on key release (action 1),
    // or at once when the action arrives without a key event.
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId != 3 && (event == null || event.getKeyCode() != 66)) {

            // Returning false leaves any other action or key for the system to handle as usual.
            return false;
        }

        Integer action = event != null ? event.getAction() : null;
        // A key event whose action is neither null nor 1 is still consumed, so the search runs
        // once per key press instead of twice.
        if (action == null || action.intValue() == 1) {
            this.loadData(RefreshType.PulltoRefresh);
            this.hideKeyboard((Activity) this);
        }

        return true;
    }

    /**
     * Puts the filter button's icon and text color back to their defaults after the drawer is
     * confirmed.
     */
    public final void resetScreenIcon() {
        ((ImageView) this._$_findCachedViewById(R.id.imgScreen)).setImageResource(R.drawable.team_ic_filter);
        ((TextView) this._$_findCachedViewById(R.id.tvScreenRight)).setTextColor(ResourceUtils.getColor(R.color.theme_blue));
    }

    // The filter drawer sits at gravity 5 (right).
    @Override
    public void onClick(View v) {
        // Three buttons share this handler: tvScreenRight opens the drawer, tvSure reloads from
        // page 1 and closes it, and tvReset clears the filters; any other view does nothing.
        Integer clickedId = v != null ? v.getId() : null;
        if (clickedId == null || clickedId != R.id.tvScreenRight) {
            if (clickedId == null || clickedId != R.id.tvSure) {
                if (clickedId != null && clickedId == R.id.tvReset) {
                    // Reset clears the filter fields and tag selections but does not reload; the
                    // list changes only after tvSure.
                    this.reOrderType = 0;
                    this.dealOrderType = 0;
                    this.acStatus = null;
                    TagFlowLayout tagLayout = (TagFlowLayout) this._$_findCachedViewById(R.id.tagF0);
                    tagLayout.getAdapter().setSelectedPositions(new int[0]);
                    tagLayout = (TagFlowLayout) this._$_findCachedViewById(R.id.tagFl);
                    tagLayout.getAdapter().setSelectedPositions(new int[0]);
                    tagLayout = (TagFlowLayout) this._$_findCachedViewById(R.id.tagF2);
                    // Selecting position 0 on the activation tags matches acStatus being null,
                    // which means all merchants.
                    tagLayout.getAdapter().setSelectedPositions(new int[]{0});
                }
            } else {
                ((SmartRefreshLayout) this._$_findCachedViewById(R.id.refreshLayout)).autoRefresh();
                ((DrawerLayout) this._$_findCachedViewById(R.id.merchantDrawer)).closeDrawer(5);
                // Runs after autoRefresh and closing the drawer; the reload itself finishes
                // through onRefresh.
                this.resetScreenIcon();
            }
        } else {
            ((DrawerLayout) this._$_findCachedViewById(R.id.merchantDrawer)).openDrawer(5);
        }

    }

    // Looks a view up once and keeps it for later calls.
    public View _$_findCachedViewById(int id) {
        // The map is created on first use; each ID's findViewById result, null included, is stored
        // and then returned on later calls.
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View) this._$_findViewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }
}
