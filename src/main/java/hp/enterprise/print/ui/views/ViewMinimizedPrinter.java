/*
 * Shows the selected printer as a small draggable overlay window and keeps its vertical position
 * across redraws and sessions. draw inflates the layout, adds it to the WindowManager and asks the
 * bus for the selected device; the reply fills in icon, status and lock and, for a newly chosen
 * printer, requests its status. Touches go first to a gesture detector that turns a tap into a
 * request to open the discovery or selected-printer screen; other events drive a drag that moves
 * the window's y. Position is kept as a fraction of the free height, so it survives window size
 * changes, and it is saved to shared preferences when a drag ends.
 */
package hp.enterprise.print.ui.views;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.squareup.otto.Subscribe;

import hp.enterprise.print.R;
import hp.enterprise.print.WindowUtils;
import hp.enterprise.print.dagger.AndroidApplication;
import hp.enterprise.print.eventing.events.BatchPrinterOptionsRequestEvent;
import hp.enterprise.print.eventing.events.DeviceSelectedRequestEvent;
import hp.enterprise.print.eventing.events.DisableBubbleInteractionEvent;
import hp.enterprise.print.eventing.events.EnableBubbleInteractionEvent;
import hp.enterprise.print.eventing.events.GetSelectedDeviceRequestEvent;
import hp.enterprise.print.eventing.events.SelectedDeviceResponseEvent;
import hp.enterprise.print.eventing.events.StartPseudoActivityRequestEvent;
import hp.enterprise.print.eventing.events.WifiChangedEvent;
import hp.enterprise.print.printer.Printer;

import java.lang.reflect.Field;
import java.util.ArrayList;

import javax.inject.Inject;

import timber.log.Timber;

public class ViewMinimizedPrinter extends ViewAbstractBus implements GestureDetector.OnGestureListener, View.OnTouchListener {

    /**
     * Key and file under which the fraction from getStartLocationPercent is saved on touch release
     * and read back in inflateUI.
     */
    private static final String CURRENT_LOCATION_PERCENT_KEY = "CURRENT_LOCATION_PERCENT_KEY";
    private static final String MINIMIZE_PRINTER_PREFERENCE_FILE = "MINIMIZE_PRINTER_PREFERENCE_FILE";
    /**
     * Fraction used when nothing has been saved yet, or when a computed fraction falls outside 0
     * to 1.
     */
    private static final float DEFAULT_LOCATION_PERCENT = 0.75f;

    /**
     * Fractions within this margin of either end snap to that end, so a bubble dragged near the
     * top or bottom stays pinned there when the window size changes.
     */
    private static final float TOP_BOTTOM_ROTATION_SNAP_PERCENT = 0.05f; /* 5% */

    /**
     * Window height in pixels from the last updateLayoutParams; -1 until then, which onTouch reads
     * as no bottom drag limit known yet.
     */
    private int mMaxScreenY = -1;
    /**
     * Top of the overlay in pixels, written together with mCurrentLayoutParams.y by
     * updateLayoutParams and by the drag code.
     */
    private int mCurrentY = 0;
    private GestureDetectorCompat mGestureDetector;
    /**
     * Gate for taps: click acts only while true and then clears it; draw and
     * EnableBubbleInteractionEvent set it again, DisableBubbleInteractionEvent clears it.
     */
    private boolean mViewClickable = true;
    private final int mBoundsTop = 0;

    /**
     * The context must be the AndroidApplication, since it is cast to reach the injector. Long
     * press is turned off so holding a finger down never triggers onLongPress.
     */
    @Inject
    public ViewMinimizedPrinter(Context context) {
        super(context);
        ((AndroidApplication) context).getApplicationComponent().inject(this);
        mGestureDetector = new GestureDetectorCompat(context, this);
        mGestureDetector.setIsLongpressEnabled(false);
    }

    @Override
    protected String getAnalyticsName() {
        return "/overlay/minimized/";
    }

    /**
     * Rebuilds the window parameters against the current window size while keeping the same
     * relative position. For example mCurrentY 300 with a 1000-pixel window and a 100-pixel view
     * gives 300 / 900 ≈ 0.33; on a 600-pixel window that becomes (600 - 100) × 0.33 ≈ 166. mView
     * must already be in the window, since updateViewLayout is called.
     */
    @Override
    protected void redraw() {
        Timber.d("redraw");
        final Context context = mContextRef.get();

        float currentLocationPercent = getStartLocationPercent();

        final WindowManager winMan = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        updateLayoutParams(context, currentLocationPercent);

        winMan.updateViewLayout(mView, mCurrentLayoutParams);
    }

