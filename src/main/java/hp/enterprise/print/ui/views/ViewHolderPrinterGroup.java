package hp.enterprise.print.ui.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import hp.enterprise.print.R;
import hp.enterprise.print.ui.custom.PrinterGroup;

/**
 * This class acts as the ViewHolder object for an element in a printer Group list. It has a superclass
 * of ViewHolderAnimatedGroupBase, and holds a PrinterGroup object. This is because these elements add
 * a sub-RecyclerView for holding the printers in that category.
 */
class ViewHolderPrinterGroup extends ViewHolderAnimatedGroupBase {
    /**
     * One decoration instance is shared by every printer-group holder.
     */
    private static ItemDecorationHorizEntrySpacing mDecor = new ItemDecorationHorizEntrySpacing(10);

    @BindView(R.id.group_recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.list_item_printer_group)
    RelativeLayout printerGroupLayout;

    private PrinterGroup mGroup;

    /**
     * Saves the horizontal position on the bound group only when scrolling settles, not on every
     * intermediate frame.
     */
    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                LinearLayoutManager lm = (LinearLayoutManager) (mRecyclerView.getLayoutManager());
                mGroup.setFirstVisibleChild(lm.findFirstVisibleItemPosition());
            }
        }
    };

    /**
     * Constructor.
     * @param itemView The main layout view to be passed to the superclass constructor.
     */
    ViewHolderPrinterGroup(View itemView) {
        super(itemView);
    }

    /**
     * This method takes in a PrinterGroup object which is needed to bind all the values of the
     * child RecyclerView's elements to the GroupViewHolder elements. Also takes in the Context
     * from the owner in order to be able to set other UI elements.
     * @param group The PrinterGroup object that holds the group attributes, as well as an Adapter
     *              for binding objects to the sub-printer elements.
     * @param context The Context of the owning object.
     */
    void setValues (PrinterGroup group, Context context) {
        mGroup = group;

        // A null group leaves every view showing whatever it held from its previous binding.
        if (mGroup != null) {
            // The scroll listener casts this manager to LinearLayoutManager, so the group
            // must supply one or a ClassCastException follows.
            mRecyclerView.setLayoutManager(group.getLayoutManager(context));
            // The decoration is removed before it is added, so rebinding a holder does not stack
            // the same spacing twice.
            mRecyclerView.removeItemDecoration(mDecor);
            mRecyclerView.addItemDecoration(mDecor);
            mRecyclerView.setAdapter(group.getAdapter());
            // Disable nested scrolling to defer to the outer list scrolling.
            mRecyclerView.setNestedScrollingEnabled(false);
            // Restores the horizontal position saved on the group, so a recycled holder reopens
            // where the user left off.
            mRecyclerView.scrollToPosition(mGroup.getFirstVisibleChild());
            // Like the decoration, the listener is removed before it is added, so rebinding a
            // holder keeps one.
            mRecyclerView.removeOnScrollListener(mScrollListener);
            mRecyclerView.addOnScrollListener(mScrollListener);

            setGroupData(mGroup.isExpanded(), mGroup.getGroupName(), mGroup.getIconResId());

            // The child list follows the group's stored state, without animation.
            mRecyclerView.setVisibility(mGroup.isExpanded() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void handleGroupItemClicked() {
        // The state is stored on the group rather than in the holder, so it survives recycling.
        // setValues must have been called with a non-null group first.
        mGroup.setExpanded(!mGroup.isExpanded());
        if (mGroup.isExpanded()) {
            mRecyclerView.setVisibility(View.VISIBLE);
            animateFade(true);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            animateFade(false);
        }
    }
}
