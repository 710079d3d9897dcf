/*
 * Shows the outcome of a batch device operation passed in by intent extras: the from code picks
 * the title and wording, the success flag and result bean pick the icon and counts, and any failed
 * serial numbers fill a list. onCreate reads from first, then initViews reads the remaining
 * extras, fills the views through showResult and only then attaches the lazily built failure
 * adapter to the list. Back press opens the device manage screen and closes this one.
 */
package com.galbevo.machine.ui.deviceManage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galbevo.machine.R;
import com.galbevo.machine.entity.BindResultBean;

import common.base.BaseActivity;

import app.machine.adapter.TransferFailAdapter;

import kotlin.Lazy;
import kotlin.LazyKt;

import java.util.HashMap;

/**
 * from: 0 划拨, 1 回拨, 2 修改活动, 3 修改费率
 */
public final class DeviceManageResultActivity extends BaseActivity {

    /**
     * Built on the first getAdapter call by AdapterInitializer, after which the same adapter is
     * returned each time, so the rows added in showResult and the list's adapter are one object.
     */
    public final Lazy<TransferFailAdapter> adapterLazy = LazyKt.lazy(AdapterInitializer.INSTANCE);

    /**
     * Counts and failed serial numbers from the resultBean extra; null when that extra is absent,
     * which every read in showResult guards against.
     */
    public BindResultBean mBindResult;
    public String partnerName = "";
    /**
     * Set from the isSuccess extra; success is shown only when this is true and the success count
     * is above zero.
     */
    public boolean isSuccess = false;
    /**
     * Read once in onCreate, defaulting to 0 when the extra is missing; it picks both the title
     * and the branch in showResult.
     */
    public int mFrom = 0;
    public HashMap<Integer, View> viewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.machine_activity_device_manage_result);
        initStatusBar(R.color.common_bg_white, true);
        mFrom = getIntent().getIntExtra("from", 0);
        // A from value outside 0 to 3 matches no case, so the navigation bar is not initialised
        // here and showResult later sets nothing, leaving the layout defaults.
        switch (mFrom) {
            case 0:
                initNavigationBar(true, "设备划拨");
                break;
            case 1:
                initNavigationBar(true, "设备回拨");
                break;
            case 2:
                initNavigationBar(true, "修改活动");
                break;
            case 3:
                initNavigationBar(true, "修改费率");
                break;
        }
        // Must run after mFrom is set, since showResult switches on it.
        initViews();
    }

    public final void initViews() {
        // Missing extras fall back to false and null; showResult handles a null result bean by
        // taking the failure branch.
        isSuccess = getIntent().getBooleanExtra("isSuccess", false);
        mBindResult = getIntent().getParcelableExtra("resultBean");
        partnerName = getIntent().getStringExtra("name");
        String errMsg = getIntent().getStringExtra("errMsg");
        /**
         * 统一根据from结果处理
         */
        showResult();
        //处理失败列表
        ((RecyclerView) findCachedViewById(R.id.rvFailList)).setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        ((RecyclerView) findCachedViewById(R.id.rvFailList)).setAdapter(getAdapter());
    }

    /**
     * Returns the lazily created adapter; the first call builds it, and later calls reuse it.
     */
    public final TransferFailAdapter getAdapter() {
        return adapterLazy.getValue();
    }

    /**
     * The four cases share one shape and differ only in wording: choose the success or failure
     * icon and headline, set the second line, then show the failure count and list when failCount
     * is above zero. The failure section is independent of the headline, so a partial result shows
     * both a success headline and failed rows.
     */
    public final void showResult() {
        switch (mFrom) {
            case 0:
                // A null result bean counts as zero successes. Example: isSuccess true with
                // successCount 3 gives the success icon and a headline ending in 3; isSuccess true
                // with successCount 0 falls to the failure branch.
                if (isSuccess && (mBindResult != null ? mBindResult.getSuccessCount() : 0) > 0) {
                    //成功
                    ((ImageView) findCachedViewById(R.id.ivResultIcon)).setImageResource(R.drawable.common_ic_success2);
                    ((TextView) findCachedViewById(R.id.tvResult)).setText("划拨成功" + mBindResult.getSuccessCount() + "台");
                    ((TextView) findCachedViewById(R.id.tvPartnerName)).setText("划拨合伙人：" + partnerName);
                } else {
                    //全部失败
                    ((ImageView) findCachedViewById(R.id.ivResultIcon)).setImageResource(R.drawable.common_ic_fail2);
                    ((TextView) findCachedViewById(R.id.tvResult)).setText("划拨失败");
                    ((TextView) findCachedViewById(R.id.tvPartnerName)).setText("划拨合伙人：" + partnerName);
                }
                //failCount > 0 显示失败列表
                if (mBindResult != null && mBindResult.getFailCount() > 0) {
                    ((LinearLayout) findCachedViewById(R.id.llFailNum)).setVisibility(View.VISIBLE);
                    ((RecyclerView) findCachedViewById(R.id.rvFailList)).setVisibility(View.VISIBLE);
                    ((TextView) findCachedViewById(R.id.tvFailNum)).setText(HtmlCompat.fromHtml(getString(R.string.machine_fail_num, String.valueOf(mBindResult.getFailCount())), HtmlCompat.FROM_HTML_MODE_COMPACT));
                    // Appends the failed serial numbers to the adapter before it is attached to
                    // the list in initViews; the count label is formatted from the
                    // machine_fail_num string with failCount as its argument and rendered as HTML.
                    getAdapter().addData(mBindResult.getFailSn());
                }
                break;
            // Return results show fixed text on the second line instead of the partner name.
            case 1:
                if (isSuccess && (mBindResult != null ? mBindResult.getSuccessCount() : 0) > 0) {
                    //成功
                    ((ImageView) findCachedViewById(R.id.ivResultIcon)).setImageResource(R.drawable.common_ic_success2);
                    ((TextView) findCachedViewById(R.id.tvResult)).setText("回拨成功" + mBindResult.getSuccessCount() + "台");
                    ((TextView) findCachedViewById(R.id.tvPartnerName)).setText("设备回拨成功");
                } else {
                    //全部失败
                    ((ImageView) findCachedViewById(R.id.ivResultIcon)).setImageResource(R.drawable.common_ic_fail2);
                    ((TextView) findCachedViewById(R.id.tvResult)).setText("回拨失败");
                    ((TextView) findCachedViewById(R.id.tvPartnerName)).setText("设备回拨失败");
                }
                //failCount > 0 显示失败列表
                if (mBindResult != null && mBindResult.getFailCount() > 0) {
                    ((LinearLayout) findCachedViewById(R.id.llFailNum)).setVisibility(View.VISIBLE);
                    ((RecyclerView) findCachedViewById(R.id.rvFailList)).setVisibility(View.VISIBLE);
                    ((TextView) findCachedViewById(R.id.tvFailNum)).setText(HtmlCompat.fromHtml(getString(R.string.machine_fail_num, String.valueOf(mBindResult.getFailCount())), HtmlCompat.FROM_HTML_MODE_COMPACT));
                    getAdapter().addData(mBindResult.getFailSn());
                }
                break;
            // Activity changes use the same headline wording as rate changes; only the second line
            // tells them apart.
            case 2:
                if (isSuccess && (mBindResult != null ? mBindResult.getSuccessCount() : 0) > 0) {
                    //成功
                    ((ImageView) findCachedViewById(R.id.ivResultIcon)).setImageResource(R.drawable.common_ic_success2);
                    ((TextView) findCachedViewById(R.id.tvResult)).setText("修改成功" + mBindResult.getSuccessCount() + "台");
                    ((TextView) findCachedViewById(R.id.tvPartnerName)).setText("活动修改成功");
                } else {
                    //全部失败
                    ((ImageView) findCachedViewById(R.id.ivResultIcon)).setImageResource(R.drawable.common_ic_fail2);
                    ((TextView) findCachedViewById(R.id.tvResult)).setText("修改失败");
                    ((TextView) findCachedViewById(R.id.tvPartnerName)).setText("活动修改失败");
                }
                //failCount > 0 显示失败列表
                if (mBindResult != null && mBindResult.getFailCount() > 0) {
                    ((LinearLayout) findCachedViewById(R.id.llFailNum)).setVisibility(View.VISIBLE);
                    ((RecyclerView) findCachedViewById(R.id.rvFailList)).setVisibility(View.VISIBLE);
                    ((TextView) findCachedViewById(R.id.tvFailNum)).setText(HtmlCompat.fromHtml(getString(R.string.machine_fail_num, String.valueOf(mBindResult.getFailCount())), HtmlCompat.FROM_HTML_MODE_COMPACT));
                    getAdapter().addData(mBindResult.getFailSn());
                }
                break;
            case 3:
                if (isSuccess && (mBindResult != null ? mBindResult.getSuccessCount() : 0) > 0) {
                    //成功
                    ((ImageView) findCachedViewById(R.id.ivResultIcon)).setImageResource(R.drawable.common_ic_success2);
                    ((TextView) findCachedViewById(R.id.tvResult)).setText("修改成功" + mBindResult.getSuccessCount() + "台");
                    ((TextView) findCachedViewById(R.id.tvPartnerName)).setText("费率修改成功");
                } else {
                    //全部失败
                    ((ImageView) findCachedViewById(R.id.ivResultIcon)).setImageResource(R.drawable.common_ic_fail2);
                    ((TextView) findCachedViewById(R.id.tvResult)).setText("修改失败");
                    ((TextView) findCachedViewById(R.id.tvPartnerName)).setText("费率修改失败");
                }
                //failCount > 0 显示失败列表
                if (mBindResult != null && mBindResult.getFailCount() > 0) {
                    ((LinearLayout) findCachedViewById(R.id.llFailNum)).setVisibility(View.VISIBLE);
                    ((RecyclerView) findCachedViewById(R.id.rvFailList)).setVisibility(View.VISIBLE);
                    ((TextView) findCachedViewById(R.id.tvFailNum)).setText(HtmlCompat.fromHtml(getString(R.string.machine_fail_num, String.valueOf(mBindResult.getFailCount())), HtmlCompat.FROM_HTML_MODE_COMPACT));
                    getAdapter().addData(mBindResult.getFailSn());
                }
                break;
        }
    }

    /**
     * Instead of returning to the previous screen, back opens DeviceManageActivity and finishes
     * this one.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, DeviceManageActivity.class));
        finish();
    }

    // Looks a view up once and keeps it by id
    public View findCachedViewById(int id) {
        // Lazily creates the cache on the first lookup; a null from findViewById is stored too,
        // but because get then returns null again the lookup is simply repeated next time.
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
