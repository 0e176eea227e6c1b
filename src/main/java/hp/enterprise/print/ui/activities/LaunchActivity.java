/*
 * Routes the user through onboarding as a chain of child screens, each started for a result.
 * onResume picks the next screen from two saved flags: the value-proposition screen until
 * acceptance is saved, and the dashboard once onboarding is marked complete. Otherwise it posts a
 * plugin check on the bus and waits. The reply lands in handleTestPrintServicePluginResponseEvent,
 * and go() then chooses between the pre-checks, the overlay permission screen, or the step saved
 * under LAUNCHER_STEP. onActivityResult advances or resets that saved step and sets
 * mFinishPending, which the following onResume acts on by finishing this activity.
 */
package hp.enterprise.print.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import hp.enterprise.print.R;
import hp.enterprise.print.eventing.events.TestPrintServicePluginRequestEvent;
import hp.enterprise.print.eventing.events.TestPrintServicePluginResponseEvent;
import hp.enterprise.print.ui.custom.HelpContentResolver;
import hp.enterprise.print.util.SharedPreferencesWrapper;

import javax.inject.Inject;

import timber.log.Timber;

public class LaunchActivity extends BaseActivity {

    // request codes for different stages
    // used when sending an intent and coming back to this activity
    public static final int REQUEST_CODE_EULA = 2301;
    public static final int REQUEST_CODE_PRINTER_SETUP = 2302;
    public static final int REQUEST_CODE_PSP_INSTALL = 2303;
    public static final int REQUEST_CODE_DRAW_OVERLAY = 2304; // permission
    public static final int REQUEST_CODE_VALUE_PROP = 2305;
    public static final int REQUEST_CODE_PRINT_TEST_PAGE = 2306;
    public static final int REQUEST_CODE_POST_PRINT_HELP = 2307;
    public static final int REQUEST_CODE_DASHBOARD = 2308;

    // state machine for app-flow
    // these are NOT intent request codes
    // they indicate the NEXT step that should be sent to the user
    public static final String LAUNCHER_STEP = "LAUNCHER_STEP";
    /**
     * Default step when nothing is saved. go() reads LAUNCHER_STEP with this fallback, so a first
     * pass starts at the first help screen.
     */
    public static final int LAUNCHER_STEP_START_PRINTER_SETUP = 211;
    public static final int LAUNCHER_STEP_POST_PRINT_TEST_PAGE = 212;
    public static final int LAUNCHER_STEP_START_PRINT_TEST_PAGE = 213;
    public static final int LAUNCHER_STEP_GO_TO_DASHBOARD = 214;

    public static final int EULA_REQUEST_SUCCESS = 2901;

    // result code returned by the test page print screen once the page was sent
    public static final int RESULT_TEST_PAGE_SENT = 444;

    /**
     * Filled by the activity component's inject call in onCreate, so these fields are null before
     * that call.
     */
    @Inject
    SharedPreferencesWrapper mSharedPrefs;

    @Inject
    Bus mBus;

    /**
     * Latest plugin status from the bus. It stays null until the first reply arrives, and in that
     * case go() only logs.
     */
    TestPrintServicePluginResponseEvent mPspAppStatusEvent = null;

