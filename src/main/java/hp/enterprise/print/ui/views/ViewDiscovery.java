/*
 * Runs a full-screen overlay window that shows a tabbed pager of discovery pages, can be dragged
 * or flung downward, and hosts an inline credentials dialog for a printer. draw() adds the view to
 * the WindowManager, slides it up, schedules the pager setup and asks the bus for the selected
 * device; later bus events move tabs, resize the window, forward back presses and Wi-Fi changes.
 * onTouch records the drag distance in mDeltaY, and animate() reads it on dismissal to choose its
 * exit animation. For the dialog, DisplayAuthUiRequestEvent stores mAuthDevice, ok() posts an
 * AuthRequestEvent, and handleAuthResponseEvent compares the response with that device's IP.
 */
package hp.enterprise.print.ui.views;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.squareup.otto.Subscribe;

import hp.enterprise.print.R;
import hp.enterprise.print.WindowUtils;
import hp.enterprise.print.dagger.AndroidApplication;
import hp.enterprise.print.eventing.events.AuthRequestEvent;
import hp.enterprise.print.eventing.events.AuthResponseEvent;
import hp.enterprise.print.eventing.events.BackPressedRequestEvent;
import hp.enterprise.print.eventing.events.DataPayloadRequestEvent;
import hp.enterprise.print.eventing.events.DeviceSelectedRequestEvent;
import hp.enterprise.print.eventing.events.DisplayAuthUiRequestEvent;
import hp.enterprise.print.eventing.events.GetSelectedDeviceRequestEvent;
import hp.enterprise.print.eventing.events.MoveToTabRequestEvent;
import hp.enterprise.print.eventing.events.SearchViewStateChangeRequestEvent;
import hp.enterprise.print.eventing.events.SelectedDeviceResponseEvent;
import hp.enterprise.print.eventing.events.StartPseudoActivityRequestEvent;
import hp.enterprise.print.eventing.events.WifiChangedEvent;
import hp.enterprise.print.printer.PSPIntentTranslator;
import hp.enterprise.print.printer.Printer;
import hp.enterprise.print.ui.controllers.IOverlayCallback;
import hp.enterprise.print.ui.custom.NoSwipeViewPager;
import hp.enterprise.print.util.SecuredString;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

import timber.log.Timber;

public class ViewDiscovery extends ViewAbstractBus implements View.OnTouchListener, GestureDetector.OnGestureListener {
    private static final String EMPTY_STRING = "";
    @Inject
    PagerAdapterTab mAdapter;

    @BindView(R.id.invalid_tv)
    TextView mInvalidPrompt;

    @BindView(R.id.ipps_warning)
    TextView mIppsWarning;

    @BindView(R.id.credentials)
    TextView mCredentials;

    @BindView(R.id.auth_dialog)
    RelativeLayout mAuthDialog;

    @BindView(R.id.viewpager)
    NoSwipeViewPager mViewPager;

    @BindView(R.id.scroll_view)
    ScrollView mScrollView;

    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;

    @BindView(R.id.auth_ok_button)
    TextView mOkButton;

    @BindView(R.id.auth_username_et)
    EditText mUsername;

    @BindView(R.id.auth_password_et)
    EditText mPassword;

    /**
     * Holds the pager-setup subscription so that stop() can cancel it if the setup has not run
     * yet.
     */
    Disposable mDisposeable;

    private GestureDetectorCompat mGestureDetector;
    private VelocityTracker mVelocityTracker;
    /**
     * mDownY is the raw Y of the last ACTION_DOWN and goes back to 0 on ACTION_UP; mDeltaY is the
     * current drag distance, positive downward, and animate() reads it later.
     */
    private float mDownY = 0.0f;
    private float mSlop;
    private float mDeltaY = 0.0f;

    /**
     * Set in inflateUI from ViewConfiguration, so it stays 0 until draw() has run; compared in
     * pixels per second on ACTION_UP.
     */
    private int mMinFlingVelocity;
    /**
     * The printer whose credentials the dialog is asking for, or null when no request is pending;
     * handleAuthResponseEvent treats null as a cancelled request.
     */
    private Printer mAuthDevice = null;

