/*
 * Shows the notes to read before changing settlement card details, then forwards to
 * ModifyCardActivity. initData requests the edit-settle-card text from StaticResourceLoader, reads
 * accountType from the intent and calls showTips. showTips splits the text on "|" and inflates one
 * row per piece into llModifyDesc. The tvModify button passes accountType on and finishes this
 * screen.
 */
package com.galbevo.auth.ui.settlement;

import com.alibaba.android.arouter.facade.annotation.Route;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbevo.auth.R;
import com.galbevo.commonbase.widget.HcLinearLayout;
import com.galbevo.commonbusiness.entity.StaticCommonBean;

import common.base.BaseActivity;
import app.common.rx.StaticResourceLoader;

import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

@Route(path = "/auth/modifyCardTip")
public final class ModifyTipActivity extends BaseActivity {


    public StaticCommonBean staticBean;

    /**
     * 100 is used when the caller passes no accountType. SettlementCardActivity treats 100 as the
     * profit account.
     */
    public int accountType = 100;

    public final void initData() {
        // showTips is called right after this request, not from inside the callback. Tips
        // therefore appear only if staticBean has already been set by then; otherwise the
        // container is left empty.
        StaticResourceLoader.loadStaticResources(holder ->
                setStaticBean(this, holder.getEditSettleCardDesc()));
        this.accountType = this.getIntent().getIntExtra("accountType", 100);
        this.showTips();
    }

    public final void showTips() {
        List tips;
        String resValue = null;
        if (staticBean != null)
            resValue = staticBean.getResValue();
        // Example: "A|B|C" gives three rows, while a null bean or a null value gives no rows at
        // all.
        if (resValue != null)
            tips = StringsKt.split(resValue, new String[]{"|"}, false, 0);

        else
            tips = null;
        LinearLayout content = (HcLinearLayout) this.getCachedView(R.id.llModifyDesc);
        // Clearing first means a repeated call replaces the rows instead of adding duplicates.
        content.removeAllViews();
        if (tips != null)
            for (String tip : (List<String>) tips) {
                View inflate = this.getLayoutInflater().inflate(R.layout.auth_modify_tip_item, null);
                TextView tvContent = inflate.findViewById(R.id.tvContent);
                Intrinsics.checkExpressionValueIsNotNull(tvContent, "tvContent");
                tvContent.setText(tip);
                content.addView(inflate);
            }
    }

    public final void onClick(View v) {
        Intrinsics.checkParameterIsNotNull(v, "v");
        if (v.getId() == R.id.tvModify) {
            Intent intent = new Intent(this, ModifyCardActivity.class);
            intent.putExtra("accountType", this.accountType);
            this.startActivity(intent);
            // Finishing here means going back from ModifyCardActivity skips this tip screen.
            this.finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.auth_activity_modify_tip);
        this.initStatusBar(R.color.common_bg_white, true);
        this.initNavigationBar(true, "修改结算信息");
        this.initData();
    }

    public HashMap viewCache;

    /**
     * Same lazy id-to-view cache as the other screens. A null lookup result is retried on the next
     * call.
     */
    public View getCachedView(int resId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(resId);
        if (view == null) {
            view = this.findViewById(resId);
            viewCache.put(resId, view);
        }
        return view;
    }

    /**
     * Static setter that the loader callback in initData uses to store the bean on this activity.
     */
    public static final void setStaticBean(ModifyTipActivity $this, StaticCommonBean bean) {
        $this.staticBean = bean;
    }
}
