/*
 * Robolectric tests of importing a managed printer list in MplQrCodeActivity, either from a
 * scanned QR code or through the update action with a source address. setUp serves /mpl/office.xml
 * and a plain HTML page from an HttpServer on a loopback port picked by the system. It also counts
 * list requests, so tests can tell whether a fetch happened. Tests wait on the app's
 * QrRotationContainer through awaitParse and then read the result screen. They cover a valid list,
 * an address nobody listens on, and a page that is not a list; stored lists are read back through
 * DatabaseHelper.
 */
package hp.enterprise.print.ui.barcodereader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.SparseArray;
import android.widget.TextView;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.barcode.Barcode;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import hp.enterprise.print.R;
import hp.enterprise.print.dagger.AndroidApplication;
import hp.enterprise.print.database.DatabaseHelper;
import hp.enterprise.print.host.AppHost;
import hp.enterprise.print.mpl.Mpl;
import hp.enterprise.print.ui.activities.MplQrCodeActivity;
import hp.enterprise.print.ui.activities.rotationcontainer.QrRotationContainer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** Managed printer list import by QR code and by URL update, against a web server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MplQrImportTest {
    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * Counts hits on /office.xml only, including those on the late server in the retry test,
     * because both servers use mList.
     */
    private final AtomicInteger mListRequests = new AtomicInteger();
    private HttpServer mServer;
    private HttpHandler mList;
    private String mBase;

    @Before
    public void setUp() throws Exception {
        byte[] mpl;
        // A missing resource leaves in null, so the test fails here before any server starts.
        try (InputStream in = getClass().getResourceAsStream("/mpl/office.xml")) {
            mpl = in.readAllBytes();
        }
        byte[] page = "<html><body>not a printer list</body></html>".getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system pick a free port, which is read back into mBase below; a backlog
        // of 0 takes the system default.
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mList = exchange -> {
            mListRequests.incrementAndGet();
            // Sending the exact length as Content-Length tells the client where the body ends.
            exchange.sendResponseHeaders(200, mpl.length);
            exchange.getResponseBody().write(mpl);
            exchange.close();
        };
        mServer.createContext("/office.xml", mList);
        mServer.createContext("/page.html", exchange -> {
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        mServer.start();
        mBase = "http://127.0.0.1:" + mServer.getAddress().getPort();
        AppHost.startBusService();
    }

    @After
    public void tearDown() {
        mServer.stop(0);
    }

    @Test
    public void importByQrCode() throws Exception {
        String url = mBase + "/office.xml";
        ActivityController<MplQrCodeActivity> qr = Robolectric.buildActivity(MplQrCodeActivity.class,
                new Intent(mApp, MplQrCodeActivity.class).setAction("actionScanQr")).setup();
        // Scan mode starts BarcodeCaptureActivity for a result; the test runs that activity itself
        // and hands the result back.
        ShadowActivity.IntentForResult scan = shadowOf(qr.get()).getNextStartedActivityForResult();
        assertEquals(BarcodeCaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The QR activity is paused and stopped while capture runs over it.
        qr.pause().stop();

        // Camera permission is granted before the capture activity starts.
        shadowOf(mApp).grantPermissions(Manifest.permission.CAMERA);
        BarcodeCaptureActivity capture = Robolectric.buildActivity(BarcodeCaptureActivity.class, scan.intent).setup().get();
        // The detector's multi-processor makes a tracker per barcode with the factory and hands it the barcode.
        Barcode barcode = new Barcode();
        barcode.format = Barcode.QR_CODE;
        barcode.rawValue = url;
        barcode.displayValue = url;
        SparseArray<Barcode> detected = new SparseArray<>();
        detected.put(1, barcode);
        // Feeding a one-barcode Detections to a MultiProcessor built with the app's
        // BarcodeTrackerFactory reaches the app's tracker without a camera.
        new MultiProcessor.Builder<>(new BarcodeTrackerFactory(capture.mGraphicOverlay, capture)).build()
                .receiveDetections(new Detector.Detections<>(detected, new Frame.Metadata(), true));
        AppHost.idle();
        assertEquals(url, capture.mQrString.getText().toString());
        assertTrue(capture.mQrScannedLayout.isShown());
        AppHost.click(capture.findViewById(R.id.qr_go_button));
        assertTrue(capture.isFinishing());

        // The capture result is delivered before the QR activity restarts, so on resume it fetches
        // the scanned URL.
        shadowOf(qr.get()).receiveResult(scan.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        qr.restart().resume();
        awaitParse();
        // One request shows the scan fetched the list exactly once.
        assertEquals(1, mListRequests.get());
        assertText(qr.get(), R.id.printer_list_title, "New printer list found");
        assertText(qr.get(), R.id.mpl_name, "Test Office");
        assertText(qr.get(), R.id.mpl_source, url);
        assertText(qr.get(), R.id.mpl_num_printers, "2");
        assertText(qr.get(), R.id.mpl_groups, "Floor 1\nFloor 2");
        AppHost.screenshot(qr.get(), "mpl_import_qr");

        AppHost.click(qr.get().findViewById(R.id.mpl_import_action_button));
        assertTrue(qr.get().isFinishing());
        List<Mpl> stored = storedMpls();
        assertEquals(1, stored.size());
        assertEquals("Test Office", stored.get(0).getMplName());
        assertEquals(url, stored.get(0).getMplSource());
        assertTrue(stored.get(0).canBeUpdated());
        assertEquals(2, stored.get(0).getPrinters().size());

        // "update" from the list settings fetches the same address again.
        Activity update = update(url);
        // The count rising to 2 shows the update fetched the list again instead of reusing the
        // stored copy.
        assertEquals(2, mListRequests.get());
        assertText(update, R.id.mpl_num_printers, "2");
    }

    @Test
    public void unreachableAddressShowsCantConnectAndRetryFetchesAgain() throws Exception {
        int closedPort;
        // Binding to port 0 and closing the socket leaves a loopback port that was free a moment
        // ago and now has no listener.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        // The source has no scheme, and the error screen shows it exactly as given.
        String source = "127.0.0.1:" + closedPort + "/office.xml";
        Activity activity = update(source);
        assertText(activity, R.id.printer_list_title, "Can't connect");
        assertText(activity, R.id.mpl_import_action_button, "Retry");
        assertText(activity, R.id.printer_list_error_url, source);

        // Retry fetches the same address again: now a server answers there.
        HttpServer late = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), closedPort), 0);
        // The late server reuses mList, so its hit counts in mListRequests.
        late.createContext("/office.xml", mList);
        late.start();
        try {
            AppHost.click(activity.findViewById(R.id.mpl_import_action_button));
            awaitParse();
        } finally {
            // Stopping in finally frees the port even if the wait or the click throws.
            late.stop(0);
        }
        // A count of 1 means the failed first attempt never reached a handler, while the retry
        // did.
        assertEquals(1, mListRequests.get());
        assertText(activity, R.id.printer_list_title, "New printer list found");
    }

    @Test
    public void pageThatIsNotAnMplShowsInvalidFileAndScanAnother() throws Exception {
        Activity activity = update(mBase + "/page.html");
        assertText(activity, R.id.printer_list_title, "Invalid file");
        assertText(activity, R.id.mpl_import_action_button, "Scan another");

        AppHost.click(activity.findViewById(R.id.mpl_import_action_button));
        // Scan another opens MplQrCodeActivity in scan mode again instead of retrying the same
        // URL.
        Intent next = AppHost.nextStarted(activity);
        assertEquals(MplQrCodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("actionScanQr", next.getAction());
    }

    private Activity update(String source) throws Exception {
        // The update action takes the list address from the mplSource extra.
        Activity activity = AppHost.launch(new Intent(mApp, MplQrCodeActivity.class)
                .setAction("actionUpdateMpl").putExtra("mplSource", source));
        awaitParse();
        return activity;
    }

    private QrRotationContainer container() {
        // Looked up through the application component each time the container is polled.
        return ((AndroidApplication) mApp).getApplicationComponent().getQrRotationContainer();
    }

    /** Waits for the parse status, then for the screen's delayed switch from progress to result. */
    private void awaitParse() throws InterruptedException {
        // The wait ends only when progress is hidden and the status code is no longer 700.
        AppHost.idleUntil(() -> !container().isProgressShowing() && container().getMplStatusCode() != 700);
        // Advancing the main looper by one second of its clock runs the posts that are due within
        // that second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void assertText(Activity activity, int id, String expected) {
        assertEquals(expected, ((TextView) activity.findViewById(id)).getText().toString());
    }

    private List<Mpl> storedMpls() {
        // try-with-resources closes the helper once the records have been read.
        try (DatabaseHelper database = new DatabaseHelper(mApp)) {
            return database.readAllMplRecords();
        }
    }
}
