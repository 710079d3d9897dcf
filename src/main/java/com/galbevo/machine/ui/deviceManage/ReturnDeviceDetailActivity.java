/*
 * Shows a paged, vertically scrolling list of DeviceInfoBean records for the operatorId passed in
 * the launching intent, with pull-to-refresh and load-more handled by a SmartRefreshLayout.
 * onCreate sets up the screen and calls initView, which reads the id, registers this activity as
 * both refresh listeners, attaches the lazily built adapter and starts an automatic refresh. Both
 * listener callbacks lead into loadData, which moves pageIndex, requests ten items per page, and
 * then replaces or appends adapter rows and updates the total-count label. pageIndex and dataTotal
 * are the paging state shared by these steps, and views are fetched through findCachedView.
 */
package com.galbevo.machine.ui.deviceManage;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.rx.RequestUtilsKt;
import common.base.BaseActivity;
import common.base.RefreshType;
import common.net.RequestBodyHelper;
import common.net.ResponseObserver;
import app.machine.adapter.ReturnDetailAdapter;
import app.machine.network.MachineNetwork;
import com.galbevo.commonbusiness.entity.PagingBean;
import com.galbevo.commonbusiness.entity.ResponseInfo;
import com.galbevo.machine.R;
import com.galbevo.machine.entity.DeviceInfoBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.Observable;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ReturnDeviceDetailActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {
  /**
   * Total item count from the last successful response; it stays 0 until then, so a load-more
   * before any success finds 0 >= 0 and only marks the list as having no more data.
   */
  public int dataTotal;
  /**
   * Built on the first getAdapter call from the shared AdapterFactory instance; every later call
   * returns that same adapter.
   */
  public final Lazy adapter$delegate = LazyKt.lazy(AdapterFactory.INSTANCE);
  public String operatorId;
  /**
   * 1-based number of the last requested page; loadData moves it before sending, and the callbacks
   * step it back after a failed load-more.
   */
  public int pageIndex;
  /**
   * Map from view id to view, created on first use by findCachedView.
   */
  public HashMap viewCache;

  public final ReturnDetailAdapter getAdapter() {
    return (ReturnDetailAdapter)this.adapter$delegate.getValue();
  }

  public ReturnDeviceDetailActivity() {
    this.operatorId = "";
    this.pageIndex = 1;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.machine_activity_return_device_detail);
    this.initStatusBar(R.color.common_bg_white, true);
    this.initNavigationBar(true, "回拨详情");
    this.initView();
  }

  public final void initView() {
    String extraOperatorId = this.getIntent().getStringExtra("operatorId");
    // The check throws when the intent has no operatorId extra, so any caller that starts this
    // activity must supply it.
    Intrinsics.checkNotNullExpressionValue(extraOperatorId, "intent.getStringExtra(\"operatorId\")");
    this.operatorId = extraOperatorId;
    // Bound before the autoRefresh call below so that the automatic refresh reaches onRefresh and
    // loads the first page.
    this.bindRefreshListeners();
    RecyclerView rvReturnDetailList = (RecyclerView)this.findCachedView(R.id.rvReturnDetailList);
    Intrinsics.checkNotNullExpressionValue(rvReturnDetailList, "rvReturnDetailList");
    // Orientation 1 is RecyclerView.VERTICAL; false keeps the items in normal, non-reversed order.
    rvReturnDetailList.setLayoutManager(new LinearLayoutManager(this, 1, false));
    rvReturnDetailList = (RecyclerView)this.findCachedView(R.id.rvReturnDetailList);
    Intrinsics.checkNotNullExpressionValue(rvReturnDetailList, "rvReturnDetailList");
    rvReturnDetailList.setAdapter(this.getAdapter());
    ((SmartRefreshLayout)this.findCachedView(R.id.refreshLayout)).autoRefresh();
  }

  public final void bindRefreshListeners() {
    ((SmartRefreshLayout)this.findCachedView(R.id.refreshLayout)).setOnRefreshListener((OnRefreshListener)this);
    ((SmartRefreshLayout)this.findCachedView(R.id.refreshLayout)).setOnLoadMoreListener((OnLoadMoreListener)this);
  }

  // Pull to refresh: reload from the first page
  @Override
  public void onRefresh(RefreshLayout refreshLayout) {
    Intrinsics.checkNotNullParameter(refreshLayout, "refreshLayout");
    this.loadData(RefreshType.PulltoRefresh);
  }

  // Load more: stop once all items are shown, otherwise fetch the next page
  @Override
  public void onLoadMore(RefreshLayout refreshLayout) {
    Intrinsics.checkNotNullParameter(refreshLayout, "refreshLayout");
    // Example with dataTotal 25: after pages 1 and 2 the adapter holds 20 rows, so page 3 is
    // requested; once it holds 25 rows the layout is told there is no more data.
    if (this.getAdapter().getData().size() >= this.dataTotal) {
      refreshLayout.setNoMoreData(true);
    } else {
      this.loadData(RefreshType.LoadMore);
    }

  }

  /**
   * The page number is changed before the request is built, so the request carries the new value.
   */
  public final void loadData(RefreshType refreshType) {
    switch(refreshType) {
    case PulltoRefresh:
      this.pageIndex = 1;
      break;
    case LoadMore:
      // Moved forward before the result is known, e.g. 2 becomes 3; the callbacks undo this if the
      // page fails, so the next attempt asks for page 3 again instead of skipping it.
      ++this.pageIndex;
      break;
    // Any other RefreshType leaves pageIndex unchanged and requests the current page.
    default:
      break;
    }

    HashMap<String, Object> params = new HashMap<>();
    params.put("operatorId", this.operatorId);
    params.put("pageIndex", this.pageIndex);
    // Fixed page size; together with dataTotal it sets how many load-more rounds happen, e.g. 25
    // items take three pages.
    params.put("pageSize", 10);
    Observable request = MachineNetwork.getService().getDialRecordList(RequestBodyHelper.mapToRawBody(params));
    Intrinsics.checkNotNullExpressionValue(request, "MachineNetwork.getMachin…elp.mapToRawBody(params))");
    RequestUtilsKt.subscribeWithConfig(request, this, new ResponseObserver<ResponseInfo<PagingBean<DeviceInfoBean>>>(this) {
      @Override
      public void onNext(ResponseInfo<PagingBean<DeviceInfoBean>> t) {
        Intrinsics.checkNotNullParameter(t, "t");
        ReturnDeviceDetailActivity activity = ReturnDeviceDetailActivity.this;
        RefreshType type = refreshType;
        SmartRefreshLayout layout = (SmartRefreshLayout)activity.findCachedView(R.id.refreshLayout);
        Intrinsics.checkNotNullExpressionValue(layout, "refreshLayout");
        // Passed true for every delivered response, successful or not; onError passes false
        // instead.
        activity.handleRefreshMode(type, true, layout);
        // A response that arrives but is not a success still counts as a failed load-more, so the
        // page advance is rolled back.
        if (!t.isSuccessResult() && refreshType == RefreshType.LoadMore) {
          --ReturnDeviceDetailActivity.this.pageIndex;
        }
        if (t.isSuccessResult()) {
          PagingBean pagingData = t.getData();
          Intrinsics.checkNotNullExpressionValue(pagingData, "t.data");
          // Updated on every successful page so onLoadMore compares against the latest total.
          ReturnDeviceDetailActivity.this.dataTotal = ((PagingBean)pagingData).getDataTotal();
          switch(refreshType) {
          case PulltoRefresh:
            ReturnDetailAdapter adapter = ReturnDeviceDetailActivity.this.getAdapter();
            PagingBean page = t.getData();
            Intrinsics.checkNotNullExpressionValue(page, "t.data");
            // A refresh replaces all rows with the contents of page 1.
            adapter.setList((Collection)((PagingBean)page).getData());
            break;
          case LoadMore:
            adapter = ReturnDeviceDetailActivity.this.getAdapter();
            page = t.getData();
            Intrinsics.checkNotNullExpressionValue(page, "t.data");
            List items = ((PagingBean)page).getData();
            Intrinsics.checkNotNullExpressionValue(items, "t.data.data");
            // A load-more appends the new page after the rows already shown.
            adapter.addData((Collection)items);
            break;
          default:
            break;
          }

          TextView tvNumTotal = (TextView)ReturnDeviceDetailActivity.this.findCachedView(R.id.tvNumTotal);
          Intrinsics.checkNotNullExpressionValue(tvNumTotal, "tvNumTotal");
          PagingBean totalPage = t.getData();
          Intrinsics.checkNotNullExpressionValue(totalPage, "t.data");
          // The label shows the total reported by the server, not the number of rows loaded so
          // far.
          tvNumTotal.setText("共" + ((PagingBean)totalPage).getDataTotal() + "台");
        }

      }

      @Override
      public void onError(Throwable e) {
        Intrinsics.checkNotNullParameter(e, "e");
        ReturnDeviceDetailActivity activity = ReturnDeviceDetailActivity.this;
        RefreshType type = refreshType;
        SmartRefreshLayout layout = (SmartRefreshLayout)activity.findCachedView(R.id.refreshLayout);
        Intrinsics.checkNotNullExpressionValue(layout, "refreshLayout");
        activity.handleRefreshMode(type, false, layout);
        // Failures that reach onError roll back the load-more advance the same way as an
        // unsuccessful response, and only then hand the error to the base observer.
        if (refreshType == RefreshType.LoadMore) {
          --ReturnDeviceDetailActivity.this.pageIndex;
        }
        super.onError(e);
      }
    });
  }

  /**
   * Calls findViewById only when the cache holds nothing for the id; a null result is stored too,
   * so a missing id is looked up again on each call because get returns null.
   */
  public View findCachedView(int id) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    View view = (View)this.viewCache.get(id);
    if (view == null) {
      view = this.findViewById(id);
      this.viewCache.put(id, view);
    }

    return view;
  }

  /**
   * Supplies the lazy adapter delegate; the single shared INSTANCE creates a new
   * ReturnDetailAdapter on each invoke, which the delegate calls once per activity.
   */
  public static final class AdapterFactory extends Lambda<ReturnDetailAdapter> implements Function0<ReturnDetailAdapter> {
    public static final AdapterFactory INSTANCE = new AdapterFactory();

    public AdapterFactory() {
      super(0);
    }

    @Override
    public final ReturnDetailAdapter invoke() {
      return new ReturnDetailAdapter();
    }
  }
}