    //dialog validations
    private boolean mEnableOkPassword = false;
    private boolean mEnableOkUsername = false;

    @Inject
    protected PSPIntentTranslator mPSPIntentTranslator;

    public ViewDiscovery(Context context) {
        super(context);
        ((AndroidApplication) context).getApplicationComponent().inject(this);
        final Context uiContext = mContextRef.get();
        mGestureDetector = new GestureDetectorCompat(uiContext, this);
        // The drag threshold comes from a dimension resource (in pixels) rather than from
        // ViewConfiguration's touch slop.
        mSlop = uiContext.getResources().getDimension(R.dimen.touch_slop);
    }

    @Override
    protected String getAnalyticsName() {
        return "/overlay/discovery/";
    }

    @Override
    protected void redraw() {
        Context uiContext = mContextRef.get();
        WindowManager windowManager = (WindowManager) uiContext.getSystemService(Context.WINDOW_SERVICE);
        windowManager.updateViewLayout(mView, getLayoutParams(uiContext));
        mAdapter.notifyTabsRotation();
    }

    private void inflateUI() {
        // Inflation and pager scheduling come first; then the window is added with full-height
        // params and mAnimationView is slid up with prop_slide_up.
        initView(R.layout.view_discovery);
        Context uiContext = mContextRef.get();
        WindowManager windowManager = (WindowManager) uiContext.getSystemService(Context.WINDOW_SERVICE);

        WindowManager.LayoutParams params = getLayoutParams(uiContext);
        windowManager.addView(mView, params);

        final Animator animation = AnimatorInflater.loadAnimator(mContextRef.get(),
                R.animator.prop_slide_up);
        animation.setTarget(mAnimationView);
        animation.start();

        ViewConfiguration vc = ViewConfiguration.get(uiContext);

        // Density-scaled minimum fling speed, compared against the tracker's velocity on
        // ACTION_UP.
        mMinFlingVelocity = vc.getScaledMinimumFlingVelocity();

        mView.setOnTouchListener(this);
        setRotationListener();
        // Reports the launch with the same screen path that getAnalyticsName returns.
        mBus.post(new DataPayloadRequestEvent("/overlay/discovery/",
                "discovery_tab_navigation", "discovery_view_launched"));
    }

