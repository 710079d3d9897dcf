/*
 * Binds banner slides by loading each StaticCommonBean's resource key into the holder's image
 * view. The image gets rounded corners when a corner-radius dimension resource is given. Holders
 * are inflated from a fixed layout.
 */
package app.ui.banner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.banner.BannerViewHolder;
import app.common.util.ImageLoader;
import app.common.util.ResourceUtils;

import com.galbevo.commonbusiness.R;
import com.galbevo.commonbusiness.entity.StaticCommonBean;
import com.youth.banner.adapter.BannerAdapter;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class BannerImageAdapter extends BannerAdapter<StaticCommonBean, BannerViewHolder> {
    /**
     * A dimension resource id for the corner radius. The value 0 means plain, unrounded images.
     */
    public int radiusResId;

    public BannerImageAdapter(List<StaticCommonBean> bannerDatas, int radiusResId) {
        super(bannerDatas);
        // Throws if the list is null, because the Kotlin-style contract does not allow it.
        Intrinsics.checkParameterIsNotNull(bannerDatas, "bannerDatas");
        this.radiusResId = radiusResId;
    }

    @Override
    public void onBindView(BannerViewHolder holder, StaticCommonBean data, int position, int size) {
        // Example: with radiusResId 0, loadImage is used. With a nonzero id, the dimension is
        // first turned into whole pixels and passed to loadRoundImage.
        if (radiusResId == 0) {
            ImageLoader.loadImage(data != null ? data.getResKey() : null, holder != null ? holder.getBannerImage() : null);
        } else {
            ImageLoader.loadRoundImage(data != null ? data.getResKey() : null,
                    holder != null ? holder.getBannerImage() : null,
                    ResourceUtils.getResources().getDimensionPixelSize(radiusResId));
        }
    }


    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        if (parent != null) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_banner_img, parent, false);
            Intrinsics.checkExpressionValueIsNotNull(inflate, "LayoutInflater.from(pare\u2026anner_img, parent, false)");
            return new BannerViewHolder(inflate);
        } else {
            // A null parent is rejected with an NPE, because the inflater needs the parent's
            // context.
            Intrinsics.throwNpe();
            throw null;
        }
    }
}
