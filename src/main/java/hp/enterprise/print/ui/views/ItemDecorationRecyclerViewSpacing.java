package hp.enterprise.print.ui.views;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts a fixed gap, in pixels, below every entry of a vertical list.
 */
public class ItemDecorationRecyclerViewSpacing extends RecyclerView.ItemDecoration {

    private final int mSpacingPx;

    public ItemDecorationRecyclerViewSpacing(int spacingPx) {
        mSpacingPx = spacingPx;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = mSpacingPx;
    }
}
