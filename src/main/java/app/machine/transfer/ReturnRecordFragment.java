/*
 * Shows a paged list of call-back records between a start date and an end date, fetched ten rows
 * at a time through getCallBackRecords. The refresh layout drives loading: its refresh and
 * load-more callbacks call loadData. loadData builds the request from the two date views and the
 * shared pageIndex, then replaces or appends adapter rows and stores the server's total for the
 * next load-more check. Views come from an id cache that onDestroyView clears.
 */
package app.machine.transfer;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.rx.RequestUtilsKt;
import app.common.base.AppBaseAdapter;
import common.base.BaseFragment;
import common.base.RefreshType;
import common.net.RequestBodyHelper;
import common.net.ResponseObserver;
import app.common.util.DateUtils;
import app.common.util.TimePickerDialog;
import app.machine.adapter.ReturnRecordAdapter;
import app.machine.network.MachineNetwork;

import com.galbevo.commonbase.widget.HcTextView;
import com.galbevo.commonbusiness.entity.PagingBean;
import com.galbevo.commonbusiness.entity.ResponseInfo;
import com.galbevo.machine.R;
import com.galbevo.machine.entity.ReturnRecordBean;
import com.galbevo.machine.ui.deviceManage.ReturnDeviceDetailActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.Observable;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 回拨记录列表
 */
public final class ReturnRecordFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener, View.OnClickListener {

  public static final Companion companion = new Companion(null);

  /**
   * Built by AdapterFactory on the first getAdapter call and kept for the fragment's life, so it
   * outlives each view and is detached in onDestroyView.
   */
  public final Lazy adapter$delegate = LazyKt.lazy(AdapterFactory.INSTANCE);
  /**
   * Maps a view id to the view found under getView; it is emptied when the view is destroyed, so a
   * recreated layout is looked up afresh.
   */
  public HashMap viewCache;
  /**
   * One-based number of the last requested page; a refresh resets it to 1, and a failed load-more
   * rolls it back.
   */
  public int pageIndex = 1;
  /**
   * Row count the server reported in the last successful response; onLoadMore compares the adapter
   * size against it, and it stays 0 until that first response.
   */
  public int totalCount;


  public void clearViewCache() {
    if (null != viewCache) viewCache.clear();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getArguments();
  }

