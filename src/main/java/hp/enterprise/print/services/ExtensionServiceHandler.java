/*
 * Receives Intents carried in Messages from a remote client, checks the application's API version,
 * and dispatches on each Intent's action. Some actions are answered directly with a reply Intent
 * sent through the message's replyTo Messenger. Others become events posted on the Otto Bus, and
 * the rest are passed as raw Intents to the injected IExtensionServiceCallback. The SHOW and HIDE
 * actions bracket a session: SHOW publishes the client's replyTo Messenger on the bus, which
 * PSPCallback later uses for its outgoing sends, and HIDE clears it.
 */
package hp.enterprise.print.services;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.squareup.otto.Bus;

import hp.enterprise.print.dagger.AndroidApplication;
import hp.enterprise.print.eventing.IExtensionServiceCallback;
import hp.enterprise.print.eventing.events.AuthResponseEvent;
import hp.enterprise.print.eventing.events.ClearDiscoveryResultsEvent;
import hp.enterprise.print.eventing.events.ClearReplyToRequestEvent;
import hp.enterprise.print.eventing.events.DataScreenRequestEvent;
import hp.enterprise.print.eventing.events.HideExtensionUIRequestEvent;
import hp.enterprise.print.eventing.events.PrinterButtonClickedRequestEvent;
import hp.enterprise.print.eventing.events.ShowExtensionUIRequestEvent;
import hp.enterprise.print.eventing.events.UpdateReplyToRequestEvent;

import java.lang.ref.WeakReference;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
public class ExtensionServiceHandler extends Handler {
    private Bus mBus;
    /**
     * Held weakly, but handleMessage casts it to AndroidApplication to read the API version, so
     * the injected context must be that application class.
     */
    private WeakReference<Context> mContext;
    /**
     * Receives the show, app-info, device and capability actions directly instead of through the
     * bus, with the incoming Intent where one is passed.
     */
    private IExtensionServiceCallback mESCallback;

    @Inject
    public ExtensionServiceHandler(Bus bus, Context context, IExtensionServiceCallback
            iESCallback) {
        mBus = bus;
        mContext = new WeakReference<Context>(context);
        mESCallback = iESCallback;
    }

