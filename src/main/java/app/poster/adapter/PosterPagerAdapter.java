/*
 * Feeds a ViewPager2 one PosterFragment per poster, showing that poster's big image URL. Item ids
 * put a generation counter in the high 32 bits and the position in the low 32 bits. setPosters
 * bumps the generation, so after each list swap containsItem rejects every earlier id and the
 * pager rebuilds its fragments instead of reusing ones bound to old images.
 */
package app.poster.adapter;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.galbevo.xfhb.entity.PosterBean;

import app.poster.PosterFragment;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class PosterPagerAdapter extends FragmentStateAdapter {
    public List<PosterBean> posters;

    private long generation;

    public final void setPosters(List<PosterBean> list) {
        Intrinsics.checkParameterIsNotNull(list, "list");
        this.posters = list;
        this.generation++;
        this.notifyDataSetChanged();
    }

    @Override
    public Fragment createFragment(int position) {
        PosterFragment.Companion companion = PosterFragment.Companion;
        String bigImageUrl = posters.get(position).getBigImageUrl();
        // newInstance rejects null, so a missing URL becomes an empty path.
        return companion.newInstance(bigImageUrl == null ? "" : bigImageUrl);
    }

    @Override
    public int getItemCount() {
        return this.posters.size();
    }

    @Override
    public long getItemId(int position) {
        // Example: generation 2 and position 5 give (2 << 32) | 5 = 8589934597. containsItem
        // accepts this id only while the generation is still 2 and 5 is below the list size.
        return (this.generation << 32) | (position & 0xFFFFFFFFL);
    }

    @Override
    public boolean containsItem(long itemId) {
        return (itemId >>> 32) == this.generation && (itemId & 0xFFFFFFFFL) < this.posters.size();
    }

    public PosterPagerAdapter(FragmentActivity activity) {
        super(activity);
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        this.posters = (List) (new ArrayList());
    }
}
