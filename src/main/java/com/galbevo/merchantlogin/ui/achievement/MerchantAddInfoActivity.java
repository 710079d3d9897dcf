/*
 * Shows a paged list of newly added merchants that can be narrowed by certification state and by a
 * period picked on a three-title tab bar. Tapping a certification tab or picking a period updates
 * authType or dayOrMonth, clears the end-of-list flag and reloads page 1 through loadData.
 * Pull-to-refresh reloads page 1, and load-more fetches the next page until the list holds total
 * rows. pageIndex, authType, dayOrMonth and total are shared by the click handlers, the request
 * body and the reply callbacks. Tapping a row's call view opens a confirm popup that dials that
 * row's phone number.
 */
package com.galbevo.merchantlogin.ui.achievement;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.commonbase.entity.TipMsgBean;
import com.galbevo.commonbase.widget.HcTabButton;
import com.galbevo.commonbusiness.entity.PagingBean;
import com.galbevo.commonbusiness.entity.ResponseInfo;
import com.galbevo.merchantlogin.R;
import com.galbevo.merchantlogin.entity.CertifiedBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.common.rx.RequestUtilsKt;
import app.common.base.AppBaseAdapter;
import common.base.BaseActivity;
import common.base.RefreshType;
import common.net.RequestBodyHelper;
import common.net.ResponseObserver;
import app.popup.SimpleTipPopup;
import app.common.util.FormatUtils;
import app.merchant.adapter.CertifiedAdapter;
import app.module.merchant.network.MerchantNetWork;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.Observable;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public final class MerchantAddInfoActivity extends BaseActivity implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener {

    /**
     * Maps a view id to its View for findViewCached, and is created on first use.
     */
    public HashMap viewCache;
    /**
     * Built in initViews. onLoadMore and the row click handler throw NullPointerException if it is
     * still null.
     */
    public CertifiedAdapter adapter;
    /**
     * 1-based page number sent as pageIndex. loadData sets it to 1 for a refresh and raises it by
     * one for a load-more.
     */
    public int pageIndex = 1;
    /**
     * 认证筛选：2 全部，0 已认证，1 未认证
     */
    public int authType = 2;
    /**
     * Period sent with each request. It starts from the intent extra "dayOrMonth" (0 when absent)
     * and then follows the tab index chosen on hcTabBtn.
     */
    public int dayOrMonth;
    /**
     * Row count from the latest successful reply. Once the list holds this many rows, onLoadMore stops
     * asking for more.
     */
    public int total;


    @Override
    public void onClick(View v) {
        Integer viewId = v != null ? Integer.valueOf(v.getId()) : null;
        if (viewId != null && viewId.intValue() == R.id.llLinearLayout1) {
            // Tapping the tab that is already active returns at once, so no duplicate request is
            // sent and the list keeps its loaded pages.
            if (this.authType == 2) {
                return;
            } else {
                // Each branch highlights the chosen tab and resets the other two, so only one of
                // the three tabs looks selected afterwards.
                this.authType = 2;
                TextView textView = (TextView) findViewCached(R.id.txtAll);
                TextView textView2 = (TextView) findViewCached(R.id.txtAllLine);
                highlightTab(textView, textView2);
                TextView textView3 = (TextView) findViewCached(R.id.txtCertified);
                TextView textView4 = (TextView) findViewCached(R.id.txtCertifiedLine);
                resetTab(textView3, textView4);
                TextView textView5 = (TextView) findViewCached(R.id.txtNotCertified);
                TextView textView6 = (TextView) findViewCached(R.id.txtNotCertifiedLine);
                resetTab(textView5, textView6);
                ((SmartRefreshLayout) findViewCached(R.id.refreshLayout)).resetNoMoreData();
                // The resetNoMoreData call just above clears any end-of-list state left by the
                // previous filter; the refresh then replaces the list with page 1 of the new
                // filter.
                loadData(RefreshType.PulltoRefresh);
            }
        } else {
            Integer viewId2 = v != null ? Integer.valueOf(v.getId()) : null;
            if (viewId2 != null && viewId2.intValue() == R.id.llLinearLayout2) {
                if (this.authType == 0) {
                    return;
                } else {
                    this.authType = 0;
                    TextView textView7 = (TextView) findViewCached(R.id.txtAll);
                    TextView textView8 = (TextView) findViewCached(R.id.txtAllLine);
                    resetTab(textView7, textView8);
                    TextView textView9 = (TextView) findViewCached(R.id.txtCertified);
                    TextView textView10 = (TextView) findViewCached(R.id.txtCertifiedLine);
                    highlightTab(textView9, textView10);
                    TextView textView11 = (TextView) findViewCached(R.id.txtNotCertified);
                    TextView textView12 = (TextView) findViewCached(R.id.txtNotCertifiedLine);
                    resetTab(textView11, textView12);
                    ((SmartRefreshLayout) findViewCached(R.id.refreshLayout)).resetNoMoreData();
                    loadData(RefreshType.PulltoRefresh);
                }
            } else {
                Integer viewId3 = v != null ? Integer.valueOf(v.getId()) : null;
                // llLinearLayout3 selects authType 1. A click from any other view, or a null view,
                // matches no branch and does nothing.
                if (viewId3 != null && viewId3.intValue() == R.id.llLinearLayout3) {
                    if (this.authType == 1) {
                        return;
                    } else {
                        this.authType = 1;
                        TextView textView13 = (TextView) findViewCached(R.id.txtAll);
                        TextView textView14 = (TextView) findViewCached(R.id.txtAllLine);
                        resetTab(textView13, textView14);
                        TextView textView15 = (TextView) findViewCached(R.id.txtCertified);
                        TextView textView16 = (TextView) findViewCached(R.id.txtCertifiedLine);
                        resetTab(textView15, textView16);
                        TextView textView17 = (TextView) findViewCached(R.id.txtNotCertified);
                        TextView textView18 = (TextView) findViewCached(R.id.txtNotCertifiedLine);
                        highlightTab(textView17, textView18);
                        ((SmartRefreshLayout) findViewCached(R.id.refreshLayout)).resetNoMoreData();
                        loadData(RefreshType.PulltoRefresh);
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.merchant_add_info);
        initStatusBar(R.color.white, true);
        initNavigationBar(true, "新增商户详情");
        // Must run after setContentView, because findViewCached looks up views in that layout. It
        // must also run before loadData, because it sets dayOrMonth and creates the adapter that
        // the reply callbacks fill.
        initViews();
        loadData(RefreshType.PulltoRefresh);
    }

    /**
     * Requests one page for the current filter and period. A LoadMore advance is undone when its
     * request fails.
     */
    public final void loadData(final RefreshType refreshType) {
        HashMap<String, Object> hashMap = new HashMap<>();
        // For example, after two pages pageIndex is 2, so a load-more sends 3 and a refresh sends
        // 1. Any other refresh type keeps the current page.
        switch (refreshType) {
            case PulltoRefresh:
                pageIndex = 1;
                break;
            case LoadMore:
                pageIndex++;
                break;
            default:
                break;
        }
        // The body sends the page number, a fixed page size of 10, the certification filter as
        // "auth" and the period.
        hashMap.put("pageIndex", Integer.valueOf(pageIndex));
        hashMap.put("pageSize", 10);
        hashMap.put("auth", authType);
        hashMap.put("dayOrMonth", dayOrMonth);
        // The map becomes a raw request body, and the reply is handled by the observer below
        // within this activity's subscription setup.
        Observable map = MerchantNetWork.getService().getRegMerchantDetails(RequestBodyHelper.mapToRawBody(hashMap));
        RequestUtilsKt.subscribeWithConfig(map, this, new ResponseObserver<ResponseInfo<PagingBean<CertifiedBean>>>() {
            @Override
            public void onNext(final ResponseInfo<PagingBean<CertifiedBean>> responseInfo) {
                MerchantAddInfoActivity merchantAddInfoActivity = MerchantAddInfoActivity.this;
                SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) findViewCached(R.id.refreshLayout);
                // handleRefreshMode gets the refresh type and the layout before the result is
                // checked, so it runs for successful and unsuccessful replies alike.
                merchantAddInfoActivity.handleRefreshMode(refreshType, true, smartRefreshLayout);
                // A load-more whose reply is not a success takes pageIndex back by one, so the
                // next load-more asks for the same page again. The list is left unchanged.
                if (!responseInfo.isSuccessResult() && refreshType == RefreshType.LoadMore) {
                    MerchantAddInfoActivity.this.pageIndex--;
                }
                if (responseInfo.isSuccessResult()) {
                    Object data = responseInfo.getData();
                    // total is refreshed on every successful page, so the end-of-list check in onLoadMore
                    // always uses the latest count.
                    total = ((PagingBean) data).getDataTotal();
                    // A refresh replaces the list contents, while a load-more appends to them.
                    switch (refreshType) {
                        case PulltoRefresh:
                            TextView textView = (TextView) findViewCached(R.id.tvTotalData);
                            // Shows total wrapped in fixed text.
                            textView.setText("\u5171" + total + "\u6237");
                            AppBaseAdapter adapter2 = adapter;
                            if (adapter2 != null) {
                                Object pagingData = responseInfo.getData();
                                // setNewData swaps the adapter's rows for page 1, so rows from the
                                // previous filter or period are dropped.
                                adapter2.setNewData(((PagingBean) pagingData).getData());
                            }
                            RecyclerView.Adapter adapter3 = adapter;
                            if (adapter3 != null) {
                                adapter3.notifyDataSetChanged();
                                return;
                            }
                            return;
                        // The new rows are appended in a Runnable posted to rvList. Then
                        // loadMoreComplete is called on the adapter's load-more module when one
                        // exists.
                        case LoadMore:
                            ((RecyclerView) findViewCached(R.id.rvList)).post(new Runnable() {
                                @Override
                                public final void run() {
                                    com.chad.library.adapter.base.BaseQuickAdapter adapter2 = adapter;
                                    if (adapter2 != null) {
                                        Object pagingData = responseInfo.getData();
                                        List data = ((PagingBean) pagingData).getData();
                                        adapter2.addData((Collection) data);
                                    }
                                    com.chad.library.adapter.base.BaseQuickAdapter adapter3 = adapter;
                                    if (adapter3 != null) {
                                        com.chad.library.adapter.base.module.BaseLoadMoreModule loadMoreModule = adapter3.getLoadMoreModule();
                                        if (loadMoreModule != null) {
                                            loadMoreModule.loadMoreComplete();
                                        }
                                    }
                                }
                            });
                            return;
                        default:
                            return;
                    }
                }
            }

            @Override
            public void onError(Throwable th) {
                super.onError(th);
                // A transport failure also takes back a load-more's page advance. A failed refresh
                // leaves pageIndex at 1.
                if (refreshType == RefreshType.LoadMore) {
                    MerchantAddInfoActivity.this.pageIndex--;
                }
                MerchantAddInfoActivity merchantAddInfoActivity = MerchantAddInfoActivity.this;
                SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) findViewCached(R.id.refreshLayout);
                merchantAddInfoActivity.handleRefreshMode(refreshType, true, smartRefreshLayout);
            }
        });
    }

    public final void initViews() {
        // 0 is used when the launching intent has no "dayOrMonth" extra.
        dayOrMonth = getIntent().getIntExtra("dayOrMonth", 0);
        adapter = new CertifiedAdapter();
        RecyclerView recyclerView = (RecyclerView) findViewCached(R.id.rvList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView recyclerView2 = (RecyclerView) findViewCached(R.id.rvList);
        recyclerView2.setAdapter(adapter);
        ((SmartRefreshLayout) findViewCached(R.id.refreshLayout)).setOnLoadMoreListener((OnLoadMoreListener) this);
        ((SmartRefreshLayout) findViewCached(R.id.refreshLayout)).setOnRefreshListener((OnRefreshListener) this);
        ((LinearLayout) findViewCached(R.id.llLinearLayout1)).setOnClickListener(this);
        ((LinearLayout) findViewCached(R.id.llLinearLayout2)).setOnClickListener(this);
        ((LinearLayout) findViewCached(R.id.llLinearLayout3)).setOnClickListener(this);
        HcTabButton hcTabButton = (HcTabButton) findViewCached(R.id.hcTabBtn);
        // setStatus below marks the tab whose index equals the starting dayOrMonth.
        hcTabButton.setThreeTitles("今日", "本月", "半年");
        ((HcTabButton) findViewCached(R.id.hcTabBtn)).setStatus(dayOrMonth);
        ((HcTabButton) findViewCached(R.id.hcTabBtn)).setHcTabSelectListener(new HcTabButton.HcTabSelectListener() {
            @Override
            public void onTabSelected(int i) {
                // Picking the tab already in use returns without a request. Any other index
                // becomes the new period and reloads page 1.
                if (dayOrMonth == i) {
                    return;
                }
                dayOrMonth = i;
                ((SmartRefreshLayout) findViewCached(R.id.refreshLayout)).resetNoMoreData();
                loadData(RefreshType.PulltoRefresh);
            }
        });
        com.chad.library.adapter.base.BaseQuickAdapter baseQuickAdapter = adapter;
        if (baseQuickAdapter != null) {
            // Only taps on a row's txtItemCall view reach the child click listener below.
            baseQuickAdapter.addChildClickViewIds(new int[]{R.id.txtItemCall});
        }
        com.chad.library.adapter.base.BaseQuickAdapter baseQuickAdapter2 = adapter;
        if (baseQuickAdapter2 != null) {
            baseQuickAdapter2.setOnItemChildClickListener(new com.chad.library.adapter.base.listener.OnItemChildClickListener() {
                @Override
                public final void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
                    com.chad.library.adapter.base.BaseQuickAdapter adapter = MerchantAddInfoActivity.this.adapter;
                    if (adapter != null) {
                        // position indexes the adapter's current rows, so the popup gets the phone
                        // of the row that was tapped.
                        showCallConfirm(((CertifiedBean) adapter.getData().get(position)).getPhone());
                    } else {
                        throw new NullPointerException();
                    }
                }
            });
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayoutHolder) {
        List list;
        com.chad.library.adapter.base.BaseQuickAdapter baseQuickAdapter = adapter;
        if (baseQuickAdapter != null) {
            list = baseQuickAdapter.getData();
        } else {
            list = null;
        }
        if (list != null) {
            // The rows already shown are compared with total from the last reply. For example,
            // with total 23 and a page size of 10, two pages give 20 rows, so page 3 is requested.
            // At 23 rows the layout is marked as having no more data, and no request is sent.
            if (list.size() >= total) {
                refreshLayoutHolder.setNoMoreData(true);
            } else {
                loadData(RefreshType.LoadMore);
            }
        } else {
            throw new NullPointerException();
        }
    }

    /**
     * Style 1 is Typeface.BOLD. The selected tab gets dark 15sp bold text and a visible underline
     * view.
     */
    public final void highlightTab(TextView textView, TextView textView2) {
        textView.setTextColor(getResources().getColor(R.color.common_color_FF272323));
        textView.setTextSize(15.0f);
        textView.setTypeface(Typeface.defaultFromStyle(1));
        textView2.setVisibility(View.VISIBLE);
    }

    /**
     * Style 0 is Typeface.NORMAL. An unselected tab gets grey 13sp text, and its underline view is
     * set to GONE so it takes no space.
     */
    public final void resetTab(TextView textView, TextView textView2) {
        textView.setTextColor(getResources().getColor(R.color.common_color_FF6C6767));
        textView.setTextSize(13.0f);
        textView.setTypeface(Typeface.defaultFromStyle(0));
        textView2.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayoutHolder) {
        // A pull-down reloads page 1 for the current filter and period without changing them.
        loadData(RefreshType.PulltoRefresh);
    }

    public final void showCallConfirm(final String str) {
        TipMsgBean tipMsgBean = new TipMsgBean();
        final SimpleTipPopup simpleTipPopup = new SimpleTipPopup(this);
        // The popup only asks whether to place the call. The number itself is kept in str for the
        // button handler.
        tipMsgBean.setTipContent("是否拨打电话");
        simpleTipPopup.bindData(tipMsgBean);
        simpleTipPopup.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                int id = v.getId();
                // The sure button dials str through FormatUtils and then dismisses the popup.
                // Cancel only dismisses it, and any other id is ignored.
                if (id == R.id.ll_sure) {
                    FormatUtils.dialPhone(str, MerchantAddInfoActivity.this);
                    simpleTipPopup.dismiss();
                } else if (id == R.id.ll_cancel) {
                    simpleTipPopup.dismiss();
                }
            }
        });
        simpleTipPopup.showPopupWindow();
    }

    /**
     * 按 id 缓存查找到的 View
     */
    public View findViewCached(int i2) {
        // The map is created on the first lookup.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i2));
        // A null result is also stored, but a stored null reads the same as a miss, so an id not
        // found is looked up again on every call.
        if (view == null) {
            view = findViewById(i2);
            this.viewCache.put(Integer.valueOf(i2), view);
        }
        return view;
    }
}
