/*
 * Shows a bottom-anchored filter sheet with six options, each mapped to a sort key and a status
 * flag. A click on an option goes through onClick to updateScreenSelection. That method restyles
 * all six options so only the tapped one looks selected, then reports the option's sort and status
 * pair to filterListener. Option five is marked selected during construction, and
 * setFilterListener both stores the listener and shows the window.
 */
package app.login.popup;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.galbevo.commonbase.widget.HcTextView;
import com.galbevo.merchantlogin.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * 筛选弹窗
 */
public final class MerchantScreenPopup extends razerdp.basepopup.BasePopupWindow implements View.OnClickListener {

    /**
     * Close icon; its click dismisses the popup without calling the listener.
     */
    public final ImageView closeImage;
    /**
     * The six option views are assigned once in the constructor. updateScreenSelection pairs them
     * with sort trade (options 1 and 2), extension (3 and 4) or regTime (5 and 6), with status 0
     * for odd-numbered options and 1 for even-numbered ones.
     */
    public final HcTextView screen1Text;
    public final HcTextView screen2Text;
    public final HcTextView screen3Text;
    public final HcTextView screen4Text;
    public final HcTextView screen5Text;
    public final HcTextView screen6Text;

    /**
     * A Kotlin two-argument callback that receives sort, then status. It stays null until
     * setFilterListener runs, and updateScreenSelection checks for null before invoking it.
     */
    public Function2<? super String, ? super String, Unit> filterListener;

    public MerchantScreenPopup(Context context) {
        super(context);
        // setContentView has to come first, because the seven findViewById lookups below search
        // the inflated merchant_merchant_list_screen_popup layout.
        setContentView(onCreateContentView());
        closeImage = findViewById(R.id.ivClose);
        screen1Text = findViewById(R.id.tvScreen1);
        screen2Text = findViewById(R.id.tvScreen2);
        screen3Text = findViewById(R.id.tvScreen3);
        screen4Text = findViewById(R.id.tvScreen4);
        screen5Text = findViewById(R.id.tvScreen5);
        screen6Text = findViewById(R.id.tvScreen6);
        // Outside touches do not dismiss the sheet; the close icon does.
        setPopupGravity(80);
        setOutSideDismiss(false);
        initViews();
    }

    /**
     * 初始化视图
     */
    public final void initViews() {
        bindClickListeners();
    }

    /**
     * 设置点击事件
     */
    public final void bindClickListeners() {
        // The popup itself listens to all seven views, and onClick tells them apart by id.
        closeImage.setOnClickListener(this);
        screen1Text.setOnClickListener(this);
        screen2Text.setOnClickListener(this);
        screen3Text.setOnClickListener(this);
        screen4Text.setOnClickListener(this);
        screen5Text.setOnClickListener(this);
        screen6Text.setOnClickListener(this);
        // This runs during construction, so the sheet opens with option five (regTime, status 0)
        // styled as selected.
        updateScreenSelection(screen5Text);
    }

    /**
     * 设置筛选监听
     */
    public final void setFilterListener(Function2<? super String, ? super String, Unit> listener) {
        // The listener is stored before showPopupWindow() runs. It gets only later selections, never the default
        // chosen at construction.
        this.filterListener = listener;
        // Each call shows the window, so registering the listener is also how the sheet is opened.
        // Calling it again replaces the previous listener.
        showPopupWindow();
    }

