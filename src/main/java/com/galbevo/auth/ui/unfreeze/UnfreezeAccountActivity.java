/*
 * Account unfreeze screen, opened through the route path on the class, where the merchant either
 * unfreezes by face verification or moves to the help screen for other ways. onCreate sets the
 * layout and bars, then initViews creates the fail and success popups and a face task. The task's
 * callback shows the fail popup with a reason on cancel or failure, or refreshes the shared
 * merchant info and shows the success popup on success. initViews also copies the merchant code
 * and SN from the shared AgentViewModel into text views, and onClick starts verification or opens
 * OtherUnfreezeAccountActivity.
 */
package com.galbevo.auth.ui.unfreeze;

import com.alibaba.android.arouter.facade.annotation.Route;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galbevo.auth.R;
import com.galbevo.commonbusiness.entity.MerchantInfo;
import com.galbevo.face.task.OpenFaceTask2;

import app.auth.popup.UnfreezeFailPopup;
import app.auth.popup.UnfreezeSuccessPopup;
import common.base.BaseActivity;
import app.lib.base.ui.callback.FaceTaskCallback;
import app.viewmodel.AgentViewModel;

import java.util.HashMap;

@Route(path = "/auth/unfreezeAccount")
public final class UnfreezeAccountActivity extends BaseActivity {
    /**
     * The popups and the face task are null until initViews runs.
     */
    public UnfreezeFailPopup failPopup;
    public OpenFaceTask2 faceTask;
    public UnfreezeSuccessPopup successPopup;
    public HashMap viewCache;

    /**
     * Static readers that the anonymous face callback uses to reach this activity's current
     * popups.
     */
    public static final UnfreezeFailPopup getFailPopup(UnfreezeAccountActivity activity) {
        return activity.failPopup;
    }

    public static final UnfreezeSuccessPopup getSuccessPopup(UnfreezeAccountActivity activity) {
        return activity.successPopup;
    }

    public final void initViews() {
        // The popups are created before the face task so that its callbacks find them already set.
        this.failPopup = new UnfreezeFailPopup(this);
        this.successPopup = new UnfreezeSuccessPopup(this);
        this.faceTask = new OpenFaceTask2(this, new FaceTaskCallback() {
            @Override
            public void onCancel() {
                UnfreezeAccountActivity.getFailPopup(UnfreezeAccountActivity.this).setFailReason("已取消认证");
                UnfreezeAccountActivity.getFailPopup(UnfreezeAccountActivity.this).showPopupWindow();
            }

            @Override
            public void onSuccess() {
                // The shared merchant info is fetched again before the success popup appears.
                AgentViewModel.getInstance().fetchMerchantInfo();
                UnfreezeAccountActivity.getSuccessPopup(UnfreezeAccountActivity.this).showPopupWindow();
            }

            @Override
            public void onFail(boolean flag, Exception e) {
                // The reason is the exception's message, which can be null.
                UnfreezeAccountActivity.getFailPopup(UnfreezeAccountActivity.this).setFailReason(e.getMessage());
                UnfreezeAccountActivity.getFailPopup(UnfreezeAccountActivity.this).showPopupWindow();

            }
        });
        // Merchant info is read once here; if it is null, the code and SN fields keep their layout
        // text, and later changes to it are not shown.
        MerchantInfo value = (MerchantInfo) AgentViewModel.getInstance().getMerchantInfo().getValue();
        if (value != null) {
            TextView textView = (TextView) findCachedView(R.id.tvMerchantNo);
            textView.setText(value.getCode());
            TextView textView2 = (TextView) findCachedView(R.id.tvSn);
            textView2.setText("设备SN号：" + value.getSn());
        }
    }

    public final void onClick(View view) {
        // A null view or any other id does nothing.
        Integer valueOf = view != null ? Integer.valueOf(view.getId()) : null;
        if (valueOf != null && valueOf.intValue() == R.id.tvVerify) {
            // Verification starts only when merchant info is present and the face task exists;
            // otherwise the click is ignored.
            if (((MerchantInfo) AgentViewModel.getInstance().getMerchantInfo().getValue()) != null) {
                OpenFaceTask2 openFaceTask2 = this.faceTask;
                if (openFaceTask2 != null) {
                    openFaceTask2.startVerify();
                }
            }
        } else if (valueOf != null && valueOf.intValue() == R.id.tvWatchRelation) {
            startActivity(new Intent(this, OtherUnfreezeAccountActivity.class));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout comes first because initViews looks up its views.
        setContentView(R.layout.auth_activity_unfreeze_account);
        initStatusBar(R.color.common_bg_white, true);
        initNavigationBar(true, "我的账户");
        initViews();
    }

    // Looks up a view by id once and caches it.
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        // A null lookup is stored too but reads back as a miss, so that id is searched again next
        // time.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
