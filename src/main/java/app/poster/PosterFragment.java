/*
 * Shows one image whose path is passed in as an argument. Companion.newInstance stores the path in
 * the arguments bundle under "path", onCreate reads it into imagePath, and onViewCreated loads it
 * into ivImage once the view exists. View lookups go through a map cached for each view, and
 * onDestroyView empties it so a recreated view never gets stale references.
 */
package app.poster;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.galbevo.commonbase.widget.CircleImageView;
import com.galbevo.xfhb.R;

import app.common.util.ImageLoader;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PosterFragment extends Fragment {
    public static final Companion Companion = new Companion(null);
    /**
     * Null when the fragment has no arguments or no "path" entry; it is handed to ImageLoader as
     * it is.
     */
    public String imagePath;
    public HashMap _$_findViewCache;

    public final void showImage() {
        // ivImage is found through getView(), so this only works once the view exists;
        // onViewCreated is the first point where it does.
        ImageLoader.loadImage(this.imagePath, (CircleImageView) _$_findCachedViewById(R.id.ivImage));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            this.imagePath = arguments.getString("path");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_poster, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        this.showImage();
    }

    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }

    }

    /**
     * Caches hits by id under getView(). With no view yet it returns null and stores nothing, and
     * a stored null reads back as a miss, so a failed lookup is repeated on the next call.
     */
    public View _$_findCachedViewById(int viewId) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View) this._$_findViewCache.get(viewId);
        if (view == null) {
            View root = this.getView();
            if (root != null) {
                view = root.findViewById(viewId);
                this._$_findViewCache.put(viewId, view);
            } else {
                view = null;
            }
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this._$_clearFindViewByIdCache();
    }

    public static final class Companion {
        public final PosterFragment newInstance(String param1) {
            // The path goes under the same "path" key that onCreate reads, and a null path throws
            // here.
            Intrinsics.checkParameterIsNotNull(param1, "param1");
            PosterFragment fragment = new PosterFragment();
            Bundle arguments = new Bundle();
            arguments.putString("path", param1);
            fragment.setArguments(arguments);
            return fragment;
        }

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

    }

}
