/*
 * Shows the license agreement as a system-alert overlay window pinned to the bottom of the screen,
 * then a second step asking for anonymous usage data consent, and finally posts a bus request to
 * start the discovery view. draw inflates the layout, adds it to the WindowManager with a slide-up
 * animation, posts a device-unselected event, and reads the managed-configuration value for data
 * collection. The visible step follows the HAS_ACCEPTED_EULA preference and mShowAnalytics, which
 * acceptBtn switches. A non-null managed value skips the consent step and overrides the checkbox.
 */
package hp.enterprise.print.ui.views;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import hp.enterprise.print.R;
import hp.enterprise.print.WindowUtils;
import hp.enterprise.print.dagger.AndroidApplication;
import hp.enterprise.print.eventing.events.DeviceUnSelectedRequestEvent;
import hp.enterprise.print.eventing.events.HideExtensionUIRequestEvent;
import hp.enterprise.print.eventing.events.StartPseudoActivityRequestEvent;
import hp.enterprise.print.ui.activities.EulaActivity;
import hp.enterprise.print.util.ManagedConfigurationsHelper;

import javax.inject.Inject;

import timber.log.Timber;

public class ViewEula
        extends ViewAbstractBus {

    @BindView(R.id.eula_layout) protected LinearLayout mEula;
    @BindView(R.id.analytics_layout) protected LinearLayout mAnalytics;
    @BindView(R.id.analytics_checkbox) protected CheckBox mEulaCheckbox;
    @BindView(R.id.eula_next_button) protected TextView mNextTv;

    /**
     * Null when no managed configuration applies; otherwise it decides the stored opt-in and pins
     * the checkbox. Filled by initRestrictions during draw.
     */
    private Boolean mManagedAllowAnonymousUsageDataCollection;

    /**
     * True while the consent step is showing; it chooses which branch acceptBtn takes.
     */
    boolean mShowAnalytics = false;

    private void initRestrictions(Context context) {

        mManagedAllowAnonymousUsageDataCollection =
                ManagedConfigurationsHelper.enableAnalyticsAllowAnonymousUsageDataCollectionBasedOnRestrictions(context);
    }

    @Override
    protected String getAnalyticsName() {
        return "/overlay/eula/";
    }

    @Inject
    public ViewEula(Context context) {
        super(context);
        // The context passed in must be the application object itself, or this cast throws
        // ClassCastException.
        AndroidApplication app = (AndroidApplication) context;
        app.getApplicationComponent().inject(this);
    }

    @Override
    protected void redraw() {
        Context context = mContextRef.get();
        WindowManager winMan = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        winMan.updateViewLayout(mView, getLayoutParams(context));
        mAnimationView.postInvalidate();
    }

    @SuppressWarnings("deprecation")
    @NonNull
    private WindowManager.LayoutParams getLayoutParams(Context context) {
        Point windowSize = WindowUtils.getWindowSize(context);
        @SuppressWarnings("deprecation")
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                getWindowFlags(),
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = 0;
        // measure(0,0) passes an unspecified spec on both axes, so the measured height is the
        // content's natural height. Anchoring the window's top at the window height minus that
        // height puts its bottom at the screen edge: for a 1920 px window and 700 px of content, y
        // is 1220.
        mView.measure(0,0);
        params.y = windowSize.y - mView.getMeasuredHeight();
        return params;
    }

    private void inflateUI() {
        // initView must inflate mView before getLayoutParams measures it and before it is added to
        // the window.
        initView(R.layout.view_eula);
        populateViews();
        Context context = mContextRef.get();
        WindowManager winMan = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = getLayoutParams(context);
        winMan.addView(mView, params);
        Animator anim = AnimatorInflater.loadAnimator(mContextRef.get(), R.animator.prop_slide_up);
        anim.setTarget(mAnimationView);
        anim.start();

        setRotationListener();
    }

    @Override
    protected void initView(int layoutId) {
        super.initView(layoutId);

        // If HAS_ACCEPTED_EULA is already true, the overlay opens directly on the consent step
        // with the Next label. Otherwise it shows the license with the Accept label.
        showAnalytics(mSharedPrefsWrapper.getBoolean(mContextRef.get(),
                "LAUNCH_PREFS", "HAS_ACCEPTED_EULA", false));
        Timber.d("request focus: " + mAnimationView.requestFocus());
    }

    private void showAnalytics(boolean showAnalytics) {
        // Exactly one of the two layouts is visible at a time. GONE removes the hidden step from
        // layout entirely.
        mShowAnalytics = showAnalytics;
        mNextTv.setText(showAnalytics ? R.string.next : R.string.accept);
        mAnalytics.setVisibility(mShowAnalytics ? View.VISIBLE : View.GONE);
        mEula.setVisibility(!mShowAnalytics ? View.VISIBLE : View.GONE);
        mAnimationView.postInvalidate();
    }

    @Override
    public void dismiss(Animator.AnimatorListener animationListener) {
        Animator anim = AnimatorInflater.loadAnimator(mContextRef.get(), R.animator.prop_slide_down);
        anim.setTarget(mAnimationView);
        anim.addListener(animationListener);
        anim.start();
    }

    @Override
    public boolean notFocusable() {
        return true;
    }

    @SuppressWarnings("EmptyMethod")
    private void populateViews() {
    }

    @Override
    public void draw() {
        inflateUI();

        mBus.post(new DeviceUnSelectedRequestEvent());
        // Read after inflating, so initView's choice of step never depends on the managed value.
        initRestrictions(mContextRef.get());
    }

    /**
     * On the consent step, sets all three acceptance flags, takes the opt-in from the managed
     * value or else from the checkbox, and starts discovery. On the license step, it records
     * acceptance. With a managed value it also sets the consent flags and the opt-in and goes
     * straight to discovery; without one it switches to the consent step. Trace with no managed
     * value: tap one shows the consent step, and tap two with the box checked stores opt-in true
     * and starts discovery.
     */
    @OnClick(R.id.eula_next_button) public void acceptBtn(){
        Context context = mContextRef.get();

        if (mShowAnalytics) {
            mSharedPrefsWrapper.putBoolean(context, "LAUNCH_PREFS", "HAS_ACCEPTED_EULA", true);
            mSharedPrefsWrapper.putBoolean(context, "LAUNCH_PREFS", "HAS_ACCEPTED_HP_ANALYTICS", true);
            mSharedPrefsWrapper.putBoolean(context, "LAUNCH_PREFS", "HAS_ACCEPTED_HP_EULA_AND_ANALYTICS", true);

            if (mManagedAllowAnonymousUsageDataCollection != null) {
                mSharedPrefsWrapper.putBoolean(context, "LAUNCH_PREFS", "KEY_HP_ANALYTICS_OPTED_IN",
                        mManagedAllowAnonymousUsageDataCollection);
            } else {
                mSharedPrefsWrapper.putBoolean(context, "LAUNCH_PREFS",
                        "KEY_HP_ANALYTICS_OPTED_IN", mEulaCheckbox.isChecked());
            }

            mBus.post(new StartPseudoActivityRequestEvent(ViewDiscovery.class, null));
        } else {
            mSharedPrefsWrapper.putBoolean(context, "LAUNCH_PREFS",
                    "HAS_ACCEPTED_EULA", true);

            // analytics consent is set by managed configuration, so the analytics step is skipped
            if (mManagedAllowAnonymousUsageDataCollection != null) {
                mSharedPrefsWrapper.putBoolean(context, "LAUNCH_PREFS",  "HAS_ACCEPTED_EULA", true);
                mSharedPrefsWrapper.putBoolean(context, "LAUNCH_PREFS", "HAS_ACCEPTED_HP_ANALYTICS", true);
                mSharedPrefsWrapper.putBoolean(context, "LAUNCH_PREFS", "HAS_ACCEPTED_HP_EULA_AND_ANALYTICS", true);
                mSharedPrefsWrapper.putBoolean(context, "LAUNCH_PREFS", "KEY_HP_ANALYTICS_OPTED_IN", mManagedAllowAnonymousUsageDataCollection);

                mBus.post(new StartPseudoActivityRequestEvent(ViewDiscovery.class, null));
            } else {
                // showAnalytics sets mShowAnalytics, so the next tap on the same button takes the
                // first branch.
                showAnalytics(true);
                mSharedPrefsWrapper.putBoolean(context, "LAUNCH_PREFS", "HAS_ACCEPTED_EULA", true);
            }
        }
    }

    @OnClick(R.id.eula_learn_more_textview) public void learnMore(){
        mBus.post(new HideExtensionUIRequestEvent());
        Context context = mContextRef.get();
        final Intent intent = getEulaIntent(context, EulaActivity.PRIVACY_FRAG_TYPE);
        context.startActivity(intent);
    }

    @OnClick(R.id.eula_link_tv) public void eula(){
        mBus.post(new HideExtensionUIRequestEvent());
        Context context = mContextRef.get();
        final Intent intent = getEulaIntent(context, EulaActivity.EULA_FRAG_TYPE);
        context.startActivity(intent);
    }

    /* build intent related to eula and privacy fragment */
    public static Intent getEulaIntent(Context context, int fragmentType) {
        Intent intent = new Intent(context, EulaActivity.class);
        // NEW_TASK lets a non-activity context start the activity. Together with CLEAR_TASK, any
        // existing task for it is cleared first, so the activity starts as that task's root.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("FRAGMENT_TYPE", fragmentType);
        return intent;
    }

    @OnClick(R.id.eula_privacy_link_textview) public void privacyStatement(){
        mBus.post(new HideExtensionUIRequestEvent());
        // Opens the privacy page in whichever app handles ACTION_VIEW for that URI. NEW_TASK is
        // needed because this context need not be an activity.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example/privacy/privacy.html"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContextRef.get().startActivity(intent);
    }

    @OnClick(R.id.analytics_checkbox) public void onClick() {
        // CheckBox toggles itself before this handler runs, so with a managed value the box is set
        // back to that value after each tap. Without one, the toggled state is kept and later read
        // by acceptBtn.
        if ( mManagedAllowAnonymousUsageDataCollection != null ) {
            // force update the value
            mEulaCheckbox.setChecked(mManagedAllowAnonymousUsageDataCollection);
        }
    }
}
