/*
 * Centered update prompt that does not close on an outside touch. The constructor inflates the
 * layout and keeps its cancel, update and content views. bindInfo fills them from an UpdateInfo,
 * and setClickListener routes both buttons to one listener.
 */
package app.popup2;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbevo.commonbusiness.R;
import com.galbevo.commonbusiness.entity.UpdateInfo;

import razerdp.basepopup.BasePopupWindow;

public final class UpdateDialog extends BasePopupWindow {

    public ImageView cancelView;
    public TextView updateView;
    public TextView contentView;

    public UpdateDialog(Context context) {
        super(context);
        setContentView(onCreateContentView());

        setPopupGravity(Gravity.CENTER);
        setOutSideDismiss(false);

        View v = findViewById(R.id.tvCancel);
        // The layout must hold an ImageView at tvCancel and TextViews at tvUpdate and tvContent,
        // or these casts throw ClassCastException.
        cancelView = (ImageView) v;
        v = findViewById(R.id.tvUpdate);
        updateView = (TextView) v;
        v = findViewById(R.id.tvContent);
        contentView = (TextView) v;
    }

    // Content view of the popup
    public View onCreateContentView() {
        View view = createPopupById(R.layout.popup_update);
        return view;
    }

    public final void bindInfo(UpdateInfo info) {
        // A value of 1 shows the cancel button; 2 hides it and also blocks the back key, so the
        // update button is the only control left; any other value keeps the current state.
        switch (info.isUpdate()) {
            case 1:
                cancelView.setVisibility(View.VISIBLE);
                break;
            case 2:
                cancelView.setVisibility(View.GONE);
                setBackPressEnable(false);
                break;
            default:
                break;
        }

        contentView.setText(info.getUpdateContent());
    }

    public final void setClickListener(View.OnClickListener onClickListener) {
        cancelView.setOnClickListener(onClickListener);
        updateView.setOnClickListener(onClickListener);
    }
}
