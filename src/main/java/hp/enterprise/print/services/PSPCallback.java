/*
 * Bus subscriber that relays app-side events to the remote client as Intents sent through a
 * Messenger. The Messenger arrives in UpdateReplyToRequestEvent and is removed by
 * ClearReplyToRequestEvent, which ExtensionServiceHandler posts on show and hide. While it is
 * unset, every send is silently dropped. The last selected printer is remembered so the same
 * selection is not sent twice, and it is reset on clear-discovery and hide events.
 */
package hp.enterprise.print.services;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import hp.enterprise.print.eventing.BusStop;
import hp.enterprise.print.eventing.events.AuthRequestEvent;
import hp.enterprise.print.eventing.events.BatchPrinterOptionsRequestEvent;
import hp.enterprise.print.eventing.events.ClearDiscoveryResultsEvent;
import hp.enterprise.print.eventing.events.ClearReplyToRequestEvent;
import hp.enterprise.print.eventing.events.DeviceSelectedRequestEvent;
import hp.enterprise.print.eventing.events.DeviceUnSelectedRequestEvent;
import hp.enterprise.print.eventing.events.HideExtensionUIRequestEvent;
import hp.enterprise.print.eventing.events.RestartDiscoveryEvent;
import hp.enterprise.print.eventing.events.UpdateReplyToRequestEvent;
import hp.enterprise.print.printer.PSPIntentTranslator;
import hp.enterprise.print.printer.Printer;

import java.util.ArrayList;

import javax.inject.Inject;

import timber.log.Timber;

public class PSPCallback extends BusStop {

    private Messenger mMessenger;
    private PSPIntentTranslator mPSPspIntentTranslator;
    private Printer mLastSelectedDevice = null;
    /**
     * Lock shared by the Messenger setters and sendMessage, including sends that run later from a
     * delayed Handler post.
     */
    private final Object mSyncObject = new Object();


    @Inject
    public PSPCallback(Bus bus, PSPIntentTranslator psPspIntentTranslator) {
        super(bus);
        mPSPspIntentTranslator = psPspIntentTranslator;
    }


    @Subscribe
    public void handleUpdateReplyToRequestEvent(UpdateReplyToRequestEvent event) {
        // A null replyTo leaves the current Messenger in place. Only the clear event removes it.
        if (event.getReplyTo() != null) {
            synchronized (mSyncObject) {
                mMessenger = event.getReplyTo();
            }
        }
    }

    @Subscribe
    public void handleClearReplyToRequestEvent(ClearReplyToRequestEvent event) {
            synchronized (mSyncObject) {
                mMessenger = null;

        }
    }

    @Subscribe
    public void handleClearDiscoveryResultsEvent(ClearDiscoveryResultsEvent event) {
        mLastSelectedDevice = null;
    }

    @Subscribe
    public void handleHideExtensionUIRequestEvent(HideExtensionUIRequestEvent event) {
        mLastSelectedDevice = null;
    }


    @Subscribe
    public void handleDeviceSelectedResponseEvent(DeviceSelectedRequestEvent event) {

        final Printer printDevice = event.getDevice();
        if (printDevice != null) {

            // Selecting the printer that is already selected sends nothing. After a clear or hide
            // resets the last selection to null, any printer is sent.
            if (!printDevice.equals(mLastSelectedDevice)) {

                // Called with a null event. On API 2 or lower this sends UNSELECT before the new
                // selection; above 2 it sends nothing.
                handleDeviceUnSelectedResponseEvent(null); /* un-select the last, then select the
                                                new current */

                Timber.d("handleDeviceSelectedResponseEvent: SEND " + printDevice);

                // Worked case: with translator version 3 the selection is sent at once. With
                // version 2, UNSELECT goes now and the selection follows 750 ms later.
                if (mPSPspIntentTranslator.getApiVersion() > 2) {
                    sendMessage(mPSPspIntentTranslator.getDeviceSelectedIntent(
                            printDevice, null, null));

                } else {

                    // older API versions get the selection after a short delay
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendMessage(mPSPspIntentTranslator.getDeviceSelectedIntent(
                                    printDevice, null, null));
                        }
                    }, 750);
                }

                // Recorded at once, even while the delayed send is still pending, so a repeat
                // selection in that window is ignored.
                mLastSelectedDevice = printDevice;
            }
        }
    }


    @Subscribe
    public void handleRestartDiscoveryEvent(RestartDiscoveryEvent event) {

        Intent restartDiscoveryIntent = new Intent(
                "hp.enterprise.print.intent.ACTION_RESTART_DISCOVERY");
        ArrayList<Bundle> directedDiscoveryList = event.getDirectedDiscoveryList();
        // The directed-discovery bundles are attached only when the list is non-null and
        // non-empty. Otherwise a plain restart Intent is sent.
        if((directedDiscoveryList != null) && (directedDiscoveryList.size() > 0)){

            Timber.d("adding Directed Discovery Bundles:" + directedDiscoveryList.size() );
            restartDiscoveryIntent.putParcelableArrayListExtra(
                    "directed_discovery_bundle", directedDiscoveryList);
        }

        sendMessage(restartDiscoveryIntent);

    }


    @Subscribe
    public void handleDeviceUnSelectedResponseEvent(DeviceUnSelectedRequestEvent event) {
        Timber.d("handleDeviceUnSelectedResponseEvent");
        // Unselecting is only sent to clients on API version 2 or lower. Newer versions get no
        // separate unselect Intent.
        if (mPSPspIntentTranslator.getApiVersion() <= 2) {
            sendMessage(new Intent("hp.enterprise.print.intent.ACTION_UNSELECT_PRINTER"));
        }
    }


    @Subscribe
    public void handleBatchPrinterOptionsRequestEvent(BatchPrinterOptionsRequestEvent event) {
        Timber.d("handleBatchPrinterOptionsRequestEvent");
        // Forwards the Intent built by the event's producer unchanged.
        sendMessage(event.getBatchIntent());
    }


    @Subscribe
    public void handleAuthRequestEvent(AuthRequestEvent event) {

        sendMessage(event.getIntent());
        Timber.d("handleAuthRequestEvent");
    }

    private void sendMessage(Intent intent) {
        try {
            // The null check and the send happen under the lock, so the Messenger cannot be
            // cleared between them. A RemoteException is logged and not rethrown to the bus.
            synchronized (mSyncObject) {
                if (mMessenger != null) {
                    mMessenger.send(Message.obtain(null, 0, intent));
                }
            }
        } catch (RemoteException e) {
            Timber.e(e, "Exception sending message");
        }
    }
}
