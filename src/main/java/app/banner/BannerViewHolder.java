/*
 * Holds one banner row's image view, looked up once per item view so binding code can reuse it
 * without searching again.
 */
package app.banner;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.galbevo.commonbase.R;

import kotlin.jvm.internal.Intrinsics;

public final class BannerViewHolder extends RecyclerView.ViewHolder {
    public ImageView bannerImage;

    public BannerViewHolder(View view) {
        super(view);
        View bannerView = view.findViewById(R.id.bannerImg);
        // Throws immediately if the item layout has no bannerImg view, instead of storing null.
        Intrinsics.checkExpressionValueIsNotNull(bannerView, "itemView.findViewById(R.id.bannerImg)");
        this.bannerImage = (ImageView) bannerView;
    }

    public final ImageView getBannerImage() {
        return this.bannerImage;
    }
}
