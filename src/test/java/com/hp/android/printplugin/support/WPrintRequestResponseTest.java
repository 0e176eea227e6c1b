/*
 * Robolectric tests of the WPrintRequest builders and the WPrintResponse parsers. Each builder is
 * checked for the intent action and extras it writes. Builders are also checked for the message
 * they give when refusing incomplete or conflicting input. For the parsers, the tests check which
 * subclass getResponseParser picks from an intent's action and what that parser reads back from
 * the extras.
 */
package com.hp.android.printplugin.support;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class WPrintRequestResponseTest {

    @Test
    public void buildersProduceTheRequestIntents() {
        // Sets only an address and a protocol override; the remaining assertions show the extras
        // the builder adds on its own.
        Intent caps = new WPrintRequest.CapsStatusRequestBuilder()
                .setAddress("127.0.0.1").setProtocolOverride(2).build().getRequest();
        assertEquals("org.androidprinting.intent.ACTION_GET_PRINT_OPTIONS_AND_STATUS", caps.getAction());
        assertEquals("127.0.0.1", caps.getStringExtra("printer-address"));
        // The default passed here is the opposite of the expected value, so a missing extra fails
        // the assertion instead of passing on the default.
        assertTrue(caps.getBooleanExtra("refresh-capabilities", false));
        assertFalse(caps.getBooleanExtra("print-to-file", true));
        assertEquals(2, caps.getIntExtra("protocol-override", 0));

        // Job parameters are copied into the request as plain extras, as the "sides" check shows.
        Bundle jobParams = new Bundle();
        jobParams.putString("sides", "two-sided-long-edge");
        // The two file URIs become the "file-list" string array of their paths, kept in order. The
        // password goes in as a char array, and only the user name is read back.
        Intent print = new WPrintRequest.PrintRequestBuilder()
                .setAddress("127.0.0.1")
                .setPrintFileList(new ArrayList<>(Arrays.asList(Uri.fromFile(new java.io.File("/tmp/a.jpg")), Uri.fromFile(new java.io.File("/tmp/b.pdf")))))
                .setJobParams(jobParams)
                .setUserNamePass("user", "secret".toCharArray())
                .build().getRequest();
        assertEquals("org.androidprinting.intent.ACTION_PRINT", print.getAction());
        assertEquals("two-sided-long-edge", print.getStringExtra("sides"));
        // The category is "Photo" even though one of the two files is a PDF.
        assertEquals("Photo", print.getStringExtra("print-document-category"));
        assertArrayEquals(new String[]{"/tmp/a.jpg", "/tmp/b.pdf"}, print.getStringArrayExtra("file-list"));
        assertEquals("user", print.getStringExtra("job-username"));
        assertEquals("image/hpimage", print.getType()); // the two files' types differ

        Context context = RuntimeEnvironment.getApplication();
        // The service request is explicit: its component is the WPrintService class inside the
        // calling context's own package, and the app id travels as "print-app-identifier".
        Intent service = new WPrintRequest.GetServiceRequestBuilder()
                .setContext(context).setAppID("app-1").build().getRequest();
        assertEquals("org.androidprinting.intent.ACTION_GET_PRINT_SERVICE", service.getAction());
        assertEquals(context.getPackageName(), service.getComponent().getPackageName());
        assertEquals("com.hp.mobileprint.printservice.WPrintService", service.getComponent().getClassName());
        assertEquals("app-1", service.getStringExtra("print-app-identifier"));
    }

    @Test
    public void buildersRefuseIncompleteOrConflictingRequests() {
        // With nothing set, the print builder refuses because of the missing address.
        assertRefused(new WPrintRequest.PrintRequestBuilder(), "IP address not set");
        // Refused here: an address and a device id together, protocol override 0 on an identify
        // request, and a service request built without a context.
        assertRefused(new WPrintRequest.CapsRequestBuilder().setAddress("127.0.0.1").setDeviceIDString("dev-1"),
                "can't set address & deviceID");
        assertRefused(new WPrintRequest.IdentifyPrinterRequestBuilder().setAddress("127.0.0.1").setProtocolOverride(0),
                "can't override to FILE");
        assertRefused(new WPrintRequest.GetServiceRequestBuilder(), "context not set");
        // A builder seeded with an earlier intent checks that intent's action in its constructor,
        // so an identify-printer intent fails before build() is reached.
        try {
            new WPrintRequest.PrintRequestBuilder(new Intent("org.androidprinting.intent.ACTION_IDENTIFY_PRINTER"));
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("wrong previous request type", e.getMessage());
        }
        // a device id alone is a print-to-file request
        Intent toFile = new WPrintRequest.CapsRequestBuilder().setDeviceIDString("dev-1").build().getRequest();
        // With only a device id, the request is marked print-to-file and carries no printer
        // address.
        assertTrue(toFile.getBooleanExtra("print-to-file", false));
        assertFalse(toFile.hasExtra("printer-address"));
        // a host name alone is an address too
        Intent byName = new WPrintRequest.CapsRequestBuilder().setAddress("localhost").build().getRequest();
        assertEquals("localhost", byName.getStringExtra("printer-hostname"));
    }

    @Test
    public void responseParserIsPickedByActionAndReadsTheExtras() {
        // The extras carry the model, duplex modes, two of the margins and the blocked reasons; no
        // status or media-size extras are set.
        Intent status = new Intent("org.androidprinting.intent.ACTION_RETURN_PRINT_CAPABILITIES_STATUS");
        status.putExtra("printer-make-model", "Model 1");
        status.putStringArrayListExtra("sides", new ArrayList<>(Arrays.asList("one-sided", "two-sided-long-edge")));
        status.putExtra("printer-margin-left", 10);
        status.putExtra("printer-margin-top", 20);
        status.putExtra("print-job-blocked-info", new String[]{"jam"});
        // The cast succeeds only if getResponseParser recognised the capabilities-status action
        // and returned the matching subclass.
        WPrintResponse.WPrintCapabilitiesStatusResponseParser caps =
                (WPrintResponse.WPrintCapabilitiesStatusResponseParser) WPrintResponse.getResponseParser(status);
        assertTrue(caps.hasStatus());
        assertFalse(caps.isError());
        assertEquals("Model 1", caps.getMakeAndModel());
        assertEquals(Arrays.asList("one-sided", "two-sided-long-edge"), caps.getSupportedDuplexModes());
        assertEquals(10, caps.getPrinterMargins().left);
        // Margins come back as one object whose fields are filled from the separate
        // printer-margin-* int extras.
        assertEquals(20, caps.getPrinterMargins().top);
        assertArrayEquals(new String[]{"jam"}, caps.getBlockedReasons());
        // Without a status extra the parser reports "print-state-unknown", and missing media sizes
        // give an empty list rather than null.
        assertEquals("print-state-unknown", caps.getPrinterStatus());
        assertTrue(caps.getSupportedMediaSizes().isEmpty());

        Intent error = new Intent("org.androidprinting.intent.ACTION_RETURN_PRINT_ERROR");
        error.putExtra("print-error", "communication-error");
        WPrintResponse errorResponse = WPrintResponse.getResponseParser(error);
        assertTrue(errorResponse.isError());
        assertEquals("communication-error", ((WPrintResponse.WPrintErrorResponseParser) errorResponse).getError());

        // An unknown action yields the base WPrintResponse with a null request action; a null
        // intent yields no parser at all.
        WPrintResponse other = WPrintResponse.getResponseParser(new Intent("some.other.ACTION"));
        assertEquals(WPrintResponse.class, other.getClass());
        assertNull(other.getRequestAction());
        assertNull(WPrintResponse.getResponseParser(null));
    }

    /**
     * Calls build() by reflection so that builders of different classes share one check. An
     * exception thrown inside build() arrives wrapped in InvocationTargetException, and the
     * message of its cause is compared with the expected one.
     */
    private static void assertRefused(Object builder, String message) {
        try {
            builder.getClass().getMethod("build").invoke(builder);
            // fail throws an AssertionError, which neither catch clause takes, so a build that
            // succeeds fails the test with the given message.
            fail(message);
        } catch (java.lang.reflect.InvocationTargetException e) {
            assertEquals(message, e.getCause().getMessage());
        } catch (ReflectiveOperationException e) {
            // A builder without a public build() method means the test itself is broken, not that
            // the builder refused.
            throw new AssertionError(e);
        }
    }
}
