package app.popup.photo;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.galbevo.commonbusiness.R;

import razerdp.basepopup.BasePopupWindow;

public final class PhotoSelectPopup extends c {

    public PhotoSelectPopup(Context context) {
        super(context);

        e(Gravity.BOTTOM);
        b(true);
        d(true);
    }

    // Content view of the popup
    @Override
    public View d() {
        View view = a(R.layout.business_select_photo_bottom_popup);
        return view;
    }

    /**
     * One listener serves all three rows, so it must tell them apart by view id. Rows are looked
     * up again on every call.
     */
    public final void setClickListener(View.OnClickListener onClickListener) {
        b(R.id.rl_take_photo).setOnClickListener(onClickListener);
        b(R.id.rl_album).setOnClickListener(onClickListener);
        b(R.id.rl_cancel).setOnClickListener(onClickListener);
    }
}
