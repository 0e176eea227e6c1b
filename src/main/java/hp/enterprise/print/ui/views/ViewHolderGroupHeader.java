package hp.enterprise.print.ui.views;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import hp.enterprise.print.R;
import hp.enterprise.print.ui.interfaces.IGroupHeaderListener;

/**
 * This is a ViewHolder class for a Group Header in a RecyclerView.
 */
class ViewHolderGroupHeader extends ViewHolderAnimatedGroupBase {
    /**
     * Defaults to expanded until setValues supplies the real state.
     */
    private boolean mIsExpanded = true;
    private IGroupHeaderListener mCallback;

    @BindView(R.id.list_item_printer_group)
    RelativeLayout mPrinterGroupView;

    /**
     * Constructor initializes component.
     * @param itemView Item View to initialize.
     */
    ViewHolderGroupHeader(View itemView, IGroupHeaderListener callback) {
        super(itemView);
        mCallback = callback;
    }

    /**
     * Sets the AnimatedGroupViewHolder variables to the values passed in, and ensures the arrow
     * image is controlled based on whether it will expand to show the child elements.
     */
    void setValues (String groupName, int iconId, boolean isExpanded) {
        // The expanded state lives in this holder, so every rebind must pass the current value or
        // a toggle is lost.
        mIsExpanded = isExpanded;
        setGroupData(mIsExpanded, groupName, iconId);
    }

    @Override
    public void handleGroupItemClicked() {
        // Toggling happens before the callback, so the listener receives the new state, and the
        // arrows animate toward it.
        mIsExpanded = !mIsExpanded;

        mCallback.onClicked(mIsExpanded);

        animateFade(mIsExpanded);
    }
}
