package hp.enterprise.print.ui.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;

import hp.enterprise.print.R;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * This class extends RecyclerView.ViewHolder. It is the Base ViewHolder class for group elements
 * in a RecyclerView.
 */
abstract class ViewHolderAnimatedGroupBase extends RecyclerView.ViewHolder {
    /**
     * Clicks on the group row within this many milliseconds of the last accepted click are
     * dropped. With clicks at 0, 300 and 800 ms, only the ones at 0 and 800 get through.
     */
    private final static int SKIP_DURATION = 700;
    private final static int ROTATION_360 = 360;
    private static final float ALPHA_TRANSPARENT = 0.0f;
    private static final float ALPHA_VISIBLE = 1.0f;
    private static final int ANIMATION_IN_DURATION = 600;
    private static final int ANIMATION_OUT_DURATION = 100;

    /**
     * Bound fields must not be private, because the binding class in this package assigns them
     * directly.
     */
    @BindView(R.id.printer_group_expanding_arrow_down)
    ImageView mArrowDown;

    @BindView(R.id.printer_group_expanding_arrow_up)
    ImageView mArrowUp;

    @BindView(R.id.list_item_group_name)
    TextView mGroupItem;

    @BindView(R.id.list_item_group_icon)
    protected ImageView mGroupIcon;

    @BindView(R.id.list_item_printer_group)
    protected RelativeLayout mPrinterGroupLayout;

    /**
     * Constructor.
     * @param itemView The main layout view to be passed to the superclass constructor.
     */
    ViewHolderAnimatedGroupBase(View itemView) {
        // ButterKnife looks up the binding for the runtime class, so subclass fields are bound
        // here as well, before the subclass constructor body runs.
        super(itemView);
        ButterKnife.bind(this, itemView);

        // This must come after the bind call; otherwise mPrinterGroupLayout is still null. The
        // throttle keeps a double tap from toggling the group twice.
        RxView.clicks(mPrinterGroupLayout)
                .throttleFirst(SKIP_DURATION, TimeUnit.MILLISECONDS,
                        AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Ignore
                    }

                    @Override
                    public void onNext(@NonNull Object o) {
                        handleGroupItemClicked();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Ignore
                    }

                    @Override
                    public void onComplete() {
                        // Ignore
                    }
                });
    }

    /**
     * Runs on the main thread for each click that survives the throttle, and only after
     * construction has finished.
     */
    abstract void handleGroupItemClicked();

     /**
     * This is a common routine to handle the group click animation of the arrows.
     */
    void animateFade(boolean isExpanded) {
        // Shows the up arrow when the group is now expanded and the down arrow when collapsed.
        if (isExpanded) {
            crossFade(mArrowUp, mArrowDown);
        } else {
            crossFade(mArrowDown, mArrowUp);
        }
    }


    /**
     * Sets the AnimatedGroupViewHolder variables to the values passed in, and ensures the arrow
     * image is controlled based on whether it will expand to show the child elements.
     */
    void setGroupData (boolean isExpanded, String groupName, int iconId) {
        mGroupItem.setText(groupName);
        mGroupIcon.setImageResource(iconId);

        // Sets arrow visibility directly, with no fade, so a rebound holder shows the right arrow
        // at once.
        setArrow(isExpanded);
    }

    /**
     * This method alters the visibility of the normal and exploded arrows.
     * @param isExpanded Flag passed in to say whether the elements underneath the group item
     *               are expanded.
     */
    private void setArrow(boolean isExpanded) {
        mArrowDown.clearAnimation();
        mArrowUp.clearAnimation();
        mArrowDown.animate().setListener(null).cancel();
        mArrowUp.animate().setListener(null).cancel();
        mArrowDown.setAlpha(ALPHA_VISIBLE);
        mArrowUp.setAlpha(ALPHA_VISIBLE);
        // A cancelled fade-in may stop part way through its turn.
        mArrowDown.setRotation(0);
        mArrowUp.setRotation(0);
        if (isExpanded) {
            mArrowUp.setVisibility(View.VISIBLE);
            mArrowDown.setVisibility(View.GONE);
        } else {
            mArrowUp.setVisibility(View.GONE);
            mArrowDown.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This method fades the displayed arrow out and the undisplayed arrow in.
     * @param to The argument ImageView gets displayed (animated in).
     * @param from The arrow ImageView that gets animated out.
     */
    private void crossFade(final ImageView to, final ImageView from) {
        // The incoming arrow starts fully transparent so it does not flash at full opacity before
        // the fade begins.
        to.setAlpha(ALPHA_TRANSPARENT);
        to.setVisibility(View.VISIBLE);

        // A view's property animator keeps its listener between animations. Clearing it stops a
        // listener left from an earlier fade-out from hiding this arrow. Rotation adds up, so each
        // fade-in adds another full turn.
        to.animate().alpha(ALPHA_VISIBLE).rotationBy(ROTATION_360).setDuration(ANIMATION_IN_DURATION).setListener(null);
        from.animate().alpha(ALPHA_TRANSPARENT).setDuration(ANIMATION_OUT_DURATION).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The outgoing arrow is hidden only once its fade ends, so it stays visible while
                // fading.
                from.setVisibility(View.GONE);
                from.clearAnimation();
            }
        });
    }
}
