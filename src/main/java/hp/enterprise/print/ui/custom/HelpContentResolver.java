/*
 * Builds intents that open HelpActivity with an ordered array of layout resource ids to page
 * through, a flag for showing a skip button, and an analytics path string. The layout arrays are
 * fixed once when the class loads: on Lollipop and later the first-run and primary help lists use
 * one set of layouts, while older versions swap some steps for the "_44" layouts. Each public
 * factory picks one array, a skip flag and a path, then delegates to getHelpIntent.
 */
package hp.enterprise.print.ui.custom;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;

import hp.enterprise.print.R;
import hp.enterprise.print.ui.activities.HelpActivity;

public class HelpContentResolver {

    private static final int[] ONBOARDING_FIRST_HELP;
    private static final int[] ONBOARDING_OVERLAY_HELP = {R.layout.fragment_l2p2_tap_bubble};
    private static final int[] ONBOARDING_ANDROID_PRINT_HELP = {
            R.layout.fragment_l2pa_3_dots,
            R.layout.fragment_l2pa_tap_print,
            R.layout.fragment_l2p2_tap_bubble};
    private static final int[] PRIMARY_APP_HELP;

    static {
        // Checked once, in the static initializer, so the result holds for the life of the
        // process; both final arrays must be assigned in each branch or the class will not
        // compile.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ONBOARDING_FIRST_HELP = new int[]{
                    R.layout.fragment_l2p1_print_dest,
                    R.layout.fragment_l2p1_select_jac,
                    R.layout.fragment_l2p1_select_a_printer,
                    R.layout.fragment_l2p1_tap_print_next};

            PRIMARY_APP_HELP = new int[]{
                    R.layout.fragment_l2pa_3_dots,
                    R.layout.fragment_l2pa_tap_print,
                    R.layout.fragment_l2p1_print_dest,
                    R.layout.fragment_l2p1_select_jac,
                    R.layout.fragment_l2p1_select_a_printer,
                    R.layout.fragment_l2p2_tap_bubble,
                    R.layout.fragment_l2p1_tap_print
            };
        } else {
            // Only the destination, JAC and tap-print steps change here; the select-a-printer
            // layout is shared by both branches.
            ONBOARDING_FIRST_HELP = new int[]{
                    R.layout.fragment_l2p1_44_print_dest,
                    R.layout.fragment_l2p1_44_select_jac,
                    R.layout.fragment_l2p1_select_a_printer,
                    R.layout.fragment_l2p1_44_tap_print_next};

            PRIMARY_APP_HELP = new int[]{
                    R.layout.fragment_l2pa_3_dots,
                    R.layout.fragment_l2pa_tap_print,
                    R.layout.fragment_l2p1_44_print_dest,
                    R.layout.fragment_l2p1_44_select_jac,
                    R.layout.fragment_l2p1_select_a_printer,
                    R.layout.fragment_l2p2_tap_bubble,
                    R.layout.fragment_l2p1_44_tap_print
            };
        }
    }

    @NonNull
    public static Intent getOnBoardingFirstHelp(Context context) {
        // The only factory that passes false for the skip flag, so the first-run help offers no
        // skip button.
        return getHelpIntent(context, ONBOARDING_FIRST_HELP, false, "/on_boarding/first_help/");
    }

    @NonNull
    public static Intent getOnBoardingAndroidPrintHelp(Context context) {
        return getHelpIntent(context, ONBOARDING_ANDROID_PRINT_HELP, true, "/on_boarding/android_print_help/");
    }

    @NonNull
    public static Intent getPrimaryAppHelpIntent(Context context) {
        return getHelpIntent(context, PRIMARY_APP_HELP, true, "/dashboard/how_to_print/");
    }

    @NonNull
    public static Intent getOnBoardingOverlayHelp(Context context) {
        Intent intent = getHelpIntent(context, ONBOARDING_OVERLAY_HELP, true, "/on_boarding/overlay_help/");
        // Only the overlay help adds FLAG_ACTIVITY_NEW_TASK, the flag Android requires to start an
        // activity from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @NonNull
    private static Intent getHelpIntent(Context context, int[] intArray, boolean skipButton, String analyticString) {
        Intent intent = new Intent(context, HelpActivity.class);
        // HelpActivity has to read these three extras under the same key strings, since they are
        // plain literals rather than shared constants.
        intent.putExtra("HELP_CONTENT_ANALYTICS_STRING", analyticString);
        intent.putExtra("HELP_CONTENT_INTS", intArray);
        intent.putExtra("SHOW_SKIP_BUTTON", skipButton);
        return intent;
    }
}
