package hp.enterprise.print.ui.views;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts a fixed gap, in pixels, to the right of every entry of a horizontal list.
 */
class ItemDecorationHorizEntrySpacing extends RecyclerView.ItemDecoration {

    private final int mSpacingPx;

    ItemDecorationHorizEntrySpacing(int spacingPx) {
        mSpacingPx = spacingPx;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.right = mSpacingPx;
    }
}