  @Override
  public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.machine_fragment_return_record, container,
        false);
  }

  @Override
  public void onViewCreated(@NotNull View view,
                            @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Listeners are attached here because findCachedView resolves views through getView, which
    // only returns a view once onCreateView has returned.
    bindListeners();

    RecyclerView recordList = (RecyclerView) findCachedView(R.id.rvReturnRecordList);
    recordList.setLayoutManager(new LinearLayoutManager(requireActivity(),
        RecyclerView.VERTICAL, false));
    recordList = (RecyclerView) findCachedView(R.id.rvReturnRecordList);
    recordList.setAdapter(getAdapter());
    getAdapter().setOnItemClickListener(new OnItemClickListener() {
      @Override
      public final void onItemClick(@NotNull BaseQuickAdapter<?, ?> adapter,
                          @NotNull View itemView, int position) {
        Intent intent = new Intent(requireActivity(), ReturnDeviceDetailActivity.class);
        intent.putExtra("operatorId", ((ReturnRecordBean) getAdapter().getData().get(position)).getOperatorId());
        startActivity(intent);
      }
    });
    final SmartRefreshLayout refreshLayout = ((SmartRefreshLayout) findCachedView(R.id.refreshLayout));
    // Starts the first load: the refresh layout calls onRefresh, which loads page 1, so no
    // separate initial request is made.
    refreshLayout.autoRefresh();
  }

  /**
   * Writes the picked date as yyyy-MM-dd into the start or end view; loadData reads these texts
   * back and expects that format.
   */
  public final void showDatePicker(final boolean isStart) {
    final TimePickerDialog dialog = new TimePickerDialog(requireActivity(), true);

    dialog.build();

    dialog.setTimeSelectListener(new TimePickerDialog.TimeSelectListener() {
      @Override
      public void onTimeSelectChanged(@NonNull String time) {

      }

      @Override
      public void onTimeSelect(@NonNull Date date, View v) {
        if (isStart) {
          final TextView view = (HcTextView) findCachedView(R.id.tvStartDate);
          view.setText(DateUtils.formatDate(date, "yyyy-MM-dd"));
        } else {
          final TextView view = (HcTextView) findCachedView(R.id.tvEndDate);
          view.setText(DateUtils.formatDate(date, "yyyy-MM-dd"));
        }
      }

      @Override
      public void onDismiss() {

      }

      @Override
      public void onCancel() {

      }
    });
    dialog.getPicker().show();
  }


  /**
   * Worked case: with pages 1 and 2 shown, pageIndex is 2. A load-more asks for page 3; on failure
   * pageIndex returns to 2, so the next attempt asks for page 3 again.
   */
  public final void loadData(RefreshType refreshType) {
    switch (refreshType) {
      case PulltoRefresh:
        pageIndex = 1;
        break;
      case LoadMore:
        pageIndex++;
        break;
    }

    final HashMap<String, Object> params = new HashMap<>();

    AppCompatTextView view = (HcTextView) findCachedView(R.id.tvStartDate);
    // The view text in yyyy-MM-dd is re-encoded as yyyyMMdd, the form sent as startBindTime;
    // endBindTime below is handled the same way.
    String date = DateUtils.convertDateFormat(view.getText().toString(), "yyyy-MM-dd", "yyyyMMdd");
    params.put("startBindTime", date);

    view = (HcTextView) findCachedView(R.id.tvEndDate);
    date = DateUtils.convertDateFormat(view.getText().toString(), "yyyy-MM-dd", "yyyyMMdd");
    params.put("endBindTime", date);


    params.put("pageIndex", pageIndex);
    // Ten rows per page: with a total of 23, pages 1 to 3 hold 10, 10 and 3 rows.
    params.put("pageSize", 10);
    Observable<ResponseInfo<PagingBean<ReturnRecordBean>>> observable = MachineNetwork.getService()
        .getCallBackRecords(RequestBodyHelper.mapToRawBody(params));

    RequestUtilsKt.subscribeWithConfig(observable, this, new ResponseObserver<ResponseInfo<PagingBean<ReturnRecordBean>>>(this) {

      @Override
      public void onNext(@NonNull ResponseInfo<PagingBean<ReturnRecordBean>> t) {
        final SmartRefreshLayout layout = (SmartRefreshLayout) findCachedView(R.id.refreshLayout);
        // Called before the success check, so the refresh or load-more indicator finishes even
        // when the server reports failure.
        handleRefreshMode(refreshType, true, layout);
        if (t.isSuccessResult()) {
          totalCount = t.getData().getDataTotal();
          // A refresh replaces all rows with page 1, while a load-more appends the new page after
          // the existing rows.
          switch (refreshType) {
            case PulltoRefresh:
              final AppBaseAdapter adapter = getAdapter();
              adapter.setList(t.getData().getData());
              break;
            case LoadMore:
              final AppBaseAdapter adapter2 = getAdapter();
              adapter2.addData(t.getData().getData());
              break;
          }

        } else if (refreshType == RefreshType.LoadMore) {
          // An unsuccessful load-more undoes the increment, so the same page is requested next
          // time; a failed refresh leaves pageIndex at 1.
          pageIndex--;
        }
      }

      @Override
      public void onError(@NonNull Throwable e) {
        final SmartRefreshLayout layout = (SmartRefreshLayout) findCachedView(R.id.refreshLayout);
        handleRefreshMode(refreshType, false, layout);
        if (refreshType == RefreshType.LoadMore) {
          // Same rollback as for an unsuccessful result, done before the error goes to
          // ResponseObserver's default handling.
          pageIndex--;
        }
        super.onError(e);
      }
    });
  }

  // 加载更多
  @Override
  public void onLoadMore(@NotNull RefreshLayout refreshLayout) {
    final AppBaseAdapter adapter = getAdapter();
    final List<Object> data = adapter.getData();
    // Stops paging once every reported row is loaded: with totalCount 23, after three pages the
    // adapter holds 23 rows and no request is sent. Before any successful load totalCount is 0, so
    // this branch is taken then as well.
    if (data.size() >= totalCount) {
      refreshLayout.setNoMoreData(true);
      return;
    }
    loadData(RefreshType.LoadMore);
  }


  // 下拉刷新
  @Override
  public void onRefresh(@NotNull RefreshLayout refreshLayout) {
    loadData(RefreshType.PulltoRefresh);
  }

  @Override
  public void onClick(@Nullable View v) {
    Integer viewId = null;
    if (v != null) {
      viewId = v.getId();
    }
    if ((viewId != null && viewId == R.id.tvStartDate)) {
      showDatePicker(true);
    } else if (viewId != null && viewId == R.id.tvEndDate) {
      showDatePicker(false);
    }
  }

  public final void bindListeners() {
    ((HcTextView) findCachedView(R.id.tvStartDate)).setOnClickListener(this);
    ((HcTextView) findCachedView(R.id.tvEndDate)).setOnClickListener(this);
    ((SmartRefreshLayout) findCachedView(R.id.refreshLayout)).setOnRefreshListener((OnRefreshListener) this);
    ((SmartRefreshLayout) findCachedView(R.id.refreshLayout)).setOnLoadMoreListener((OnLoadMoreListener) this);
  }

  @Override
  public void onDestroyView() {
    // The adapter lives longer than the view, so it is detached from the RecyclerView before the
    // view goes away; the cache is cleared afterward so later lookups use the new view.
    RecyclerView recordList = (RecyclerView) findCachedView(R.id.rvReturnRecordList);
    if (recordList != null) {
      recordList.setAdapter(null);
    }
    super.onDestroyView();
    clearViewCache();
  }

  /**
   * Returns the cached view for an id, or finds it under getView and caches it; when the fragment
   * has no view it returns null and caches nothing.
   */
  public View findCachedView(int i) {
    if (null == viewCache) viewCache = new HashMap();
    View oldView = (View) viewCache.get(i);
    if (null == oldView) {
      final View view = getView();
      if (null == view) return null;
      oldView = view.findViewById(i);
      viewCache.put(i, oldView);
    }
    return oldView;
  }

  public static final class Companion {
    @NotNull
    public final ReturnRecordFragment newInstance() {
      final ReturnRecordFragment fragment = new ReturnRecordFragment();
      final Bundle bundle = new Bundle();
      fragment.setArguments(bundle);
      return fragment;
    }

    public Companion() {
    }

    public Companion(DefaultConstructorMarker $constructor_marker) {
      this();
    }
  }

  @NotNull
  public final ReturnRecordAdapter getAdapter() {
    return (ReturnRecordAdapter) adapter$delegate.getValue();
  }
}