    /**
     * 更新筛选项展示状态
     */
    public final void updateScreenSelection(View selectedView) {
        // Both values are overwritten only by the block whose view matches. If a view other than
        // the six options is passed, all six are deselected and the listener gets these starting
        // values.
        String sort = "";
        String status = "";

        // Each of the six blocks compares with Intrinsics.areEqual, which for these views is a
        // reference comparison. The match gets common_theme_color text and a common_color_FFFFF3F3
        // fill. Every other option gets common_color_FF6C6767 text and a common_color_FFF7F6F6
        // fill.
        if (Intrinsics.areEqual(selectedView, screen1Text)) {
            sort = "trade";
            status = "0";
            screen1Text.setTextColor(ContextCompat.getColor(getContext(), R.color.common_theme_color));
            HcTextView screen1View = screen1Text;
            screen1View.setSolidColor(ContextCompat.getColor(getContext(), R.color.common_color_FFFFF3F3));
        } else {
            screen1Text.setTextColor(ContextCompat.getColor(getContext(), R.color.common_color_FF6C6767));
            HcTextView screen1View = screen1Text;
            screen1View.setSolidColor(ContextCompat.getColor(getContext(), R.color.common_color_FFF7F6F6));
        }
        // refreshBackground is called for every option after its fill is set, whether or not that
        // option was selected.
        screen1Text.refreshBackground();

        if (Intrinsics.areEqual(selectedView, screen2Text)) {
            sort = "trade";
            status = "1";
            screen2Text.setTextColor(ContextCompat.getColor(getContext(), R.color.common_theme_color));
            HcTextView screen2View = screen2Text;
            screen2View.setSolidColor(ContextCompat.getColor(getContext(), R.color.common_color_FFFFF3F3));
        } else {
            screen2Text.setTextColor(ContextCompat.getColor(getContext(), R.color.common_color_FF6C6767));
            HcTextView screen2View = screen2Text;
            screen2View.setSolidColor(ContextCompat.getColor(getContext(), R.color.common_color_FFF7F6F6));
        }
        screen2Text.refreshBackground();

        if (Intrinsics.areEqual(selectedView, screen3Text)) {
            sort = "extension";
            status = "0";
            screen3Text.setTextColor(ContextCompat.getColor(getContext(), R.color.common_theme_color));
            HcTextView screen3View = screen3Text;
            screen3View.setSolidColor(ContextCompat.getColor(getContext(), R.color.common_color_FFFFF3F3));
        } else {
            screen3Text.setTextColor(ContextCompat.getColor(getContext(), R.color.common_color_FF6C6767));
            HcTextView screen3View = screen3Text;
            screen3View.setSolidColor(ContextCompat.getColor(getContext(), R.color.common_color_FFF7F6F6));
        }
        screen3Text.refreshBackground();

        // Example: when tvScreen4 is passed, blocks one to three and five to six take their else
        // branches and only this block takes its first branch. The listener therefore receives
        // extension and 1.
        if (Intrinsics.areEqual(selectedView, screen4Text)) {
            sort = "extension";
            status = "1";
            screen4Text.setTextColor(ContextCompat.getColor(getContext(), R.color.common_theme_color));
            HcTextView screen4View = screen4Text;
            screen4View.setSolidColor(ContextCompat.getColor(getContext(), R.color.common_color_FFFFF3F3));
        } else {
            screen4Text.setTextColor(ContextCompat.getColor(getContext(), R.color.common_color_FF6C6767));
            HcTextView screen4View = screen4Text;
            screen4View.setSolidColor(ContextCompat.getColor(getContext(), R.color.common_color_FFF7F6F6));
        }
        screen4Text.refreshBackground();

        if (Intrinsics.areEqual(selectedView, screen5Text)) {
            sort = "regTime";
            status = "0";
            screen5Text.setTextColor(ContextCompat.getColor(getContext(), R.color.common_theme_color));
            HcTextView screen5View = screen5Text;
            screen5View.setSolidColor(ContextCompat.getColor(getContext(), R.color.common_color_FFFFF3F3));
        } else {
            screen5Text.setTextColor(ContextCompat.getColor(getContext(), R.color.common_color_FF6C6767));
            HcTextView screen5View = screen5Text;
            screen5View.setSolidColor(ContextCompat.getColor(getContext(), R.color.common_color_FFF7F6F6));
        }
        screen5Text.refreshBackground();

        if (Intrinsics.areEqual(selectedView, screen6Text)) {
            sort = "regTime";
            status = "1";
            screen6Text.setTextColor(ContextCompat.getColor(getContext(), R.color.common_theme_color));
            HcTextView screen6View = screen6Text;
            screen6View.setSolidColor(ContextCompat.getColor(getContext(), R.color.common_color_FFFFF3F3));
        } else {
            screen6Text.setTextColor(ContextCompat.getColor(getContext(), R.color.common_color_FF6C6767));
            HcTextView screen6View = screen6Text;
            screen6View.setSolidColor(ContextCompat.getColor(getContext(), R.color.common_color_FFF7F6F6));
        }
        screen6Text.refreshBackground();

        // The field is read once into a local, so the null check and the invoke use the same
        // reference. The listener runs only after all six options have been restyled.
        Function2<? super String, ? super String, Unit> listener = filterListener;
        if (listener != null) {
            listener.invoke(sort, status);
        }
    }

    /**
     * Inflates the sheet's layout; the constructor passes the result to setContentView before any
     * view lookup.
     */
    public View onCreateContentView() {
        View view = createPopupById(R.layout.merchant_merchant_list_screen_popup);
        return view;
    }

    @Override
    public void onClick(View v) {
        // A null view gives a null id, which fails every comparison and returns without dismissing
        // or selecting anything.
        Integer viewId = v != null ? v.getId() : null;
        if ((viewId == null || viewId.intValue() != R.id.ivClose)) {
            if ((viewId == null || viewId.intValue() != R.id.tvScreen1)) {
                if ((viewId == null || viewId.intValue() != R.id.tvScreen2)) {
                    if ((viewId == null || viewId.intValue() != R.id.tvScreen3)) {
                        if ((viewId == null || viewId.intValue() != R.id.tvScreen4)) {
                            if ((viewId == null || viewId.intValue() != R.id.tvScreen5)) {
                                if ((viewId == null || viewId.intValue() != R.id.tvScreen6)) {
                                    return;
                                }
                            }
                        }
                    }
                }
            }
            // Only the six option ids reach this point. ivClose skips the nested checks and goes
            // to dismiss(), and any other id returns above.
            updateScreenSelection(v);
            return;
        }
        // Closing reports nothing to filterListener.
        dismiss();
    }
}
