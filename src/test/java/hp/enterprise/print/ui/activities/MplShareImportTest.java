/*
 * Feeds a managed printer list XML file to MplShareActivity and checks the preview text and what
 * DatabaseHelper stores. The file arrives as a shared content URI, as a file URI opened with read
 * permission, or as bad input. setUp copies the test resource /mpl/office.xml into the public
 * Downloads directory before each test, and sShared points at that copy. For the shared case,
 * SharingProvider registered under AUTHORITY supplies the display name, while the shadow content
 * resolver serves the file's bytes. Loading happens off the click path, so each test idles the
 * main looper, either for a second or until a view shows the expected printer count.
 */
package hp.enterprise.print.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.widget.TextView;

import hp.enterprise.print.R;
import hp.enterprise.print.database.DatabaseHelper;
import hp.enterprise.print.host.AppHost;
import hp.enterprise.print.mpl.Mpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.List;

/** Managed printer list import from a file that another app opens or shares with this one. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MplShareImportTest {
    /**
     * Authority under which SharingProvider is set up and that the shared content URI names.
     */
    private static final String AUTHORITY = "test.files";
    /**
     * Static so it can be reached from setUp and every test alike; reassigned in each setUp.
     */
    private static File sShared;
    private final Application mApp = RuntimeEnvironment.getApplication();

    /** Another app's provider that names the file it shares; its content comes from the resolver's registered stream. */
    public static class SharingProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[] {uri.getLastPathSegment()});
            return cursor;
        }
        /**
         * Reports the same MIME type the tests put on their intents.
         */
        @Override public String getType(Uri uri) { return "text/xml"; }
        /**
         * Writes are not supported: insert returns null, and delete and update report zero rows.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        AppHost.startBusService();
        sShared = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "office.xml");
        // The Downloads directory may not exist in a fresh sandbox, and REPLACE_EXISTING lets each
        // test overwrite the previous copy.
        sShared.getParentFile().mkdirs();
        try (InputStream in = getClass().getResourceAsStream("/mpl/office.xml")) {
            Files.copy(in, sShared.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    @Test
    public void importBySharedFile() throws Exception {
        Uri shared = Uri.parse("content://" + AUTHORITY + "/office.xml");
        Robolectric.setupContentProvider(SharingProvider.class, AUTHORITY);
        // The resolver serves this one stream when the shared URI is opened.
        shadowOf(mApp.getContentResolver()).registerInputStream(shared, new FileInputStream(sShared));
        Intent send = new Intent(mApp, MplShareActivity.class).setAction(Intent.ACTION_SEND).setType("text/xml")
                .putExtra(Intent.EXTRA_STREAM, shared);
        Activity activity = AppHost.launch(send);
        // idleFor advances the looper clock by a second, so delayed tasks as well as queued ones
        // run before the views are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertText(activity, R.id.printer_list_title, "New printer list found");
        assertText(activity, R.id.mpl_name, "Test Office");
        assertText(activity, R.id.mpl_source, "office.xml");
        assertText(activity, R.id.mpl_num_printers, "2");
        // The two group names are expected on separate lines.
        assertText(activity, R.id.mpl_groups, "Floor 1\nFloor 2");

        // Import stores the list and finishes the activity.
        AppHost.click(activity.findViewById(R.id.mpl_import_action_button));
        assertTrue(activity.isFinishing());
        List<Mpl> stored = storedMpls();
        assertEquals(1, stored.size());
        assertEquals("office.xml", stored.get(0).getMplSource());
        assertEquals("Test Office", stored.get(0).getMplName());
        // A list imported from a shared stream is stored as not updatable.
        assertFalse(stored.get(0).canBeUpdated());
    }

    @Test
    public void openedFileIsReadOnceStoragePermissionIsGranted() throws Exception {
        // Read permission is granted before launch, so the file URI can be read directly.
        shadowOf(mApp).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity activity = AppHost.launch(new Intent(mApp, MplShareActivity.class)
                .setAction(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(sShared), "text/xml"));
        // idleUntil waits until the count shows 2; the extra second then lets the remaining text
        // settle.
        AppHost.idleUntil(() -> "2".equals(text(activity, R.id.mpl_num_printers)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertText(activity, R.id.printer_list_title, "New printer list found");
        assertText(activity, R.id.mpl_name, "Test Office");
    }

    @Test
    public void missingDataAndAppPrivateFilesShowInvalidFile() throws Exception {
        // A view intent with no data URI must show the invalid-file state.
        Activity noData = AppHost.launch(new Intent(mApp, MplShareActivity.class).setAction(Intent.ACTION_VIEW));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertText(noData, R.id.printer_list_title, "Invalid file");
        // In that state the action button reads Cancel, and clicking it finishes with
        // RESULT_CANCELED.
        assertText(noData, R.id.mpl_import_action_button, "Cancel");
        AppHost.click(noData.findViewById(R.id.mpl_import_action_button));
        assertTrue(noData.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(noData).getResultCode());

        // A path into the app's own data directory is refused rather than read.
        File own = new File(mApp.getFilesDir(), "office.xml");
        // The same valid file is copied, so a rejection can only come from its location and not
        // from its content.
        Files.copy(sShared.toPath(), own.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Activity ownFile = AppHost.launch(new Intent(mApp, MplShareActivity.class)
                .setAction(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(own), "text/xml"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertText(ownFile, R.id.printer_list_title, "Invalid file");
        // Neither launch in this test stores a list.
        assertTrue(storedMpls().isEmpty());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void assertText(Activity activity, int id, String expected) {
        assertEquals(expected, text(activity, id));
    }

    private List<Mpl> storedMpls() {
        // try-with-resources closes the helper after the records have been read into the returned
        // list.
        try (DatabaseHelper database = new DatabaseHelper(mApp)) {
            return database.readAllMplRecords();
        }
    }
}
