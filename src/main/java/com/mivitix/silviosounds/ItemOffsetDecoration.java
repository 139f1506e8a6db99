/*
 * Adds the same pixel inset on all four sides of every RecyclerView item, taken from the
 * item_offset dimension resource, so two neighbouring items end up separated by twice that offset.
 */
package com.mivitix.silviosounds;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

    private int offset;

    private ItemOffsetDecoration(int offset) {
        this.offset = offset;
    }

    public ItemOffsetDecoration(Context context) {
        this(context.getResources().getDimensionPixelSize(R.dimen.item_offset));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.set(offset, offset, offset, offset);
    }
}
