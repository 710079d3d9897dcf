/*
 * Shows one invoice's details, fetched by the id passed in the launching intent. onCreate inflates
 * the layout and calls initViews, which reads the id, sets up a three-column image grid and then
 * calls requestDetail. A successful response reaches showDetail, which fills the status area, the
 * text fields and the image list, and keeps the bean in invoiceDetail. Tapping an image opens it
 * in a lazily built photo popup, and once a detail has loaded, onClick forwards the kept bean to
 * InvoiceActivity. Views come through findCachedView, which memoizes findViewById per id.
 */
package com.galbevo.trade.ui.invoice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galbevo.commonbusiness.entity.ResponseInfo;
import com.galbevo.trade.R;
import com.galbevo.trade.entity.InvoiceDetailBean;

import app.common.rx.RequestUtilsKt;
import app.common.util.DateUtils;
import app.common.util.FormatUtils;
import app.invoice.picture.InvoiceImageAdapter;
import app.trade.photopopup.ShowPhotoPopup;

import common.base.BaseActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import common.net.RequestBodyHelper;
import common.net.ResponseObserver;
import com.galbevo.trade.net.TradeNetWork;

import io.reactivex.Observable;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.HashMap;

/**
 * 描述：发票详情
 */
public final class InvoiceDetailActivity extends BaseActivity implements View.OnClickListener {

  /**
   * Id sent to the server; it stays empty until initViews copies it from the intent.
   */
  public String invoiceId;

  /**
   * Last successful detail; it stays null until showDetail runs, and onClick does nothing while it
   * is null.
   */
  public InvoiceDetailBean invoiceDetail;

  /**
   * Built on the first getImgAdapter call through ImgAdapterCreator; LazyKt.lazy then returns that
   * same adapter on every later call.
   */
  public final Lazy imgAdapter$delegate = LazyKt.lazy(ImgAdapterCreator.INSTANCE);

  /**
   * The popup needs this activity, so it is created on the first getPreviewAdapter call, which
   * only the image tap handler makes.
   */
  public final Lazy previewAdapter$delegate = LazyKt.lazy(new PreviewAdapterCreator());

  /**
   * Id-to-view map behind findCachedView, created on the first lookup.
   */
  public HashMap _$_findViewCache;

  public InvoiceDetailActivity() {
    super();
    invoiceId = "";
  }

  /** Lazy initializer for the photo preview popup bound to this activity. */
  private final class PreviewAdapterCreator extends Lambda<ShowPhotoPopup> implements Function0<ShowPhotoPopup> {

    PreviewAdapterCreator() {
      super(0);
    }

    @Override
    public final ShowPhotoPopup invoke() {
      return new ShowPhotoPopup(InvoiceDetailActivity.this);
    }
  }

  public final InvoiceImageAdapter getImgAdapter() {

    return (InvoiceImageAdapter) imgAdapter$delegate.getValue();
  }

  /**
   * Static accessor that lets the anonymous listeners reach the lazy adapter; it returns the same
   * object as getImgAdapter.
   */
  public static final InvoiceImageAdapter imgAdapterOf(InvoiceDetailActivity receiver$0) {

    return receiver$0.getImgAdapter();
  }

  public final ShowPhotoPopup getPreviewAdapter() {

    return (ShowPhotoPopup) previewAdapter$delegate.getValue();
  }

  public static final ShowPhotoPopup previewAdapterOf(InvoiceDetailActivity receiver$0) {

    return receiver$0.getPreviewAdapter();
  }

  public final void requestDetail() {

    // One-entry map holding the id, turned into a raw request body by RequestBodyHelper.
    HashMap params = new HashMap<String, Object>();
    params.put("invoiceId", invoiceId);
    this.showLoadingDialog();
    Observable observable2 = TradeNetWork.getAuthApi().getInvoiceDetail(RequestBodyHelper.mapToRawBody(params));
    // checkExpressionValueIsNotNull throws IllegalStateException if the API returns null, before
    // anything subscribes.
    Intrinsics.checkExpressionValueIsNotNull(observable2, "TradeNetWork.getAuthApi(…elp.mapToRawBody(params))");
    RequestUtilsKt.subscribeWithConfig(observable2, this, new ResponseObserver<ResponseInfo<InvoiceDetailBean>>(this) {
      @Override
      public void onNext(ResponseInfo<InvoiceDetailBean> response) {
        Intrinsics.checkParameterIsNotNull(response, "t");
        // Only a success result updates the screen; any other result changes nothing here, and
        // invoiceDetail keeps its earlier value.
        if (response.isSuccessResult()) {
          InvoiceDetailBean data = response.getData();
          // A success result with null data throws here instead of reaching showDetail.
          Intrinsics.checkExpressionValueIsNotNull(data, "t.data");
          InvoiceDetailActivity.showDetailOf(InvoiceDetailActivity.this, data);
        }
      }
    });
  }

