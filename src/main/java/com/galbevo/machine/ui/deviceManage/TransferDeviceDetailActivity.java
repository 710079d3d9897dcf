/*
 * Shows a paged, vertically scrolling list of DeviceInfoBean records for the operatorId given in
 * the launching intent, using a SmartRefreshLayout for pull-to-refresh and load-more. onCreate
 * builds the screen and calls initView, which stores the id, registers this activity as the
 * refresh and load-more listener, attaches the lazily created adapter and starts an automatic
 * refresh. Both callbacks go through loadData, which adjusts pageIndex, requests ten items per
 * page and then replaces or appends adapter rows. pageIndex and dataTotal carry the paging state
 * between calls, and views are fetched through findCachedView.
 */
package com.galbevo.machine.ui.deviceManage;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.rx.RequestUtilsKt;
import app.common.base.AppBaseAdapter;
import common.base.BaseActivity;
import common.base.RefreshType;
import common.net.RequestBodyHelper;
import common.net.ResponseObserver;
import app.machine.adapter.TransferDetailAdapter;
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

public final class TransferDeviceDetailActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {
  /**
   * Total count from the last successful response; while it is still 0, any load-more attempt only
   * marks the list as having no more data.
   */
  public int dataTotal;
  /**
   * Created on the first getAdapter call from the shared AdapterFactory instance and reused for
   * the life of the activity.
   */
  public final Lazy adapter$delegate = LazyKt.lazy(AdapterFactory.INSTANCE);
  public String operatorId;
  /**
   * 1-based number of the page last requested; loadData changes it before the request, and failure
   * paths restore it for load-more.
   */
  public int pageIndex;
  /**
   * Cache from view id to view, created on first use by findCachedView.
   */
  public HashMap viewCache;

  public final TransferDetailAdapter getAdapter() {
    return (TransferDetailAdapter)this.adapter$delegate.getValue();
  }

