/*
 * Robolectric tests of the test-page step. LaunchActivity, resumed at the stored test-page step,
 * opens PrintActivity, which hands one document to the fake print framework. The tests drive that
 * document as a print spooler would, calling start, layout, write and finish on the
 * IPrintDocumentAdapter and collecting callback results through proxies. PdfEngine shadows
 * PdfDocument's natives so each page is drawn into a bitmap the test can measure and save. One
 * test prints a letter page and presses done; the other writes before any layout, sees the write
 * fail, then finishes the document and checks that the launcher stores the post-test-page step and
 * ends.
 */
package hp.enterprise.print.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfDocument;
import android.os.ParcelFileDescriptor;
import android.print.ILayoutResultCallback;
import android.print.IPrintDocumentAdapter;
import android.print.IWriteResultCallback;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentInfo;

import hp.enterprise.print.R;
import hp.enterprise.print.host.AppHost;
import hp.enterprise.print.host.PrintFramework;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = TestPageTest.PdfEngine.class)
public class TestPageTest {
    /**
     * Each test gets a fresh folder for the write target, and the folder is removed after the
     * test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Context app;
    private PrintFramework printFramework;

    @Before
    public void onboardedUpToTheTestPage() throws Exception {
        // Robolectric gives activities the application's context unless told otherwise; as on a
        // device, each gets its own here (PrintManager prints only from an activity's context).
        System.setProperty("robolectric.createActivityContexts", "true");
        app = RuntimeEnvironment.getApplication();
        // LAUNCHER_STEP makes the launcher resume at the test page instead of at the start of
        // onboarding.
        app.getSharedPreferences("LAUNCH_PREFS", Context.MODE_PRIVATE).edit()
                .putBoolean("HAS_ACCEPTED_HP_EULA_AND_ANALYTICS", true)
                .putInt("LAUNCHER_STEP", LaunchActivity.LAUNCHER_STEP_START_PRINT_TEST_PAGE).commit();
        PrintFramework.installPlugin(true);
        printFramework = PrintFramework.register();
        printFramework.enabledServices.add(PrintFramework.PLUGIN);
        // The plug-in is installed and enabled and overlays are allowed, so no earlier check
        // stands between the launcher and the test page.
        ShadowSettings.setCanDrawOverlays(true);
        AppHost.startBusServiceSettled();
    }

    @Test
    public void testPage() throws Exception {
        Activity launcher = AppHost.launch(new Intent(app, LaunchActivity.class));
        Intent toTestPage = AppHost.awaitStarted(launcher);
        assertEquals(PrintActivity.class.getName(), toTestPage.getComponent().getClassName());
        AppHost.cover(launcher);

        Activity testPage = AppHost.launch(toTestPage);
        AppHost.screenshot(testPage, "test-page");
        // Launching the test page has sent exactly one document to the framework.
        assertEquals(1, printFramework.printed.size());
        IPrintDocumentAdapter document = printFramework.printed.get(0);
        List<Object> results = new ArrayList<>();
        document.start();
        // Results reach the proxy callback only after the looper runs, which is why results.get(0)
        // is read after idle().
        document.layout(null, letter(), callback(ILayoutResultCallback.class, results), null, 1);
        AppHost.idle();
        // Entry 0 holds the PrintDocumentInfo passed to onLayoutFinished; the write result is
        // appended after it in the same list.
        PrintDocumentInfo info = (PrintDocumentInfo) results.get(0);
        assertEquals(1, info.getPageCount());
        assertEquals(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT, info.getContentType());

        // try-with-resources closes the descriptor only after idle(), so the write finishes while
        // the descriptor is still open.
        try (ParcelFileDescriptor out = ParcelFileDescriptor.open(folder.newFile(), ParcelFileDescriptor.MODE_WRITE_ONLY)) {
            document.write(new PageRange[]{PageRange.ALL_PAGES}, out,
                    callback(IWriteResultCallback.class, results), 2);
            AppHost.idle();
        }
        // The write reports the single page 0 as written even though ALL_PAGES was requested.
        assertEquals("[PageRange[0 - 0]]", Arrays.toString((PageRange[]) results.get(1)));
        assertEquals(1, PdfEngine.pages.size());
        Bitmap page = PdfEngine.pages.get(0);
        // 612 x 792 is US letter in points: 8.5 x 72 and 11 x 72.
        assertEquals(612, page.getWidth());
        assertEquals(792, page.getHeight());
        // FileOutputStream does not create directories, so target/screens must already exist.
        try (FileOutputStream png = new FileOutputStream("target/screens/test-page-document.png")) {
            page.compress(Bitmap.CompressFormat.PNG, 100, png);
        }

        AppHost.click(testPage, R.id.done_btn);
        assertTrue(testPage.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(testPage).getResultCode());
    }

    @Test
    public void documentEndedByTheFrameworkSendsTheLauncherAway() throws Exception {
        Activity launcher = AppHost.launch(new Intent(app, LaunchActivity.class));
        Intent toTestPage = AppHost.awaitStarted(launcher);
        AppHost.cover(launcher);
        Activity testPage = AppHost.launch(toTestPage);
        // Unlike testPage, this test calls neither start nor layout before writing.
        IPrintDocumentAdapter document = printFramework.printed.get(0);

        List<Object> results = new ArrayList<>();
        // Writing with no layout makes the adapter fail the write, and the proxy records this by
        // method name.
        try (ParcelFileDescriptor out = ParcelFileDescriptor.open(folder.newFile(), ParcelFileDescriptor.MODE_WRITE_ONLY)) {
            document.write(new PageRange[]{PageRange.ALL_PAGES}, out,
                    callback(IWriteResultCallback.class, results), 1);
            AppHost.idle();
        }
        assertEquals(Arrays.asList("onWriteFailed"), results);

        // finish() after the failed write ends the job, and the screen then returns
        // RESULT_TEST_PAGE_SENT.
        document.finish();
        AppHost.idle();
        assertEquals(LaunchActivity.RESULT_TEST_PAGE_SENT, shadowOf(testPage).getResultCode());
        AppHost.returnResult(launcher, toTestPage, LaunchActivity.RESULT_TEST_PAGE_SENT, null);
        assertTrue(launcher.isFinishing());
        // The launcher stores the post-test-page step; the 0 is only the fallback for a missing
        // value.
        assertEquals(LaunchActivity.LAUNCHER_STEP_POST_PRINT_TEST_PAGE, app.getSharedPreferences("LAUNCH_PREFS",
                Context.MODE_PRIVATE).getInt("LAUNCHER_STEP", 0));
    }

    @After
    public void sharedActivityContexts() throws Exception {
        AppHost.settle();
        System.clearProperty("robolectric.createActivityContexts");
    }

    /**
     * Robolectric has no PDF engine (PdfDocument's natives are absent): each page of the document
     * is drawn into a bitmap instead, and nothing is written.
     */
    @Implements(PdfDocument.class)
    public static class PdfEngine {
        /**
         * Static and shared by every document; nativeCreateDocument clears it, so it holds only
         * the pages of the latest document.
         */
        static final List<Bitmap> pages = new ArrayList<>();