  public final void initViews() {
    String stringExtra = InvoiceDetailActivity.this.getIntent().getStringExtra("invoiceId");
    // If the launching intent carries no invoiceId string, this check throws and the screen never
    // loads; UpInvoiceRecordActivity sets this key when it opens the screen.
    Intrinsics.checkExpressionValueIsNotNull(stringExtra, "intent.getStringExtra(\"invoiceId\")");
    invoiceId = stringExtra;

    RecyclerView rvInvoiceImg2 = (RecyclerView) findCachedView(R.id.rvInvoiceImg);
    Intrinsics.checkExpressionValueIsNotNull(rvInvoiceImg2, "rvInvoiceImg");
    // Three columns, vertical orientation (1), not reversed; the spacing decoration below uses the
    // same count of 3.
    rvInvoiceImg2.setLayoutManager(new GridLayoutManager(InvoiceDetailActivity.this, 3, 1, false));
    RecyclerView rvInvoiceImg = (RecyclerView) findCachedView(R.id.rvInvoiceImg);
    Intrinsics.checkExpressionValueIsNotNull(rvInvoiceImg, "rvInvoiceImg");
    rvInvoiceImg.setAdapter(getImgAdapter());
    ((RecyclerView) findCachedView(R.id.rvInvoiceImg)).addItemDecoration(
        new app.picture.lib.widget.decoration.GridSpacingItemDecoration(3, (int) getResources().getDimension(R.dimen.dp_9), false));
    InvoiceImageAdapter imgAdapter = getImgAdapter();
    // The tap handler takes the tapped item's string from the adapter data by position and passes
    // it to the popup's showPhoto.
    imgAdapter.setOnItemClickListener(new OnItemClickListener() {

      @Override
      public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        Intrinsics.checkParameterIsNotNull(adapter, "adapter");
        Intrinsics.checkParameterIsNotNull(view, "view");
        String item = InvoiceDetailActivity.imgAdapterOf(InvoiceDetailActivity.this).getData().get(position);
        InvoiceDetailActivity.previewAdapterOf(InvoiceDetailActivity.this).showPhoto(item);
      }
    });

