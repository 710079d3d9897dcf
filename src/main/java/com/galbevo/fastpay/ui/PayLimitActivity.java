/*
 * Shows a list of payment-channel limits. onCreate sets the layout, titled navigation bar and
 * status bar, then calls setupBankList. That method starts the network load and wires the
 * RecyclerView's layout manager, divider and adapter. The adapter is one lazily created
 * PayLimitAdapter, shared by the RecyclerView and the response callback.
 */
package com.galbevo.fastpay.ui;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galbevo.commonbusiness.entity.PagingBean;
import com.galbevo.commonbusiness.entity.ResponseInfo;
import com.galbevo.fastpay.R;
import com.galbevo.fastpay.entity.PayLimitBean;

import common.net.RequestBodyHelper;
import common.net.ResponseObserver;
import common.base.BaseActivity;
import app.common.rx.RequestUtilsKt;
import app.fastpay.adapter.PayLimitAdapter;
import app.fastpay.api.PayServiceHolder;

import io.reactivex.Observable;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class PayLimitActivity extends BaseActivity {
    /**
     * Built by ApiFactory on the first getApi call. Later calls return the same adapter.
     */
    public final Lazy api$delegate = LazyKt.lazy(ApiFactory.INSTANCE);
    public HashMap _$_findViewCache;

    public final PayLimitAdapter getApi() {
        return (PayLimitAdapter) this.api$delegate.getValue();
    }

    public final void setupBankList() {
        // Starting the load before the adapter is attached works because the callback and
        // setAdapter both reach the same lazy instance. Data that arrives later still fills the
        // displayed list.
        loadPayLimits();
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.rvBankLimit);
        // 1 is LinearLayoutManager.VERTICAL, and false keeps the item order unreversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
        RecyclerView recyclerView2 = (RecyclerView) _$_findCachedViewById(R.id.rvBankLimit);
        com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder builder = new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(this);
        builder.color(androidx.core.content.ContextCompat.getColor(this, R.color.common_color_FFF5F5F5));
        // The float-to-int cast drops the fraction. For example, 0.5dp at density 3 gives 1.5px,
        // which becomes a 1px divider.
        builder.size((int) getResources().getDimension(R.dimen.dp_0_5));
        recyclerView2.addItemDecoration(builder.build());
        RecyclerView recyclerView3 = (RecyclerView) _$_findCachedViewById(R.id.rvBankLimit);
        recyclerView3.setAdapter(getApi());
    }

    public final void loadPayLimits() {
        HashMap p = new HashMap();
        // One request for page 1 with size 1000. No later page is requested, so at most 1000
        // entries are fetched.
        p.put("pageIndex", 1);
        p.put("pageSize", 1000);
        showLoadingDialog();
        Observable paymentChannelLimits = PayServiceHolder.getService().fetchPayLimitDesc(RequestBodyHelper.mapToRawBody(p));
        RequestUtilsKt.subscribeWithConfig(paymentChannelLimits, this, new ResponseObserver<ResponseInfo<PagingBean<PayLimitBean>>>(this) {
            @Override
            public void onNext(ResponseInfo<PagingBean<PayLimitBean>> t) {
                if (t.isSuccessResult()) {
                    // Replaces the adapter's contents with the inner list carried by the paging
                    // wrapper.
                    getApi().setNewData(t.getData().getData());
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.fastpay_activity_pay_limit);
        initNavigationBar(true, "限额说明");
        initStatusBar(R.color.common_bg_white, true);
        setupBankList();
    }

    // Looks up views by id once and caches them
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(id);
        // A null lookup is stored too. Because get returns null for it, findViewById runs again on
        // the next call for that id.
        if (view == null) {
            view = findViewById(id);
            this._$_findViewCache.put(id, view);
        }
        return view;
    }
}
