/*
 * Lists reward terminals. onCreate calls initView, which gives rvList a vertical
 * LinearLayoutManager and an ActivateMachineAdapter, then calls loadRewardPosList to fetch
 * getRewardPosList with the common params. A successful response replaces the adapter's rows.
 * Tapping a row whose isAchieve() is true opens MachineActDetailActivity with that row's posId;
 * tapping any other row does nothing.
 */
package com.galbevo.machine.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.net.RequestBodyHelper;
import common.net.ResponseObserver;
import common.base.BaseActivity;
import app.common.rx.RequestUtilsKt;
import app.machine.adapter.ActivateMachineAdapter;
import app.machine.network.MachineNetwork;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.galbevo.commonbusiness.entity.ResponseInfo;
import com.galbevo.machine.R;
import com.galbevo.machine.entity.RewardPosInfo;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * <pre>
 *     explain: 机具活动
 * </pre>
 */

public final class MachineActActivity extends BaseActivity {

    /**
     * initView assigns this before it calls loadRewardPosList, so the response handler and the
     * click listener find it set.
     */
    public ActivateMachineAdapter mAdapter;

    public HashMap viewCache;

    public final void loadRewardPosList() {
        this.showLoadingDialog();
        Observable call = MachineNetwork.getService().getRewardPosList(RequestBodyHelper.commonParams());
        RequestUtilsKt.subscribeWithConfig(call, this, new ResponseObserver<ResponseInfo<ArrayList<RewardPosInfo>>>(this) {
            @Override
            public void onNext(ResponseInfo<ArrayList<RewardPosInfo>> t) {
                if (t.isSuccessResult()) {
                    // setList replaces the current rows with the response data instead of
                    // appending to them.
                    MachineActActivity.this.mAdapter.setList(t.getData());
                }

            }
        });
    }

    public final void initView() {
        RecyclerView tvSn = (RecyclerView) this.findCachedView(R.id.rvList);
        this.getContext();
        tvSn.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        this.mAdapter = new ActivateMachineAdapter();
        // Fetches the same RecyclerView again from the view cache, so the layout manager and the
        // adapter land on one view.
        tvSn = (RecyclerView) this.findCachedView(R.id.rvList);
        ActivateMachineAdapter listAdapter = this.mAdapter;
        tvSn.setAdapter(listAdapter);
        this.mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // position indexes the adapter's current data, so it follows the latest setList.
                RewardPosInfo info = (RewardPosInfo) MachineActActivity.this.mAdapter.getData().get(position);
                if (info.isAchieve()) {
                    Intent intent = new Intent(MachineActActivity.this, MachineActDetailActivity.class);
                    // Passed as the "posId" extra, which MachineActDetailActivity.loadRewardInfo
                    // reads with getStringExtra.
                    intent.putExtra("posId", info.getPosId());
                    MachineActActivity.this.startActivity(intent);
                }

            }
        });
        // Loading starts only after the adapter and its listener are attached.
        this.loadRewardPosList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.machine_activity_machine_act);
        this.initStatusBar(R.color.white, true);
        this.initNavigationBar(true, "机具活动");
        this.initView();
    }

    /**
     * Looks a view up by id once and keeps it for later calls.
     */
    public View findCachedView(int id) {
        // The map is created on first use; an id that resolves to null is looked up again on every
        // call.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
