package hp.enterprise.print.ui.views;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import hp.enterprise.print.R;
import hp.enterprise.print.ui.interfaces.IFooterSelectedListener;

/**
 * This ViewHolder acts as the footer for a RecyclerView. Clicking the footer entry forwards
 * the action to the listener.
 */
public class ViewHolderFooter extends RecyclerView.ViewHolder {

    @BindView(R.id.footer_entry_layout)
    public LinearLayout mFooterEntryLayout;

    private IFooterSelectedListener mCallback;

    /**
     * Constructor.
     * @param itemView The main layout view to be bound.
     */
    public ViewHolderFooter (View itemView, IFooterSelectedListener callback) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        mCallback = callback;
    }

    /**
     * Bound to the footer text view, not to mFooterEntryLayout.
     */
    @OnClick(R.id.footer_entry_tv)
    public void performFooterAction() {
        mCallback.performFooterAction();
    }
}