    private float mPrevX;
    private float mPrevY;
    private WindowManager.LayoutParams mCurrentLayoutParams;

    /**
     * Converts the pixel offset to a fraction of the height the view can travel, using the
     * laid-out view height, then snaps it near the ends.
     */
    private float getStartLocationPercent() {
        float startLocationPercent = mCurrentY / (float) (mMaxScreenY - mView.getHeight());
        startLocationPercent = getSanitizedPercent(startLocationPercent);
        return startLocationPercent;
    }

    /**
     * Values above 0.95 become 1.0 and values below 0.05 become 0.0: 0.97 gives 1.0, 0.03 gives
     * 0.0, 0.5 is unchanged. Anything above 1 or below 0 therefore also ends up as 1.0 or 0.0.
     */
    private float getSanitizedPercent(float startLocationPercent) {
        Timber.d("sanitizing: " + startLocationPercent);
        if (startLocationPercent > (1 - TOP_BOTTOM_ROTATION_SNAP_PERCENT)) {
            startLocationPercent = 1.0f;
        } else if (startLocationPercent < (TOP_BOTTOM_ROTATION_SNAP_PERCENT)) {
            startLocationPercent = 0.0f;
        }
        Timber.d("sanitized: " + startLocationPercent);
        return startLocationPercent;
    }

    @NonNull
    private WindowManager.LayoutParams updateLayoutParams(Context context, float currentLocationPercent) {
        mView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        Point windowSize = WindowUtils.getWindowSize(context);

        mCurrentLayoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                getWindowFlags(),
                PixelFormat.TRANSLUCENT
        );
        // Must follow the constructor call, because it modifies the object just stored in
        // mCurrentLayoutParams.
        setNoAnimationParamsFlag();
        mCurrentLayoutParams.gravity = Gravity.TOP | Gravity.START;
        // With top-start gravity this puts x at window width minus view width; a 1080-pixel window
        // and a 200-pixel view give 880.
        mCurrentLayoutParams.x = windowSize.x - mView.getMeasuredWidth();
        Timber.d("updateLayoutParams: current.x: %d, viewWidth: %d, maxScreen: %d, width: %d", mCurrentLayoutParams.x, mView.getMeasuredWidth(), windowSize.x, mCurrentLayoutParams.width);

        // getStartLocationPercent and the drag bounds read this, so later fractions are measured
        // against the latest window height.
        mMaxScreenY = windowSize.y;

        if (currentLocationPercent < 0.0f || currentLocationPercent > 1.0f) {
            Timber.d("resetting currentLocationPercent %d to %d",currentLocationPercent, DEFAULT_LOCATION_PERCENT);
            currentLocationPercent = DEFAULT_LOCATION_PERCENT;
        }
        // Scales the fraction over the free height: a 1920-pixel window, a 120-pixel view and 0.5
        // give (1920 - 120) × 0.5 = 900.
        mCurrentLayoutParams.y = (int) ((mMaxScreenY - mView.getMeasuredHeight()) * currentLocationPercent);
        mCurrentY = mCurrentLayoutParams.y;

        Timber.d("updateLayoutParams: current.y: %d, viewHeight: %d, maxScreen: %d, height: %d", mCurrentLayoutParams.y, mView.getMeasuredHeight(), mMaxScreenY, mCurrentLayoutParams.height);