        @Implementation
        protected long nativeCreateDocument() {
            pages.clear();
            // None of the shadowed natives below reads the returned handle.
            return 1;
        }

        @Implementation
        protected static long nativeStartPage(long document, int width, int height, int left, int top, int right, int bottom) {
            // Each page gets a white ARGB bitmap of the requested size, so the bitmap's width and
            // height are the page size in points.
            Bitmap page = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            page.eraseColor(Color.WHITE);
            pages.add(page);
            // nInitRaster builds a raster canvas over the bitmap's native instance, and the handle
            // it returns serves as the page canvas, so whatever the document draws lands in the
            // bitmap.
            return ReflectionHelpers.callStaticMethod(Canvas.class, "nInitRaster",
                    ReflectionHelpers.ClassParameter.from(long.class, page.getNativeInstance()));
        }

        /**
         * Finishing pages, writing and closing do nothing, so no PDF bytes reach the output
         * descriptor.
         */
        @Implementation
        protected void nativeFinishPage(long document) {
        }

        @Implementation
        protected void nativeWriteTo(long document, OutputStream out, byte[] chunk) {
        }

        @Implementation
        protected void nativeClose(long document) {
        }
    }

    /**
     * Letter media at 300 dpi with no minimum margins.
     */
    private static PrintAttributes letter() {
        return new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.NA_LETTER)
                .setResolution(new PrintAttributes.Resolution("r", "300 dpi", 300, 300))
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();
    }

    /** A callback of the print spooler that keeps what onLayoutFinished/onWriteFinished hand it. */
    private static <T> T callback(Class<T> type, List<Object> results) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // Any other callback method is ignored; null is returned because the callbacks return
            // nothing.
            if (method.getName().endsWith("Finished")) {
                results.add(args[0]);
            } else if (method.getName().endsWith("Failed") || method.getName().endsWith("Canceled")) {
                results.add(method.getName());
            }
            return null;
        }));
    }

}
