/*
 * Drives the printer picker through Robolectric from the PSP's side, and checks the log-in step
 * for a printer whose resolved TXT record asks for a user name and password. Each test calls
 * tapLockedPrinter, which opens the picker for an api-version, has the PSP resolve one local
 * printer and taps its row. With api-version 1 the tap opens a credentials dialog; the tests fill
 * it, press OK, read the validate-user intent the app sent and answer with a return intent, with
 * or without an authentication-error. With api-version 2 the tap selects the printer at once.
 * tapLockedPrinter sets mPsp and mOverlay, so it must run before enter or text.
 */
package hp.enterprise.print.ui.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import hp.enterprise.print.R;
import hp.enterprise.print.host.AppHost;
import hp.enterprise.print.host.PspClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * A printer that asks for a user name and password, tapped in the picker that a PSP of
 * api-version 1 opened.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AuthenticationTest {
    /**
     * Actions that the tests read back with PspClient.last to see what the app sent.
     */
    private static final String VALIDATE_USER = "org.androidprinting.intent.ACTION_VALIDATE_USER";
    private static final String SET_SELECTED = "hp.enterprise.print.intent.ACTION_SET_SELECTED_PRINTER";

    /**
     * The PSP end of the exchange, replaced by each call to tapLockedPrinter.
     */
    private PspClient mPsp;
    /**
     * The picker's overlay window, set inside printerRow while idleUntil polls it.
     */
    private View mOverlay;

    @Test
    public void authentication() throws Exception {
        tapLockedPrinter(1);
        View dialog = mOverlay.findViewById(R.id.auth_dialog);
        assertEquals(View.VISIBLE, dialog.getVisibility());
        // The message uses the model name passed to resolvedLocalPrinter ("HP LaserJet M507"), not
        // the row's title "Floor2 LaserJet".
        assertEquals("Enter your credentials to access HP LaserJet M507", text(R.id.credentials));

        enter("alice", "secret12");
        AppHost.screenshot(mOverlay, "credentials-dialog");
        mOverlay.findViewById(R.id.auth_ok_button).performClick();
        // Lets the click's work run so the validate-user intent exists before last reads it.
        AppHost.idle();
        Intent validate = mPsp.last(VALIDATE_USER);
        assertEquals("127.0.0.1", validate.getStringExtra("printer-address"));
        assertEquals("alice", validate.getStringExtra("job-username"));
        // the password travels as a char array (SecuredString)
        assertEquals("secret12", new String(validate.getCharArrayExtra("job-password")));

        // no authentication-error: the user is valid and the printer is selected
        mPsp.send(new Intent("org.androidprinting.intent.ACTION_RETURN_VALIDATE_USER")
                .putExtra("printer-address", "127.0.0.1"));
        // Advances the main looper's clock by a second, so work posted with a delay runs too, not
        // only work that is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, dialog.getVisibility());
        Intent selected = mPsp.last(SET_SELECTED);
        // At api-version 1 the selection carries device_type and printer-id; at api-version 2 (see
        // laterApiVersionsSelectWithoutTheDialog) the test reads device-identifier instead.
        assertEquals("LOCAL_NETWORK", selected.getStringExtra("device_type"));
        assertEquals("127.0.0.1", selected.getStringExtra("printer-id"));
    }

    @Test
    public void okNeedsUserNameAndPasswordOfEightCharacters() throws Exception {
        tapLockedPrinter(1);
        View ok = mOverlay.findViewById(R.id.auth_ok_button);
        assertFalse(ok.isEnabled());
        // Seven characters keep OK disabled and eight enable it, so the password needs at least
        // eight.
        enter("alice", "secret1");
        assertFalse(ok.isEnabled());
        enter("alice", "secret12");
        assertTrue(ok.isEnabled());
        // An empty user name disables OK again even with a valid password.
        enter("", "secret12");
        assertFalse(ok.isEnabled());
    }

    @Test
    public void failedValidationShowsItsMessageAndKeepsTheDialog() throws Exception {
        tapLockedPrinter(1);
        enter("alice", "secret12");
        // Each pair is an error code the PSP returns and the message the dialog must show for it.
        String[][] errors = {{"invalid-credentials", "Invalid user name and/or password"},
                {"communication-error", "Unable to connect"}};
        for (String[] error : errors) {
            // Pressing OK again each round works only because a failure re-enables the button, as
            // checked below.
            mOverlay.findViewById(R.id.auth_ok_button).performClick();
            mPsp.send(new Intent("org.androidprinting.intent.ACTION_RETURN_VALIDATE_USER")
                    .putExtra("printer-address", "127.0.0.1").putExtra("authentication-error", error[0]));
            assertEquals(View.VISIBLE, mOverlay.findViewById(R.id.invalid_tv).getVisibility());
            assertEquals(error[1], text(R.id.invalid_tv));
            assertTrue(mOverlay.findViewById(R.id.auth_ok_button).isEnabled());
        }
        // After both failures and a second of looper time, the dialog is still up and no selection
        // was sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, mOverlay.findViewById(R.id.auth_dialog).getVisibility());
        assertNull(mPsp.last(SET_SELECTED));
    }

    @Test
    public void laterApiVersionsSelectWithoutTheDialog() throws Exception {
        // The TXT record still asks for a log-in, yet api-version 2 skips the dialog.
        tapLockedPrinter(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, mOverlay.findViewById(R.id.auth_dialog).getVisibility());
        assertEquals("lj-1", mPsp.last(SET_SELECTED).getStringExtra("device-identifier"));
    }

    /** Opens the picker for a PSP of this api-version and taps its printer that needs a log-in. */
    private void tapLockedPrinter(int apiVersion) throws Exception {
        mPsp = PspClient.showPicker(apiVersion);
        Bundle txt = new Bundle();
        // The "air" entry listing username,password marks the printer as one that needs a log-in.
        txt.putString("air", "username,password");
        mPsp.send(PspClient.resolvedLocalPrinter("lj-1", "HP LaserJet M507", "Floor2 LaserJet", txt));
        // The row appears only after the picker has handled the resolved printer, so this polls
        // printerRow rather than idling once.
        AppHost.idleUntil(() -> printerRow() != null);
        printerRow().performClick();
        AppHost.idle();
    }

    /** The printer's row on the picker's main tab, once it is shown. */
    private View printerRow() {
        // Returning null lets idleUntil try again until the picker window exists.
        if (AppHost.overlayWindows().isEmpty()) {
            return null;
        }
        mOverlay = AppHost.overlayWindows().get(0);
        ViewGroup pager = mOverlay.findViewById(R.id.viewpager);
        // Child 0 of the pager is taken as the main tab; an empty pager also counts as not yet
        // shown.
        if (pager == null || pager.getChildCount() == 0) {
            return null;
        }
        RecyclerView list = pager.getChildAt(0).findViewById(R.id.itab_recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows without a printer_title view are skipped, and the first row that has one is
            // returned; only one printer is resolved here.
            if (list.getChildAt(i).findViewById(R.id.printer_title) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private void enter(String userName, String password) {
        ((TextView) mOverlay.findViewById(R.id.auth_username_et)).setText(userName);
        ((TextView) mOverlay.findViewById(R.id.auth_password_et)).setText(password);
        // Lets the dialog react to the new text before a test reads OK's state.
        AppHost.idle();
    }

    private String text(int id) {
        return ((TextView) mOverlay.findViewById(id)).getText().toString();
    }
}