        return mCurrentLayoutParams;
    }

    /**
     * Looks up privateFlags and PRIVATE_FLAG_NO_MOVE_ANIMATION on WindowManager.LayoutParams by
     * reflection and ORs the flag into the current parameters. If either field cannot be found or
     * read, the exception is logged and the parameters stay as they were.
     */
    private void setNoAnimationParamsFlag() {
        try {
            String className = "android.view.WindowManager$LayoutParams";
            Class<?> layoutParamsClass = Class.forName(className);
            Field privateFlags = layoutParamsClass.getField("privateFlags");
            Field noAnim = layoutParamsClass.getField("PRIVATE_FLAG_NO_MOVE_ANIMATION");
            int privateFlagsValue = privateFlags.getInt(mCurrentLayoutParams);
            int noAnimFlag = noAnim.getInt(mCurrentLayoutParams);
            privateFlagsValue |= noAnimFlag;
            privateFlags.setInt(mCurrentLayoutParams, privateFlagsValue);

        } catch (Exception e) {
            Timber.d(e.toString());
        }
    }

    /**
     * Order matters: initView creates and binds the views, populateViews fills them, then the
     * saved fraction (0.75 if none, snapped) sets the position before the view is added to the
     * window, and only then are the fade-in and rotation listener set up.
     */
    private void inflateUI() {
        Timber.d("inflateUI");

        initView(R.layout.view_minimized_printer);
        populateViews();
        final Context context = mContextRef.get();

        final WindowManager winMan = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = updateLayoutParams(context, getSanitizedPercent(mSharedPrefsWrapper.getFloat(mContextRef.get(), MINIMIZE_PRINTER_PREFERENCE_FILE, CURRENT_LOCATION_PERCENT_KEY, DEFAULT_LOCATION_PERCENT)));
        winMan.addView(mView, params);

        // The fade-in runs unless the arguments carry ARG_NO_INTRO_ANIMATION; only the key's
        // presence is checked, not its value.
        if (mArgs == null || !mArgs.containsKey("ARG_NO_INTRO_ANIMATION")) {
            Animator anim = AnimatorInflater.loadAnimator(mContextRef.get(), R.animator.prop_fade_in);
            anim.setTarget(mAnimationView);
            anim.start();
        }

        setRotationListener();
    }

    /**
     * Removes layout animation from the root and all animations and transitions from
     * mAnimationView so the overlay appears without them, and routes its touches to onTouch. The
     * layout root must be a LinearLayout or the cast fails.
     */
    @Override
    protected void initView(int viewId) {
        super.initView(viewId);

        LinearLayout rootLayout = (LinearLayout) mView;
        rootLayout.setLayoutAnimation(null);

        mAnimationView.setAnimation(null);
        mAnimationView.setLayoutAnimation(null);
        mAnimationView.setLayoutTransition(null);

        mAnimationView.requestFocus();

        mAnimationView.setOnTouchListener(this);
    }

    /**
     * Fades mAnimationView out and hands the caller's listener to the animator, which reports the
     * animation's start and end to it.
     */
    @Override
    public void dismiss(Animator.AnimatorListener animationListener) {
        Timber.d("dismiss");
        Animator anim = AnimatorInflater.loadAnimator(mContextRef.get(), R.animator.prop_fade_out);
        anim.setTarget(mAnimationView);
        anim.addListener(animationListener);
        anim.start();
    }

    @Override
    public boolean notFocusable() {
        return true;
    }

    @BindView(R.id.printer_lock_icon)
    ImageView mPrinterLock;

    @BindView(R.id.printer_search_icon)
    ImageView mPrinterSearch;

    @BindView(R.id.printer_icon)
    ImageView mIcon;

    @BindView(R.id.printer_status_icon)
    ImageView mStatusIcon;

    /**
     * Does nothing while mIcon is null, that is before the views are bound. With a printer it
     * loads the printer's icon URL, showing the generic printer image while loading and on error,
     * hides the search icon, sets the status icon and shows the lock only when the printer needs
     * authentication; without one it shows the generic image, the search icon and the unavailable
     * status.
     */
    private void populateViews() {
        if (mIcon != null) {
            if (mPrinter != null) {
                String url = mPrinter.getPrinterIconUrl();
                mPicassoWrapper.getTrustAllPicasso().load(url).placeholder(R.drawable.genericprinter).error(R.drawable.genericprinter).into(mIcon);

                mPrinterSearch.setVisibility(View.GONE);
                mStatusIcon.setImageResource(PrinterViewTranslator.getStatusIconRes(mPrinter));
                if (mPrinter.needsAuth()) {
                    mPrinterLock.setVisibility(View.VISIBLE);
                } else {
                    mPrinterLock.setVisibility(View.GONE);
                }
            } else {
                mPicassoWrapper.getDefaultPicasso().load(R.drawable.genericprinter).into(mIcon);

                mPrinterLock.setVisibility(View.GONE);
                mPrinterSearch.setVisibility(View.VISIBLE);
                mStatusIcon.setImageResource(R.drawable.status_unavailable);

            }
        }
    }

    private float mDownY = 0;

    /**
     * Selected printer as last reported on the bus; null means none is selected.
     */
    private Printer mPrinter;

    /**
     * Clears the printer first so the inflated views show the no-printer state until the
     * selected-device reply arrives; the request is posted after inflation so the reply finds
     * bound views.
     */
    @Override
    public void draw() {
        mPrinter = null;

        Timber.d("draw");

        inflateUI();

        mViewClickable = true;
        mBus.post(new GetSelectedDeviceRequestEvent());
    }

    /**
     * Only a non-null printer that differs from the current one by equals triggers
     * DeviceSelectedRequestEvent and a status request; the same printer again only refreshes the
     * views, and a null reply clears the printer. Because draw resets mPrinter, the first non-null
     * reply after each draw counts as new.
     */
    @Subscribe
    public void handleSelectedDeviceResponseEvent(SelectedDeviceResponseEvent event) {
        Printer newSelectedDevice = event.getPrinter();

        if (newSelectedDevice != null && !newSelectedDevice.equals(mPrinter)) {
            mPrinter = newSelectedDevice;
            mBus.post(new DeviceSelectedRequestEvent(mPrinter));
            requestStatus(mPrinter);
        }
        mPrinter = newSelectedDevice;
        populateViews();
    }

    /**
     * Wraps the single printer in a one-entry batch at position 0; if the translator returns no
     * intent, nothing is posted.
     */
    private void requestStatus(Printer mDevice) {
        ArrayList<Integer> devicePositions = new ArrayList<>();
        ArrayList<Printer> deviceList = new ArrayList<>();

        devicePositions.add(0);
        deviceList.add(mDevice);

        Intent batchIntent = mPSPIntentTranslator.getwPrintBatchOptionsIntent(devicePositions, deviceList);

        if (batchIntent != null) {
            mBus.post(new BatchPrinterOptionsRequestEvent(batchIntent));
        }
    }

    // GestureDetector.OnGestureListener methods
    @Override
    public boolean onDown(MotionEvent e) {
        Timber.d("onDown");

        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        Timber.d("onShowPress");
    }

    /**
     * Returning true makes onTouch treat a tap's ACTION_UP as handled, so the drag branch and its
     * position save are skipped for taps.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        Timber.d("onSingleTapUp");
        click();
        return true;
    }

    /**
     * Opens the discovery screen when no printer is selected and the selected-printer screen
     * otherwise, then disables clicks, so repeated taps post at most one request until interaction
     * is re-enabled.
     */
    private void click() {
        Timber.d("click");

        if (mViewClickable) {
            if (mPrinter == null) {
                mBus.post(new StartPseudoActivityRequestEvent(ViewDiscovery.class, null));
            } else {
                mBus.post(new StartPseudoActivityRequestEvent(ViewPrinterSelected.class, null));
            }
        }
        mViewClickable = false;
    }

    @Subscribe
    public void handleDisableBubbleInteractionEvent(DisableBubbleInteractionEvent event) {
        mViewClickable = false;
    }

    @Subscribe
    public void handleEnableBubbleInteractionEvent(EnableBubbleInteractionEvent event) {
        mViewClickable = true;
    }

    /**
     * Returning false also lets each move fall through to the drag code in onTouch.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Don't respond to scroll events - dragging is computed in onTouch
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        Timber.d("onLongPress");
    }

    /**
     * False lets a release after a fast drag reach the ACTION_UP branch, so the position is still
     * saved.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        Timber.d("onFling");
        return false;
    }

    /* View.OnTouchListener override */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = false;

        if (mGestureDetector.onTouchEvent(event)) {
            handled = true;
        } else {
            int action = event.getActionMasked();
            float currY;
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    mDownY = event.getRawY();
                    mPrevX = mView.getX();
                    mPrevY = mCurrentY;
                    break;
                case MotionEvent.ACTION_MOVE:
                    currY = event.getRawY();
                    float y = mPrevY + currY - mDownY;

                    // Bound to the screen
                    if (y < mBoundsTop) {
                        mCurrentY = mBoundsTop;
                    } else if (-1 != mMaxScreenY && y > (mMaxScreenY - mView.getHeight())) {
                        mCurrentY = mMaxScreenY - mView.getHeight();
                    } else {
                        mCurrentY = (int) y;
                    }
                    mCurrentLayoutParams.y = mCurrentY;
                    // The stored y is always updated, but the window is moved only while the view
                    // is attached.
                    if (mView.isAttachedToWindow()) {
                        final WindowManager winMan = (WindowManager) mContextRef.get().getSystemService(Context.WINDOW_SERVICE);
                        winMan.updateViewLayout(mView, mCurrentLayoutParams);
                    }
                    handled = false;
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // The save is posted to the current thread's looper, so it runs after this
                    // event has been dispatched; it stores the snapped fraction, so 0.97 is saved
                    // as 1.0.
                    Handler handler = new Handler();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mSharedPrefsWrapper.putFloat(mContextRef.get(), MINIMIZE_PRINTER_PREFERENCE_FILE, CURRENT_LOCATION_PERCENT_KEY, getStartLocationPercent());
                        }
                    });
                    handled = false;
                    break;
            }
        }

        return handled;
    }

    @Subscribe
    public void handleWifiChangedEvent(WifiChangedEvent event) {
        notifyWifiChanged();
    }
}