    @Override
    public void handleMessage(Message msg) {
        // A Message whose obj is not an Intent is ignored, with no reply and no log.
        if (msg != null && msg.obj != null && msg.obj instanceof Intent) {
            Intent msgIntent = (Intent) msg.obj;

            // The version is read on every message. It decides both the rejection below and which
            // extra holds the printer id for printer-button clicks.
            int apiVersion = ((AndroidApplication) mContext.get()).getApiVersion();
            // Any version below 1 answers every request, whatever its action, with only the
            // invalid-version Intent, and nothing is dispatched to the bus or callback.
            if (apiVersion < 1) {
                Intent invalidVersionIntent = new Intent();
                invalidVersionIntent.setAction("hp.enterprise.print.intent.ACTION_API_VERSION_INVALID");
                sendMessage(msg.replyTo, invalidVersionIntent);

            } else {
                String action = msgIntent.getAction();

                // A null action is dropped without a reply.
                if (action != null) {

                    switch (action) {
                        case "hp.enterprise.print.intent.ACTION_SHOW_EXTENSION":
                            // The reply target is posted before the show request so that
                            // PSPCallback already holds the client's Messenger when subscribers
                            // react to the UI being shown.
                            mBus.post(new UpdateReplyToRequestEvent(msg.replyTo));
                            mBus.post(new ShowExtensionUIRequestEvent());
                            mESCallback.handleShowExtensionUIRequestEvent();
                            break;
                        case "hp.enterprise.print.intent.ACTION_HIDE_EXTENSION":
                            mBus.post(new HideExtensionUIRequestEvent());
                            // Cleared after the hide event. From here on, PSPCallback drops every
                            // outgoing Intent until the next SHOW supplies a Messenger again.
                            mBus.post(new ClearReplyToRequestEvent());
                            break;
                        case "hp.enterprise.print.intent.ACTION_CLEAR_DISCOVERY_RESULTS":
                            mBus.post(new ClearDiscoveryResultsEvent());
                            break;
                        case "hp.enterprise.print.intent.ACTION_GET_API_VERSION":
                            Intent getVersioNintent = new Intent(
                                    "hp.enterprise.print.intent.ACTION_RETURN_GET_API_VERSION");
                            // The reported version is the fixed value 2, not the apiVersion read
                            // from the application above.
                            getVersioNintent.putExtra("api-version", 2);
                            sendMessage(msg.replyTo, getVersioNintent);
                            break;

                        case "hp.enterprise.print.intent.ACTION_GET_APP_INFO":
                            Timber.d("ExtensionServiceHandler: getConfigSettings: " + action);
                            // The reply goes out first, then the callback runs, then the
                            // data-screen request is posted. The client therefore gets its answer
                            // even if the later steps take time.
                            Intent intent = new Intent("hp.enterprise.print.intent.ACTION_RETURN_GET_APP_INFO");
                            intent.putExtra("api-version", 2);
                            intent.putExtra("extension-display-name", "HP JetAdvantage Connect");
                            sendMessage(msg.replyTo, intent);
                            mESCallback.handleAppInfoRequestEvent();

                            // go to the Data Screen
                            mBus.post(new DataScreenRequestEvent("/start_print/", true));
                            break;

                        //************************************************************************//
                        //                         ANALYTICS
                        //************************************************************************//
                        case "hp.enterprise.print.intent.ACTION_PRINTER_BUTTON_CLICKED":
                            String printerId;
                            // Worked case: apiVersion 1 reads "printer-id", while 2 or higher
                            // reads "device-identifier". A missing extra yields null, which is
                            // still posted.
                            if (apiVersion <= 1) {
                                printerId = msgIntent.getStringExtra("printer-id");
                            } else {
                                printerId = msgIntent.getStringExtra("device-identifier");
                            }
                            mBus.post(new PrinterButtonClickedRequestEvent(printerId));
                            break;

                        case "hp.enterprise.print.intent.ACTION_PRINT_BUTTON_CLICKED_ANALYTICS":
                            // Analytics values are only logged. The defaults -1 and false stand in
                            // for extras the client did not send.
                            String modelName = msgIntent.getStringExtra(
                                    "printer-model-name");
                            int numberOfPages = msgIntent.getIntExtra(
                                    "number-of-pages", -1);
                            int numberOfCopies = msgIntent.getIntExtra(
                                    "number-of-copies", -1);
                            boolean colorJob = msgIntent.getBooleanExtra
                                    ("color-job", false);
                            String duplex = msgIntent.getStringExtra(
                                    "duplex");
                            Timber.d("ACTION_PRINT_BUTTON_CLICKED_ANALYTICS"
                                    + " model "
                                    + modelName + " pages " + numberOfPages + " copies " +
                                    numberOfCopies + " color " + colorJob
                                    + " duplex " + duplex);
                            break;

                        case "hp.enterprise.print.intent.ACTION_SEND_ADDITIONAL_PRINT_ANALYTICS":
                            long fileInputSize = msgIntent.getLongExtra(
                                    "file-input-size", -1);
                            long fileRenderSize = msgIntent.getLongExtra(
                                    "file-render-size", -1);
                            int printJobProcessTime = msgIntent.getIntExtra(
                                    "print-job-process-time", -1);
                            int printJobTotalTime = msgIntent.getIntExtra(
                                    "print-job-total-time", -1);
                            int printQueueTime = msgIntent.getIntExtra(
                                    "print-queue-time", -1);
                            Timber.d("ACTION_SEND_ADDITIONAL_PRINT_ANALYTICS"
                                    + " fileInputSize "
                                    + fileInputSize + " fileRenderSize " + fileRenderSize +
                                    " printJobProcessTime " + printJobProcessTime
                                    + " printJobTotalTime " + printJobTotalTime
                                    + " printQueueTime " + printQueueTime);
                            break;

                        case "hp.enterprise.print.intent.ACTION_SEND_LIFECYCLE_ANALYTICS":
                            boolean pspBounceEvent = msgIntent.getBooleanExtra("psp-bounce-event",
                                    false);
                            Timber.d("ACTION_SEND_LIFECYCLE_ANALYTICS" +
                                    " pspBounceEvent" + pspBounceEvent);
                            break;

                        //************************************************************************//
                        //                        AUTHENTICATION
                        //************************************************************************//
                        case "org.androidprinting.intent.ACTION_RETURN_VALIDATE_USER":
                            String authResponseMessage;
                            Timber.d("handleMessage: ACTION_PRINT_SERVICE_RETURN_VALIDATE_USER");
                            // If the error extra is present it becomes the message, even when its
                            // value is null. Only its absence yields "SUCCESS".
                            if (msgIntent.hasExtra("authentication-error")) {
                                authResponseMessage = msgIntent.getStringExtra(
                                        "authentication-error");
                            } else {
                                authResponseMessage = "SUCCESS";
                            }
                            // The printer address is taken as sent and is null when the extra is
                            // absent.
                            mBus.post(new AuthResponseEvent(
                                    msgIntent.getStringExtra("printer-address"),
                                    authResponseMessage));
                            break;


                        //************************************************************************//
                        //                        ALL OTHERS
                        //************************************************************************//
                        case "org.androidprinting.intent.ACTION_RETURN_PRINT_ERROR":
                            // Logs a warning line for the action, then one more for each of the
                            // three optional extras that is present.
                            Timber.w("ExtensionServiceHandler: " + action);
                            if (msgIntent.hasExtra("printer-address")) {
                                String pAddress =
                                        msgIntent.getStringExtra("printer-address");
                                Timber.w("   Address: " + pAddress);
                            }
                            if (msgIntent.hasExtra("device-identifier")) {

                                String pspDeviceId =
                                        msgIntent.getStringExtra("device-identifier");
                                Timber.w("   PSP Device ID: " + pspDeviceId);
                            }
                            if (msgIntent.hasExtra("print-error")) {
                                String error = msgIntent.getStringExtra(
                                        "print-error");
                                Timber.w("   Error: " + error);
                            }
                            break;
                        case "org.androidprinting.intent.ACTION_RETURN_DEVICE_RESOLVED":
                            mESCallback.handleDeviceResolvedReturnEvent(msgIntent);
                            break;

                        case "org.androidprinting.intent.ACTION_RETURN_DEVICE_REMOVED":
                            mESCallback.handleDeviceRemovedReturnEvent(msgIntent);
                            break;

                        // The capabilities-status, capabilities and printer-status returns all go
                        // to the same callback method with the raw Intent.
                        case "org.androidprinting.intent.ACTION_RETURN_PRINT_CAPABILITIES_STATUS":
                            mESCallback.handleStatusAndCapabilitiesReturnEvent(msgIntent);
                            break;

                        case "org.androidprinting.intent.ACTION_RETURN_PRINT_CAPABILITIES":
                            mESCallback.handleStatusAndCapabilitiesReturnEvent(msgIntent);
                            break;

                        case "org.androidprinting.intent.ACTION_RETURN_GET_PRINTER_STATUS":
                            mESCallback.handleStatusAndCapabilitiesReturnEvent(msgIntent);
                            break;

                        default:
                            // Unrecognised actions are only logged, together with any printer
                            // address, and get no reply.
                            Timber.e("ExtensionServiceHandler: unhandled action: " + action +
                                    ", PRINTER_ADDRESS_KEY: " + msgIntent.getStringExtra
                                    ("printer-address"));
                    }
                }
            }
        }
    }


    /**
     * Replies are dropped when the client gave no replyTo. A RemoteException, raised when the
     * client end is gone, is logged and swallowed. The Intent travels as the Message obj with what
     * 0, the same slot handleMessage reads incoming Intents from.
     */
    private void sendMessage(Messenger replyTo, Intent result) {
        if (replyTo != null) {
            try {
                replyTo.send(Message.obtain(null, 0, result));
            } catch (RemoteException e) {
                Timber.e(e, "RemoteException sending message");
            }
        }
    }
}
