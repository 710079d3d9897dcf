/*
 * Shows a help screen describing other ways to unfreeze an account. onCreate sets the layout and
 * bars, then loadData requests the freeze question from the auth API with the common request
 * parameters while a loading dialog is shown. The response handler closes the dialog, and only a
 * successful result is passed to fillQuestion, which writes the title and content into two text
 * views. Views are found through findCachedView, which keeps them in a lazily built id-to-view
 * map.
 */
package com.galbevo.auth.ui.unfreeze;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galbevo.auth.R;
import com.galbevo.auth.entity.QuestionInfoBean;
import com.galbevo.commonbusiness.entity.ResponseInfo;

import app.auth.net.AuthNetWork;
import common.net.RequestBodyHelper;
import common.net.ResponseObserver;
import common.base.BaseActivity;
import app.common.rx.RequestUtilsKt;

import io.reactivex.Observable;

import java.util.HashMap;

public final class OtherUnfreezeAccountActivity extends BaseActivity {
    /**
     * Id-to-view map, null until the first findCachedView call creates it.
     */
    public HashMap viewCache;

    public final void loadQuestionInfo() {
        showLoadingDialog();
        Observable observable = AuthNetWork.getAuthApi().getFreezeQuestion(RequestBodyHelper.commonParams());
        RequestUtilsKt.subscribeWithConfig(observable, this, new ResponseObserver<ResponseInfo<QuestionInfoBean>>() {
            @Override
            public void onNext(ResponseInfo<QuestionInfoBean> t) {
                // The dialog is dismissed for every response that reaches onNext, successful or
                // not, before the result is checked.
                OtherUnfreezeAccountActivity.this.dismissLoading();

                if (t.isSuccessResult()) {
                    OtherUnfreezeAccountActivity activity = OtherUnfreezeAccountActivity.this;
                    Object data = t.getData();
                    activity.fillQuestion((QuestionInfoBean) data);
                }
            }
        });
    }

    public final void loadData() {
        loadQuestionInfo();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before loadData, since the response fills views looked up from
        // it.
        setContentView(R.layout.auth_activity_other_unfreeze_account);
        initStatusBar(R.color.common_bg_white, true);
        initNavigationBar(true, "其他解冻方式");
        loadData();
    }

    public final void fillQuestion(QuestionInfoBean questionInfo) {
        // A null bean leaves both text views with whatever the layout set.
        if (questionInfo != null) {
            TextView textView = (TextView) findCachedView(R.id.tvTitle);
            textView.setText(questionInfo.getTitle());
            TextView textView2 = (TextView) findCachedView(R.id.tvContent);
            textView2.setText(questionInfo.getContent());
        }
    }

    // Looks up a view by id once and caches it.
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        // If findViewById returns null, that null is stored, so a later call misses the cache and
        // searches again.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