    // Runs last, so the grid and its adapter already exist before a response can call setList.
    requestDetail();
  }

  @Override
  public void onClick(View v) {
    // Boxing the id keeps a null view harmless: valueOf stays null and fails the id comparison.
    Integer valueOf;
    if (v != null) {
      valueOf = v.getId();
    } else {
      valueOf = null;
    }

    int tvRenewSubmit = R.id.tvRenewSubmit;
    if (valueOf != null && valueOf.intValue() == tvRenewSubmit) {
      // Taps made before a detail has loaded are ignored.
      if (invoiceDetail != null) {
        Intent intent = new Intent(InvoiceDetailActivity.this, InvoiceActivity.class);
        // The whole bean travels under the extra key invoiceDetail.
        intent.putExtra("invoiceDetail", invoiceDetail);
        startActivity(intent);
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout must be set before initViews, because every findCachedView lookup searches this
    // content.
    this.setContentView(R.layout.trade_activity_invoice_detail);
    this.initNavigationBar(true, "发票详情");
    this.initStatusBar(R.color.common_bg_white, true);
    this.initViews();
  }

  /**
   * Static entry the response observer uses to reach showDetail.
   */
  public static final void showDetailOf(InvoiceDetailActivity receiver$0, InvoiceDetailBean detail) {
    receiver$0.showDetail(detail);
  }

  public final void showDetail(InvoiceDetailBean detail) {
    // Stored first so that onClick can forward it.
    invoiceDetail = detail;

    // Each known status code sets the icon, the label and whether llRenewSubmit shows, and only
    // 300 makes it visible; any code other than 100, 200 or 300 leaves these three views as they
    // were.
    switch (detail.getTradeStatus()) {
      case 100:
        ((ImageView) findCachedView(R.id.ivStatus)).setImageResource(R.drawable.trade_ic_invoice_submit_doing);

        TextView tvStatus = (TextView) findCachedView(R.id.tvStatus);
        Intrinsics.checkExpressionValueIsNotNull(tvStatus, "tvStatus");
        tvStatus.setText("审核中");

        LinearLayout llRenewSubmit = (LinearLayout) findCachedView(R.id.llRenewSubmit);
        Intrinsics.checkExpressionValueIsNotNull(llRenewSubmit, "llRenewSubmit");
        llRenewSubmit.setVisibility(View.GONE);
        break;
      case 200:
        ((ImageView) findCachedView(R.id.ivStatus)).setImageResource(R.drawable.trade_ic_invoice_submit_success);

        TextView tvStatus2 = (TextView) findCachedView(R.id.tvStatus);
        Intrinsics.checkExpressionValueIsNotNull(tvStatus2, "tvStatus");
        tvStatus2.setText("已通过");

        LinearLayout llRenewSubmit2 = (LinearLayout) findCachedView(R.id.llRenewSubmit);
        Intrinsics.checkExpressionValueIsNotNull(llRenewSubmit2, "llRenewSubmit");
        llRenewSubmit2.setVisibility(View.GONE);
        break;
      case 300:
        ((ImageView) findCachedView(R.id.ivStatus)).setImageResource(R.drawable.trade_ic_invoice_submit_fail);

        TextView tvStatus3 = (TextView) findCachedView(R.id.tvStatus);
        Intrinsics.checkExpressionValueIsNotNull(tvStatus3, "tvStatus");
        tvStatus3.setText("未通过");

        LinearLayout llRenewSubmit3 = (LinearLayout) findCachedView(R.id.llRenewSubmit);
        Intrinsics.checkExpressionValueIsNotNull(llRenewSubmit3, "llRenewSubmit");
        llRenewSubmit3.setVisibility(View.VISIBLE);
        break;
    }

    TextView tvInvoiceDesc = (TextView) findCachedView(R.id.tvInvoiceDesc);
    Intrinsics.checkExpressionValueIsNotNull(tvInvoiceDesc, "tvInvoiceDesc");
    tvInvoiceDesc.setText(detail.getRemark());

    TextView tvInvoiceCode = (TextView) findCachedView(R.id.tvInvoiceCode);
    Intrinsics.checkExpressionValueIsNotNull(tvInvoiceCode, "tvInvoiceCode");
    tvInvoiceCode.setText(detail.getInvoiceCode());

    TextView tvInvoiceId = (TextView) findCachedView(R.id.tvInvoiceId);
    Intrinsics.checkExpressionValueIsNotNull(tvInvoiceId, "tvInvoiceId");
    tvInvoiceId.setText(detail.getInvoiceNum());

    TextView tvInvoiceRate = (TextView) findCachedView(R.id.tvInvoiceRate);
    Intrinsics.checkExpressionValueIsNotNull(tvInvoiceRate, "tvInvoiceRate");
    tvInvoiceRate.setText(String.valueOf(detail.getInvoiceRate()));

    TextView tvInvoiceMoney = (TextView) findCachedView(R.id.tvInvoiceMoney);
    Intrinsics.checkExpressionValueIsNotNull(tvInvoiceMoney, "tvInvoiceMoney");
    tvInvoiceMoney.setText(FormatUtils.formatGroupedAmount(detail.getInvoiceAmount()));

    TextView tvInvoiceTime = (TextView) findCachedView(R.id.tvInvoiceTime);
    Intrinsics.checkExpressionValueIsNotNull(tvInvoiceTime, "tvInvoiceTime");
    // The compact yyyyMMdd text is rewritten as yyyy-MM-dd with hyphens; DateUtils does the
    // parsing.
    tvInvoiceTime.setText(DateUtils.convertDateFormat(detail.getInvoiceTime(), "yyyyMMdd", "yyyy-MM-dd"));

    TextView tvInvoiceNum = (TextView) findCachedView(R.id.tvInvoiceNum);
    Intrinsics.checkExpressionValueIsNotNull(tvInvoiceNum, "tvInvoiceNum");
    // The count is concatenated with a fixed unit suffix, so a count of 3 shows as 3 followed by
    // that character.
    tvInvoiceNum.setText(detail.getInvoiceCount() + "张");

    // setList replaces the grid's whole list, so a repeated request shows only the latest images.
    getImgAdapter().setList(detail.getImgAgeVos());
  }

  /**
   * Memoizes findViewById per id in _$_findViewCache; a null result is stored but reads back as
   * absent, so a missing id is searched again on each call.
   */
  public View findCachedView(int id) {
    if (_$_findViewCache == null) {
      _$_findViewCache = new HashMap();
    }
    View view = (View) _$_findViewCache.get(id);
    if (view == null) {
      view = findViewById(id);
      _$_findViewCache.put(id, view);
    }
    return view;
  }

}