    @Override
    protected void initView(int layoutID) {
        super.initView(layoutID);

        // Pager setup runs inside a Completable on the main thread. stop() disposes it
        // if the overlay closes first.
        mDisposeable = Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(@NonNull CompletableEmitter e) throws Exception {
                Timber.d("discoveryView  " + Thread.currentThread().getName());

                // Because the Completable subscribes on the main-thread scheduler, this body may
                // run after initView has returned, not inside it.
                mViewPager.setAdapter(mAdapter);
                // Keeps one neighbouring page on each side alive while it is off screen.
                mViewPager.setOffscreenPageLimit(1);
                mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        super.onPageSelected(position);
                        // Swiping is disabled, so page changes come only from setCurrentItem (for
                        // example handleMoveToTabRequestEvent); each change clears focus on the
                        // new page and hides the keyboard.
                        mAdapter.get(position).notifyClearFocus();
                        dismissKeyboard();
                    }
                });
                mViewPager.setSwipeEnabled(false);
                final Bundle args = mArgs;
                // The start tab is 0 unless mArgs carries ARG_START_TAB; for example,
                // ARG_START_TAB=2 opens the third page.
                int defaultTab = 0;
                if (args != null && args.containsKey("ARG_START_TAB")) {
                    defaultTab = args.getInt("ARG_START_TAB", defaultTab);
                }

                mViewPager.setCurrentItem(defaultTab);
                // Completing the Completable marks the subscription as disposed, so a later stop()
                // finds nothing to cancel.
                e.onComplete();
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    @Override
    public void stop(IOverlayCallback finishListener) {
        // Runs the base stop, then cancels the pager setup only if it is still pending.
        super.stop(finishListener);
        if(mDisposeable != null && !mDisposeable.isDisposed())
            mDisposeable.dispose();
    }

    @NonNull
    private WindowManager.LayoutParams getLayoutParams(Context uiContext) {
        Point windowSize = WindowUtils.getWindowSize(uiContext);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                (int) (windowSize.y * 1.0), WindowManager.LayoutParams.TYPE_PHONE, getWindowFlags(),
                PixelFormat.TRANSLUCENT);

        params.gravity = Gravity.START | Gravity.TOP;
        params.x = 0;
        params.y = (int) (windowSize.y - (windowSize.y * 1.0));

        return params;
    }

    /**
     * Changes mView's current params in place and reapplies them; with the 1.0 factor both
     * branches give full height and y = 0, e.g. collapsed: height 1920, y = 1920 - 1920 = 0.
     */
    private void alterViewHeight(boolean isExpanded) {
        Context uiContext = mContextRef.get();
        Point windowSize = WindowUtils.getWindowSize(uiContext);

        WindowManager windowManager = (WindowManager) mContextRef.get().getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) mView.getLayoutParams();
        if (isExpanded) {
            params.height = windowSize.y;
            //IF YOU EXPAND OVER TOP BAR, MOVE VIEW TO THE TOP
            params.y = 0;
        } else {
            params.height = (int) (windowSize.y * 1.0);
            params.y = windowSize.y - params.height;
        }
        windowManager.updateViewLayout(mView, params);
    }

    @Override
    public void dismiss(Animator.AnimatorListener listener) {
        animate(listener);
        mAdapter.stop();
    }

    @Override
    public boolean notFocusable() {
        return false;
    }

    private void animate(Animator.AnimatorListener listener) {
        Context uiContext = mContextRef.get();

        Point windowSize = WindowUtils.getWindowSize(uiContext);
        // If the last gesture left the view dragged more than mSlop downward (e.g. slop 16 px,
        // drag 40 px), it keeps sliding to the window height from where it is; otherwise the
        // prop_slide_down animator plays.
        if (mDeltaY != 0 && mDeltaY > mSlop) {
            mAnimationView.animate()
                    .translationY(windowSize.y)
                    .setListener(listener)
                    .setDuration(mShortAnimationTime)
                    .start();
        } else {
            final Animator animation = AnimatorInflater.loadAnimator(mContextRef.get(),
                    R.animator.prop_slide_down);
            animation.setTarget(mAnimationView);
            animation.addListener(listener);
            animation.start();
        }
        // Reset so that a later dismissal is not driven by an old drag.
        mDeltaY = 0.0f;
   }

    @Override
    public void draw() {
        inflateUI();
        // The reply arrives in handleSelectedDeviceResponseEvent; a null printer there leaves the
        // adapter unchanged.
        mBus.post(new GetSelectedDeviceRequestEvent());
    }

    @Subscribe
    public void handleSelectedDeviceResponseEvent(SelectedDeviceResponseEvent response) {
        Printer device = response.getPrinter();
        if (device != null) {
            mAdapter.notifySelectedDevice(device);
        }
    }

    @Subscribe
    public void handleSearchViewExpandedRequestEvent(SearchViewStateChangeRequestEvent response) {
        // When the search view expands or collapses, the window height is recomputed through
        // alterViewHeight.
        alterViewHeight(response.getIsExpanded());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The tracker is obtained on the first touch and reused for every later gesture.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        // Computed before the switch from the last stored mDownY, so on ACTION_UP it holds the
        // final drag distance that animate() reads later.
        mDeltaY = event.getRawY() - mDownY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:

                mVelocityTracker.clear();
                mVelocityTracker.addMovement(event);

                mDownY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                mVelocityTracker.addMovement(event);

                if (mAnimationView != null) {
                    // The view follows the finger; an upward drag gives a negative translation.
                    mAnimationView.setTranslationY(mDeltaY);
                    mAnimationView.invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                mVelocityTracker.addMovement(event);

                // Units of 1000 give pixels per second, the same unit as mMinFlingVelocity.
                mVelocityTracker.computeCurrentVelocity(1000);
                // A drag past the slop that is also faster than the minimum fling (e.g. 100 px at
                // 2000 px/s) leaves the view where it is; anything else snaps it back to 0.
                if ((mDeltaY > mSlop) && (mVelocityTracker.getYVelocity() > mMinFlingVelocity)) {
                    Timber.d("HS beat slop and minFlingVelocity");
                } else {
                    Timber.d("HS return to start ");
                    //return to start state
                    if (mAnimationView != null) {
                        mAnimationView.animate()
                                .translationY(0.0f)
                                .setDuration(mShortAnimationTime)
                                .start();
                    }
                }
                // Cleared so that the next gesture measures from its own ACTION_DOWN.
                mDownY = 0.0f;
                break;
            default:
                break;
        }

        // Every event is also fed to the gesture detector, whose result becomes this listener's
        // return value, so onFling can react.
        return mGestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        Timber.d("HS fling");
        // The first event of a fling can be null, so without both events there is nothing to
        // measure.
        if (e1 == null || e2 == null) {
            return false;
        }
        boolean handled = false;
        float dx = e1.getRawX() - e2.getRawX();
        float dy = e2.getRawY() - e1.getRawY();
        Timber.d("HS dx & dy " + dx + " " + dy);
        // Only a fling that is mostly vertical and downward counts, e.g. dx = 30, dy = 400; it
        // requests the minimized printer view.
        if (Math.abs(dy) > Math.abs(dx) && (dy > 0)) {
            Timber.d("HS fling start new");
            mBus.post(new StartPseudoActivityRequestEvent(ViewMinimizedPrinter.class, null));
            handled = true;
        }
        return handled;
    }

    @Subscribe
    public void handleMoveToTabRequestEvent(MoveToTabRequestEvent event) {
        // The tab id serves both as the pager index and as the page that gets focus.
        mViewPager.setCurrentItem(event.getTabId());
        mAdapter.notifyFocus(event.getTabId());
    }

    @Subscribe
    @Deprecated
    public void handleDisplayAuthUiRequestEvent(DisplayAuthUiRequestEvent request) {
        // Shows the dialog for the requested device, shows the IPPS warning only when the device
        // is not security-trusted, and resets both validation flags so OK stays disabled until the
        // fields are checked again.
        mAuthDevice = request.getDevice();
        mCredentials.setText(mContextRef.get().getString(R.string.enter_credentials_to_access_parameterized, mAuthDevice.getModelName()));
        mAuthDialog.setVisibility(View.VISIBLE);
        mIppsWarning.setVisibility(mAuthDevice.isSecurityTrusted() ? View.GONE : View.VISIBLE);
        hideProgress();
        mEnableOkPassword = false;
        mEnableOkUsername = false;
        updateOkButton();
        mAuthDialog.postInvalidate();
    }

    private void updateOkButton() {
        // OK is enabled only when both the username and password checks pass.
        mOkButton.setEnabled(mEnableOkPassword && mEnableOkUsername);
    }

    @OnClick(R.id.auth_cancel_button)
    protected void cancel() {
        dismissKeyboard();
        dismissUI();
        mAuthDevice = null;
    }

    private void dismissUI() {
        // Clearing the fields fires the OnTextChanged handlers, which set both flags to false and
        // hide the error prompt.
        mPassword.setText(EMPTY_STRING);
        mUsername.setText(EMPTY_STRING);
        mAuthDialog.setVisibility(View.GONE);
        hideProgress();
        mAuthDialog.postInvalidate();
    }

    private void dismissKeyboard() {
        InputMethodManager imm = (InputMethodManager) mContextRef.get().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The password field's window token stands for the whole overlay window, so the keyboard
        // is hidden whichever field has focus.
        imm.hideSoftInputFromWindow(mPassword.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
        mAuthDialog.postInvalidate();
    }

    @OnTextChanged(R.id.auth_password_et)
    void passwordChanged(CharSequence s) {
        // The password needs at least 8 characters, so 7 keeps OK disabled; any edit also hides an
        // earlier error.
        mEnableOkPassword = s != null && s.length() >= 8;
        mInvalidPrompt.setVisibility(View.GONE);
        updateOkButton();
        mAuthDialog.postInvalidate();
    }

    @OnTextChanged(R.id.auth_username_et)
    void usernameChanged(CharSequence s) {
        // Any non-empty username passes.
        mEnableOkUsername = s != null && s.length() >= 1;
        mInvalidPrompt.setVisibility(View.GONE);
        updateOkButton();
        mAuthDialog.postInvalidate();
    }

    @OnClick(R.id.auth_container_view)
    void dialogCenterClick() { }

    @OnClick(R.id.auth_root_view)
    void dialogClick() {
        cancel();
    }

    @OnClick(R.id.auth_ok_button)
    protected void ok() {
        dismissKeyboard();
        showProgress();
        mInvalidPrompt.setVisibility(View.GONE);
        mOkButton.setEnabled(false);
        final Intent authIntent = mPSPIntentTranslator.getAuthRequestIntent(mAuthDevice,
                mUsername.getText().toString(), new SecuredString(mPassword.getText().toString()));
        mBus.post(new AuthRequestEvent(authIntent));

        mAuthDialog.postInvalidate();
    }

    private void showProgress() {
        mScrollView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        mProgressBar.setVisibility(View.GONE);
        mScrollView.setVisibility(View.VISIBLE);
    }

    @Subscribe
    public void handleAuthResponseEvent(AuthResponseEvent event) {
        // Progress is hidden and the OK state is restored from the flags before the outcome is
        // handled.
        hideProgress();
        updateOkButton();
        if (mAuthDevice == null) {
            cancel();
        } else if (mAuthDevice.getIp().equals(event.getAuthDeviceId())) {
            final String result = event.getResult();
            Timber.d("handleAuthResponseEvent: " + result);
            // On SUCCESS, the credentials go to the rest of the app in a
            // DeviceSelectedRequestEvent, the minimized printer view is requested, and the dialog
            // state is cleared.
            if (TextUtils.equals(result, "SUCCESS")) {
                final String userName = mUsername.getText().toString();
                final SecuredString securedString = new SecuredString(mPassword.getText().toString());
                mPSPIntentTranslator.getDeviceSelectedIntent(mAuthDevice, userName, securedString);
                DeviceSelectedRequestEvent deviceSelected = new DeviceSelectedRequestEvent(mAuthDevice);
                Timber.d("handleAuthResponseEvent: adding username ");
                deviceSelected.setUsername(userName);
                Timber.d("handleAuthResponseEvent: adding password ");
                deviceSelected.setSecuredString(securedString);
                mBus.post(deviceSelected);
                mBus.post(new StartPseudoActivityRequestEvent(ViewMinimizedPrinter.class, null));
                mAuthDevice = null;
                dismissUI();
            } else if (TextUtils.equals(result, "communication-error")) {
                mInvalidPrompt.setText(R.string.unable_to_connect);
                mInvalidPrompt.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(result, "invalid-credentials")) {
                mInvalidPrompt.setText(R.string.invalid_username_and_or_password);
                mInvalidPrompt.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(result, "UNKNOWN")) {
                mInvalidPrompt.setText(R.string.unknown);
                mInvalidPrompt.setVisibility(View.VISIBLE);
            }
        } else {
            mInvalidPrompt.setVisibility(View.VISIBLE);
        }
        mAuthDialog.postInvalidate();
    }

    @Subscribe
    public void handleBackPressedRequestEvent(BackPressedRequestEvent response) {
        // Back presses are handed to the pager adapter.
        mAdapter.backButtonPressed();
    }

    @Subscribe
    public void handleWifiChangedEvent(WifiChangedEvent event) {
        notifyWifiChanged();
    }
}