  public TransferDeviceDetailActivity() {
    this.operatorId = "";
    this.pageIndex = 1;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.machine_activity_transfer_device_detail);
    this.initStatusBar(R.color.common_bg_white, true);
    this.initNavigationBar(true, "下拨详情");
    this.initView();
  }

  public final void initView() {
    String extraOperatorId = this.getIntent().getStringExtra("operatorId");
    // The check throws if the operatorId extra is absent, so this activity cannot start without
    // it.
    Intrinsics.checkNotNullExpressionValue(extraOperatorId, "intent.getStringExtra(\"operatorId\")");
    this.operatorId = extraOperatorId;
    // The listeners must be in place before autoRefresh below, so the automatic refresh goes
    // through onRefresh and fetches page 1.
    this.bindRefreshListeners();
    RecyclerView rvTransferDetailList = (RecyclerView)this.findCachedView(R.id.rvTransferDetailList);
    Intrinsics.checkNotNullExpressionValue(rvTransferDetailList, "rvTransferDetailList");
    // Orientation 1 is RecyclerView.VERTICAL; false means the items are not laid out in reverse.
    rvTransferDetailList.setLayoutManager(new LinearLayoutManager(this, 1, false));
    rvTransferDetailList = (RecyclerView)this.findCachedView(R.id.rvTransferDetailList);
    Intrinsics.checkNotNullExpressionValue(rvTransferDetailList, "rvTransferDetailList");
    rvTransferDetailList.setAdapter(this.getAdapter());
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
    // With dataTotal 23, for instance: 20 rows shown means page 3 is fetched; 23 rows shown means
    // no further request is made.
    if (this.getAdapter().getData().size() >= this.dataTotal) {
      refreshLayout.setNoMoreData(true);
    } else {
      this.loadData(RefreshType.LoadMore);
    }

  }

  /**
   * The page number is set first, so the request built below sends the updated value.
   */
  public final void loadData(RefreshType refreshType) {
    switch(refreshType) {
    case PulltoRefresh:
      this.pageIndex = 1;
      break;
    case LoadMore:
      // Advanced before the response arrives, e.g. 4 becomes 5; on failure the callbacks return it
      // to 4, so retrying asks for page 5 again.
      ++this.pageIndex;
      break;
    // Any other RefreshType keeps pageIndex as it is.
    default:
      break;
    }

    HashMap<String, Object> params = new HashMap<>();
    params.put("operatorId", this.operatorId);
    params.put("pageIndex", this.pageIndex);
    // Ten items per request; 23 items therefore take three pages.
    params.put("pageSize", 10);
    Observable request = MachineNetwork.getService().getDialRecordList(RequestBodyHelper.mapToRawBody(params));
    Intrinsics.checkNotNullExpressionValue(request, "MachineNetwork.getMachin…elp.mapToRawBody(params))");
    RequestUtilsKt.subscribeWithConfig(request, this, new ResponseObserver<ResponseInfo<PagingBean<DeviceInfoBean>>>(this) {
      @Override
      public void onNext(ResponseInfo<PagingBean<DeviceInfoBean>> t) {
        Intrinsics.checkNotNullParameter(t, "t");
        TransferDeviceDetailActivity activity = TransferDeviceDetailActivity.this;
        RefreshType type = refreshType;
        SmartRefreshLayout layout = (SmartRefreshLayout)activity.findCachedView(R.id.refreshLayout);
        Intrinsics.checkNotNullExpressionValue(layout, "refreshLayout");
        // true is passed for any response that arrives, successful or not; onError passes false.
        activity.handleRefreshMode(type, true, layout);
        // A response that is not a success is treated like a failed load-more, so the page advance
        // is reverted.
        if (!t.isSuccessResult() && refreshType == RefreshType.LoadMore) {
          --TransferDeviceDetailActivity.this.pageIndex;
        }
        if (t.isSuccessResult()) {
          PagingBean pagingData = t.getData();
          Intrinsics.checkNotNullExpressionValue(pagingData, "t.data");
          // Updated on each successful page so the load-more check uses the newest total.
          TransferDeviceDetailActivity.this.dataTotal = ((PagingBean)pagingData).getDataTotal();
          switch(refreshType) {
          case PulltoRefresh:
            // Used through AppBaseAdapter for setList and addData; a refresh replaces every row
            // with page 1.
            AppBaseAdapter adapter = (AppBaseAdapter)TransferDeviceDetailActivity.this.getAdapter();
            PagingBean page = t.getData();
            Intrinsics.checkNotNullExpressionValue(page, "t.data");
            adapter.setList((Collection)((PagingBean)page).getData());
            break;
          case LoadMore:
            adapter = (AppBaseAdapter)TransferDeviceDetailActivity.this.getAdapter();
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
        }

      }

      @Override
      public void onError(Throwable e) {
        Intrinsics.checkNotNullParameter(e, "e");
        TransferDeviceDetailActivity activity = TransferDeviceDetailActivity.this;
        RefreshType type = refreshType;
        SmartRefreshLayout layout = (SmartRefreshLayout)activity.findCachedView(R.id.refreshLayout);
        Intrinsics.checkNotNullExpressionValue(layout, "refreshLayout");
        activity.handleRefreshMode(type, false, layout);
        // Errors undo the load-more page advance before the base observer's own error handling
        // runs.
        if (refreshType == RefreshType.LoadMore) {
          --TransferDeviceDetailActivity.this.pageIndex;
        }
        super.onError(e);
      }
    });
  }

  /**
   * Calls findViewById only when the cache has nothing for the id; a stored null is returned by
   * get as null, so that id is looked up again each time.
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
   * Feeds the lazy adapter delegate; the single shared INSTANCE returns a new
   * TransferDetailAdapter per invoke, and the delegate invokes it once per activity.
   */
  public static final class AdapterFactory extends Lambda<TransferDetailAdapter> implements Function0<TransferDetailAdapter> {
    public static final AdapterFactory INSTANCE = new AdapterFactory();

    public AdapterFactory() {
      super(0);
    }

    @Override
    public final TransferDetailAdapter invoke() {
      return new TransferDetailAdapter();
    }
  }
}