    /**
     * Reset to 0 at the start of every onActivityResult, so only the result just delivered decides
     * whether to finish.
     */
    int mFinishPending = 0;
    // to close the activity
    // if -1 finish is requested, if 0 no finish pending

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_launch);
        // Injection follows setContentView; mBus and mSharedPrefs are first used in onResume.
        getActivityComponent().inject(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so plugin responses are only handled while
        // the activity is in the foreground.
        this.mBus.register(this);

        Timber.d("onResume");

        // onActivityResult runs before onResume, so a flag set there by a returning child screen
        // closes this activity now instead of launching another screen.
        if (mFinishPending == -1) {
            finish();
            return;
        }

        Context context = getApplicationContext();

        // Both flags live in the LAUNCH_PREFS group and default to false, so with nothing saved
        // the value-proposition screen opens.
        final boolean hasAcceptedHpEulaAndAnalytics =
                mSharedPrefs.getBoolean(context, "LAUNCH_PREFS",
                        "HAS_ACCEPTED_HP_EULA_AND_ANALYTICS", false);

        if (!hasAcceptedHpEulaAndAnalytics) {

            Intent intent = new Intent(
                    context.getApplicationContext(), ValuePropActivity.class);
            startActivityForResult(intent, REQUEST_CODE_VALUE_PROP);

        } else {

            final boolean hasCompletedOnBoarding =
                    mSharedPrefs.getBoolean(context, "LAUNCH_PREFS",
                            "HAS_COMPLETED_ON_BOARDING", false);

            // Once this flag is set, the dashboard opens directly and the saved LAUNCHER_STEP is
            // not consulted.
            if (hasCompletedOnBoarding) {

                Intent intent = new Intent(
                        context.getApplicationContext(), DashboardActivity.class);
                startActivityForResult(intent, REQUEST_CODE_DASHBOARD);

            } else {

                // triggers test print service to see if it is still installed

                TestPrintServicePluginRequestEvent testPrintServicePluginRequestEvent =
                        new TestPrintServicePluginRequestEvent();
                // No screen is started here; the flow continues when the response event arrives
                // and handleTestPrintServicePluginResponseEvent calls go().
                mBus.post(testPrintServicePluginRequestEvent);

            }
        }
    }

    private void go() {
        Timber.d("go");

        Context context = getApplicationContext();

        if (mPspAppStatusEvent != null) {

            final boolean isPspInstalled = mPspAppStatusEvent.isPspInstalled();
            final boolean isPrintPluginEnabled = mPspAppStatusEvent.isPrintPluginEnabled();

            // The plugin must be installed and its print plugin enabled; if either is missing, the
            // user is sent to ActivityPreCheck.
            if (isPspInstalled && isPrintPluginEnabled) {

                // The overlay permission check applies only from API 23 (M). On older versions it
                // is skipped and the saved step is used.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                        !Settings.canDrawOverlays(context)) {

                    Intent intent = new Intent(context.getApplicationContext(),
                            PermissionsActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_DRAW_OVERLAY);

                } else {

                    // Example: after the first help screen returns done or skip, the saved value
                    // is 213, so this switch opens PrintActivity.
                    final int lastActivity = mSharedPrefs.getInt(context,
                            "LAUNCH_PREFS", LAUNCHER_STEP, LAUNCHER_STEP_START_PRINTER_SETUP);
                    Intent intent;

                    switch (lastActivity) {

                        case LAUNCHER_STEP_START_PRINTER_SETUP: // =211

                            //generic first help
                            intent = HelpContentResolver.getOnBoardingFirstHelp(context);
                            startActivityForResult(intent, REQUEST_CODE_PRINTER_SETUP);

                            break;

                        case LAUNCHER_STEP_POST_PRINT_TEST_PAGE: // =212

                            intent = HelpContentResolver.getOnBoardingAndroidPrintHelp(context);

                            startActivityForResult(intent, REQUEST_CODE_POST_PRINT_HELP);

                            break;

                        case LAUNCHER_STEP_START_PRINT_TEST_PAGE: // =213
                            intent = new Intent(context, PrintActivity.class);

                            startActivityForResult(intent, REQUEST_CODE_PRINT_TEST_PAGE);
                            break;

                        case LAUNCHER_STEP_GO_TO_DASHBOARD: // =214
                            startActivityForResult(new Intent(context, DashboardActivity.class),
                                    REQUEST_CODE_DASHBOARD);
                            break;

                        // Unknown saved values fall back to the dashboard, the same as step 214.
                        default:
                            startActivityForResult(new Intent(context, DashboardActivity.class),
                                    REQUEST_CODE_DASHBOARD);
                    }
                }

            } else {
                // send user to perform pre-checks
                startActivityForResult(new Intent(context, ActivityPreCheck.class),
                        REQUEST_CODE_PSP_INSTALL);
            }
        } else {
            Timber.d("go else");
        }
    }

    /**
     * Stores the event before calling go(), since go() reads the status from the field rather than
     * from a parameter.
     */
    @Subscribe
    public void handleTestPrintServicePluginResponseEvent(TestPrintServicePluginResponseEvent event) {
        Timber.d("handleTestPrintServicePluginResponse");
        // Saves TestPrintServicePluginResponseEvent data to use when needed.
        mPspAppStatusEvent = event;
        go();

    }

    @Override
    protected void onPause() {
        super.onPause();
        this.mBus.unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mFinishPending = 0;
        switch (requestCode) {

            // Backing out of the value proposition closes the launcher instead of reopening that
            // screen on the next onResume.
            case REQUEST_CODE_VALUE_PROP:
                if (resultCode == RESULT_CANCELED) {
                    mFinishPending = -1;
                }
                break;

            case REQUEST_CODE_PSP_INSTALL:
                if ( resultCode == RESULT_CANCELED) {
                    mFinishPending = -1;
                }
                break;

            case REQUEST_CODE_DRAW_OVERLAY:
                if ( resultCode == RESULT_CANCELED) {
                    mFinishPending = -1;
                }
                break;
            // Done or skip from the first help advances the saved step to the test print; any
            // other non-cancel code leaves the step as it was.
            case REQUEST_CODE_PRINTER_SETUP:

                if (resultCode == RESULT_CANCELED) {
                    mFinishPending = -1;
                } else if (resultCode == HelpActivity.RESULT_CODE_DONE ||
                        resultCode == HelpActivity.RESULT_CODE_SKIP) {
                    mSharedPrefs.putInt(getApplicationContext(), "LAUNCH_PREFS", LAUNCHER_STEP, LAUNCHER_STEP_START_PRINT_TEST_PAGE);
                }
                break;
            case REQUEST_CODE_PRINT_TEST_PAGE:

                Timber.d("back from print: " + resultCode);
                // Cancelling resets to the very first step, so the next pass shows the first help
                // again.
                if (resultCode == RESULT_CANCELED) {

                    // reset
                    mSharedPrefs.putInt(getApplicationContext(), "LAUNCH_PREFS", LAUNCHER_STEP, LAUNCHER_STEP_START_PRINTER_SETUP);

                    mFinishPending = -1;
                } else {

                    // Example: result 444 finishes the launcher. In both non-cancel cases the step
                    // becomes 212, so the next pass resumes at the post-print help screen.
                    if (resultCode == RESULT_TEST_PAGE_SENT) {
                        mFinishPending = -1;
                    }
                    mSharedPrefs.putInt(getApplicationContext(), "LAUNCH_PREFS", LAUNCHER_STEP, LAUNCHER_STEP_POST_PRINT_TEST_PAGE);
                }
                break;

            // Cancelling keeps step 212 so the help is shown again next time; any other result
            // moves on to 214, the dashboard.
            case REQUEST_CODE_POST_PRINT_HELP:
                Timber.d("back from print: " + resultCode);
                if (resultCode == RESULT_CANCELED) {
                    // incomplete print
                    mSharedPrefs.putInt(getApplicationContext(), "LAUNCH_PREFS", LAUNCHER_STEP, LAUNCHER_STEP_POST_PRINT_TEST_PAGE);
                    mFinishPending = -1;
                } else {
                    mSharedPrefs.putInt(getApplicationContext(), "LAUNCH_PREFS", LAUNCHER_STEP, LAUNCHER_STEP_GO_TO_DASHBOARD);
                }
                break;
            // Returning from the dashboard closes the launcher whatever the result code.
            case REQUEST_CODE_DASHBOARD:
                mFinishPending = -1;
                break;
            default:
        }
    }

}
