/*
 * Loads each image URL string in the list into the ivImg view of a
 * trade_rv_invoice_detail_img_item row through ImageLoader.
 */
package app.invoice.picture;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.trade.R;

import java.util.List;

import app.common.util.ImageLoader;


public final class InvoiceImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public InvoiceImageAdapter() {
        super(R.layout.trade_rv_invoice_detail_img_item);
    }


    @Override
    public void convert(BaseViewHolder holder, String t) {
        ImageView ivImg = holder.getView(R.id.ivImg);
        // A null entry loads nothing and leaves ivImg untouched.
        if (t != null) {
            ImageLoader.loadImage(t, ivImg);
        }
    }
}
