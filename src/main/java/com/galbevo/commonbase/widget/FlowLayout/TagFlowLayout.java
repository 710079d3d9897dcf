/*
 * Rebuilds its children from a TagAdapter and keeps the set of selected positions. onDataChanged
 * creates one view per item and marks the starting selection. Each tap goes through toggle, which
 * leaves at most one tag selected. After a tap, the select listener receives a copy of the set,
 * and then the click listener is told.
 */
package com.galbevo.commonbase.widget.FlowLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.ui.picker.tag.TagAdapter;

import java.util.HashSet;
import java.util.Set;

/**
 * A FlowLayout filled from a TagAdapter, one tag selected at a time: tapping a tag selects it and
 * clears the one before; tapping the selected tag clears it. The adapter's selected positions are
 * applied whenever its data changes.
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.DataChangedListener {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    /** Told the selected positions after each tap. */
    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    private TagAdapter tagAdapter;
    private OnTagClickListener onTagClickListener;
    private OnSelectListener onSelectListener;
    /**
     * Holds the positions of the selected tags. A child's index equals its adapter position,
     * because views are added in order after removeAllViews.
     */
    private final Set<Integer> selected = new HashSet<>();

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
    }

    public TagAdapter getAdapter() {
        return tagAdapter;
    }

    public void setAdapter(TagAdapter adapter) {
        this.tagAdapter = adapter;
        // The layout registers itself before the first build, so later adapter changes rebuild the
        // tags.
        adapter.setDataChangedListener(this);
        onDataChanged();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onDataChanged() {
        removeAllViews();
        selected.clear();
        for (int i = 0; i < tagAdapter.getCount(); i++) {
            final int position = i;
            View tag = tagAdapter.getView(this, i, tagAdapter.getItem(i));
            addView(tag);
            // An item starts selected when the adapter lists its position or canSelect accepts it,
            // so a rebuild can start with several tags selected; the first tap then clears them
            // all.
            if (tagAdapter.getSelectedPositions().contains(i) || tagAdapter.canSelect(i, tagAdapter.getItem(i))) {
                selected.add(i);
                tagAdapter.onSelected(i, tag);
            } else {
                tagAdapter.onUnselected(i, tag);
            }
            tag.setOnClickListener(v -> {
                toggle(position);
                if (onSelectListener != null) {
                    // The listener gets a copy, so it cannot change the layout's own set.
                    onSelectListener.onSelected(new HashSet<>(selected));
                }
                if (onTagClickListener != null) {
                    onTagClickListener.onTagClick(v, position, this);
                }
            });
        }
    }

    private void toggle(int position) {
        // Tapping the selected tag only clears it, leaving nothing selected.
        if (selected.remove(position)) {
            tagAdapter.onUnselected(position, getChildAt(position));
            return;
        }
        // Every other selected tag is cleared before the tapped one is selected.
        for (Integer old : selected) {
            tagAdapter.onUnselected(old, getChildAt(old));
        }
        selected.clear();
        selected.add(position);
        tagAdapter.onSelected(position, getChildAt(position));
    }
}
