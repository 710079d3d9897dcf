/*
 * A clickable text span whose tap does nothing but call
 * BannerClickHandler.ServiceCenter.openOnlineService.
 */
package app.auth.popup;

import android.text.style.ClickableSpan;
import android.view.View;

import app.common.rx.BannerClickHandler;

/**
 * @Description（客服）
 */
public final class ContactSpan extends ClickableSpan {

    @Override
    public void onClick(View widget) {
        BannerClickHandler.ServiceCenter.openOnlineService();

    }
}
