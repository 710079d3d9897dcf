/*
 * Bottom popup offering take-photo, album and cancel rows; it closes on a touch outside it or on
 * the back key.
 */
package app.popup.photo;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.galbevo.commonbusiness.R;

import razerdp.basepopup.BasePopupWindow;

public final class PhotoSelectPopup extends BasePopupWindow {

    public PhotoSelectPopup(Context context) {
        super(context);
        setContentView(onCreateContentView());

        setPopupGravity(Gravity.BOTTOM);
        setOutSideDismiss(true);
        setBackPressEnable(true);
    }

    // Content view of the popup
    public View onCreateContentView() {
        View view = createPopupById(R.layout.business_select_photo_bottom_popup);
        return view;
    }

    /**
     * One listener serves all three rows, so it must tell them apart by view id; the rows exist
     * once the constructor has set the content view.
     */
    public final void setClickListener(View.OnClickListener onClickListener) {
        findViewById(R.id.rl_take_photo).setOnClickListener(onClickListener);
        findViewById(R.id.rl_album).setOnClickListener(onClickListener);
        findViewById(R.id.rl_cancel).setOnClickListener(onClickListener);
    }
}
