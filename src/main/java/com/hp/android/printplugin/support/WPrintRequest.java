package com.hp.android.printplugin.support;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Patterns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Builders for each of the major request types supported by the print service plugin.
 */
public final class WPrintRequest {
    /**
     * Exposes the Intent the builder produced. The same object is returned by getRequest, so
     * changes to it are seen by every holder.
     */
    public final Intent mRequest;

    /**
     * Only the builders in this class create instances, so every request has passed a build check.
     */
    private WPrintRequest(final Intent request) {
        mRequest = request;
    }

    /**
     * Retrieves the internal request {@link Intent}.
     *
     * @return internal request {@link Intent}.
     */
    @NonNull
    public Intent getRequest() {
        return mRequest;
    }

    /* *********************************************************************************************
     * Provide common parameter validation.
     */

    @NonNull
    private static Intent checkPreviousRequest(Intent request) throws IllegalArgumentException {
        if (request == null) {
            throw new IllegalArgumentException("null request");
        }
        if (TextUtils.isEmpty(request.getAction())) {
            throw new IllegalArgumentException("empty action");
        }
        return request;
    }

    /**
     * Makes sure the caller specifies a correct protocol override value.
     *
     * @param protocol Protocol override value.
     *
     * @return Passes through the protocol value.
     *
     * @throws IllegalArgumentException Thrown if the protocol value is invalid. Valid
     * values are -1, 1, 2 and 3; 0 (FILE) is rejected.
     */
    private static int checkProtocolValue(int protocol) throws IllegalArgumentException {
        // -1 and 0 through 3 are the only values with a case. 0 gets its own message so the caller
        // can tell a refused override from an out-of-range one.
        switch (protocol) {
            case -1:
            case 1:
            case 2:
            case 3:
                return protocol;

            case 0:
                throw new IllegalArgumentException("can't override to FILE");

            default:
                throw new IllegalArgumentException("invalid protocol value");
        }
    }

    @NonNull
    private static Intent checkPreviousRequest(WPrintRequest request) throws IllegalArgumentException {
        if (request == null) {
            throw new IllegalArgumentException("null request");
        }
        // This unwraps the request and applies the same null and empty-action checks as the Intent
        // overload.
        return checkPreviousRequest(request.getRequest());
    }

    private static void throwBadAddressDeviceIDCombination() throws IllegalArgumentException {
        throw new IllegalArgumentException("can't set address & deviceID");
    }

    private static void throwAddressNotSetException() throws IllegalArgumentException {
        throw new IllegalArgumentException("IP address not set");
    }

    private static void throwIncorrectPreviousRequestType() throws IllegalArgumentException {
        throw new IllegalArgumentException("wrong previous request type");
    }

    /**
     * Returns null when MimeTypeMap has no entry for the extension, including the empty extension
     * of a name with no dot.
     */
    private static String getMimeType(File file) {

        String mimeTypeStr;

        String fileExt = getExtension(file.getName());
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        mimeTypeStr = mime.getMimeTypeFromExtension(fileExt);
        return mimeTypeStr;
    }

    /**
     * Returns the text after the last dot, or "" when there is no dot. For example, "scan.tar.gz"
     * gives "gz", "report." gives "", and "README" gives "". A null path throws
     * NullPointerException.
     */
    public static String getExtension(String filePath) {
        String ext = "";
        if (filePath.lastIndexOf(".") == -1)
            ; // no extension
        else {
            // get extension after the '.'
            int index = filePath.lastIndexOf(".");
            ext = filePath.substring(index + 1, filePath.length());
        }
        return ext;
    }
    private static boolean isImageType(File file) {

        // The match is case-insensitive and checks the suffix only, so "IMG.JPG" counts as an
        // image and "jpg" without a dot does not.
        String fileName = file.getName().toLowerCase(Locale.getDefault());
        return (fileName.endsWith(".jpg") || fileName.endsWith(".jpeg") ||
                fileName.endsWith(".png") || fileName.endsWith(".tif") ||
                fileName.endsWith(".tiff") || fileName.endsWith(".bmp") ||
                fileName.endsWith(".gif"));
    }
    /* *********************************************************************************************
     * Builder for PRINT request
     */

    public final static class PrintRequestBuilder {
        
        private String mIPAddress = null;
        private String mHostname = null;
        private Integer mProtocolOverride = null;
        private Bundle mJobParamsBundle;
        private String mJobHandle;
        private String mUserName;
        private char[] mPassword;
        private String docCategory = null;
        String mfileList[];
        private String mimeTypeStr = null;

        /**
         * Creates a default PRINT request builder.
         */
        public PrintRequestBuilder() {

        }

        public PrintRequestBuilder(final Intent previous) throws IllegalArgumentException {
            fillFromPrevious(checkPreviousRequest(previous));
        }

        public PrintRequestBuilder(final WPrintRequest previous) throws IllegalArgumentException {
            this(checkPreviousRequest(previous));
        }

        private void fillFromPrevious(final Intent previous) throws IllegalArgumentException {
            // Only an Intent carrying exactly the PRINT action can seed this builder. Any other
            // action, including GET FINAL PRINT SETTINGS, is rejected.
            if (!TextUtils.equals(previous.getAction(), "org.androidprinting.intent.ACTION_PRINT")) {
                throwIncorrectPreviousRequestType();
            }

            mIPAddress =
                    previous.getStringExtra("printer-address");
            mHostname =
                    previous.getStringExtra("printer-hostname");
            // The document category is not read back here. After seeding from a previous request,
            // build writes the file list only once setPrintFileList has set a category.
            mfileList =
                    previous.getStringArrayExtra("file-list");
        }

        public PrintRequestBuilder setJobParams(Bundle jobParams) {
            // A null bundle keeps the one set earlier. The bundle is stored by reference, so later
            // changes to it before build are included.
            if (jobParams != null) {
                mJobParamsBundle = jobParams;
            }
            return this;
        }
        public PrintRequestBuilder setPrintJobHandle(String jobHandle) {
            if (jobHandle != null) {
                mJobHandle = jobHandle;
            }
            return this;
        }
        public PrintRequestBuilder setUserNamePass(String userName, char [] password) {
            // Both parts must be non-null, otherwise the call changes nothing and earlier
            // credentials stay.
            if ((userName != null) && (password != null)) {
                mUserName = userName;
                mPassword = password;
            }
            return this;
        }

        /**
         * The category comes from the first file only. For example, [a.jpg, b.pdf] gives "Photo"
         * and [b.pdf, a.jpg] gives "Doc". An empty list leaves the previous list and category
         * untouched; a null list throws NullPointerException.
         */
        public PrintRequestBuilder setPrintFileList(ArrayList<Uri> selectedFileUris) {
            if (!selectedFileUris.isEmpty()) {
                mimeTypeStr = null;
                boolean firstFile = true;
                ArrayList<String> file_list = new ArrayList<String>();
                for (Uri iSelectedFileUri: selectedFileUris) {
                    File iSelectedFile = new File(iSelectedFileUri.getPath());
                    String currentMimeType = getMimeType(iSelectedFile);
                    if (firstFile) {
                        boolean isImage = isImageType(iSelectedFile);
                        if (isImage) {
                            docCategory = "Photo";
                        }
                        else {
                            docCategory = "Doc";
                        }
                        firstFile = false;
                        mimeTypeStr = currentMimeType;
                    }
                    else {
                        // The first file's MIME type is kept only while every later file maps to
                        // the same type. One mismatch, or a null first type, switches it to
                        // "image/hpimage".
                        if ((mimeTypeStr == null) || (!mimeTypeStr.equals(currentMimeType))) {
                            mimeTypeStr = "image/hpimage";
                        }
                    }
                    file_list.add(iSelectedFile.getPath());
                }

                String[] fileStrAry = new String[file_list.size()];
                mfileList = file_list.toArray(fileStrAry);
            }
            return this;
        }
        /**
         * Sets the string version of the IP address or hostname/FQDN of the printer to
         * which the print job should be sent.
         *
         * @param hostnameOrIPAddress The hostname, FQDN, or string version of the IP address
         *                            of the printer.
         *
         * @return This builder. Use a fluid interface.
         */
        public PrintRequestBuilder setAddress(String hostnameOrIPAddress) {
            if (!TextUtils.isEmpty(hostnameOrIPAddress)) {
                if (Patterns.IP_ADDRESS.matcher(hostnameOrIPAddress).matches()) {
                    mIPAddress = hostnameOrIPAddress;
                } else {
                    mHostname = hostnameOrIPAddress;
                }
            }
            return this;
        }

        /**
         * Overrides the protocol used to reach the target printer. The value is
         * validated when the request is built.
         *
         * @param protocol Protocol override.
         *
         * @return This builder. Use a fluid interface.
         */
        public PrintRequestBuilder setProtocolOverride(int protocol) {
            mProtocolOverride = protocol;
            return this;
        }

        /**
         * Builds a {@link WPrintRequest} with all of the supplied data passed to one of the
         * supported setter methods.
         *
         * @return A suitably configured {@link WPrintRequest}.
         *
         * @throws IllegalArgumentException Thrown if you fail to set the IP address
         * of the printer or the protocol override is invalid.
         */
        public WPrintRequest build() throws IllegalArgumentException {
            final Intent request = new Intent("org.androidprinting.intent.ACTION_PRINT");

            /*
             * Address is mandatory for print.
             */

            if (TextUtils.isEmpty(mIPAddress)) {
                throwAddressNotSetException();
            }

            if (!TextUtils.isEmpty(mIPAddress)) {
                request.putExtra("printer-address", mIPAddress);
            }

            if (mJobParamsBundle != null)
            {
                // Intent.putExtras merges the bundle after printer-address is set, so a same-named
                // key in jobParams replaces the address. The extras written below replace any
                // bundle value with their key.
                request.putExtras(mJobParamsBundle);
            }
            if (mJobHandle != null)
                request.putExtra("print-job-handle", mJobHandle);

            // The file list and its category are written together or not at all.
            if ((mfileList != null) && (docCategory != null)) {
                request.putExtra("print-document-category",
                        docCategory);
                request.putExtra("file-list", mfileList);
            }

            // The override is validated only here, so a bad value from setProtocolOverride
            // surfaces as an exception from build rather than from the setter.
            if (mProtocolOverride != null) {
                request.putExtra("protocol-override",
                        checkProtocolValue(mProtocolOverride));
            }
            if ((mUserName != null) && (mPassword != null)) {
                request.putExtra("job-username", mUserName);
                // The char array goes into the Intent as given. It is not copied or cleared here.
                request.putExtra("job-password", mPassword);

            }
            request.setType(mimeTypeStr);
            return new WPrintRequest(request);
        }
    }

    /* *********************************************************************************************
     * Builders for GET FINAL PRINT OPTIONS
     */

    public final static class GetFinalSettingsRequestBuilder {

        private String mIPAddress = null;
        private String mHostname = null;
        private Integer mProtocolOverride = null;
        private Bundle mJobParamsBundle;
        private String docCategory = null;
        String mfileList[];
        private String mimeTypeStr = null;

        /**
         * Creates a default GET FINAL PRINT OPTIONS request builder.
         */
        public GetFinalSettingsRequestBuilder() {

        }

        public GetFinalSettingsRequestBuilder(final Intent previous) throws IllegalArgumentException {
            fillFromPrevious(checkPreviousRequest(previous));
        }

        public GetFinalSettingsRequestBuilder(final WPrintRequest previous) throws IllegalArgumentException {
            this(checkPreviousRequest(previous));
        }

        private void fillFromPrevious(final Intent previous) throws IllegalArgumentException {
            if (!TextUtils.equals(previous.getAction(), "org.androidprinting.intent.ACTION_GET_FINAL_PRINT_SETTINGS")) {
                throwIncorrectPreviousRequestType();
            }

            mIPAddress =
                    previous.getStringExtra("printer-address");
            mHostname =
                    previous.getStringExtra("printer-hostname");
            mfileList =
                    previous.getStringArrayExtra("file-list");
            // Unlike the PRINT builder, the category is restored here. A seeded file list is
            // therefore written again by build without calling setPrintFileList.
            docCategory =
                    previous.getStringExtra("print-document-category");
        }

        public GetFinalSettingsRequestBuilder setJobParams(Bundle jobParams) {
            if (jobParams != null) {
                mJobParamsBundle = jobParams;
            }
            return this;
        }


        /**
         * The category comes from the first file only. For example, [a.jpg, b.pdf] gives "Photo"
         * and [b.pdf, a.jpg] gives "Doc". An empty list leaves the previous list and category
         * untouched; a null list throws NullPointerException.
         */
        public GetFinalSettingsRequestBuilder setPrintFileList(ArrayList<Uri> selectedFileUris) {
            if (!selectedFileUris.isEmpty()) {
                mimeTypeStr = null;
                boolean firstFile = true;
                ArrayList<String> file_list = new ArrayList<String>();
                for (Uri iSelectedFileUri: selectedFileUris) {
                    File iSelectedFile = new File(iSelectedFileUri.getPath());
                    String currentMimeType = getMimeType(iSelectedFile);
                    if (firstFile) {
                        boolean isImage = isImageType(iSelectedFile);
                        if (isImage) {
                            docCategory = "Photo";
                        }
                        else {
                            docCategory = "Doc";
                        }
                        firstFile = false;
                        mimeTypeStr = currentMimeType;
                    }
                    else {
                        // The first file's MIME type is kept only while every later file maps to
                        // the same type. One mismatch, or a null first type, switches it to
                        // "image/hpimage".
                        if ((mimeTypeStr == null) || (!mimeTypeStr.equals(currentMimeType))) {
                            mimeTypeStr = "image/hpimage";
                        }
                    }
                    file_list.add(iSelectedFile.getPath());
                }

                String[] fileStrAry = new String[file_list.size()];
                mfileList = file_list.toArray(fileStrAry);
            }
            return this;
        }
        /**
         * Sets the string version of the IP address or hostname/FQDN of the printer to
         * which the print job should be sent.
         *
         * @param hostnameOrIPAddress The hostname, FQDN, or string version of the IP address
         *                            of the printer.
         *
         * @return This builder. Use a fluid interface.
         */
        public GetFinalSettingsRequestBuilder setAddress(String hostnameOrIPAddress) {
            if (!TextUtils.isEmpty(hostnameOrIPAddress)) {
                if (Patterns.IP_ADDRESS.matcher(hostnameOrIPAddress).matches()) {
                    mIPAddress = hostnameOrIPAddress;
                } else {
                    mHostname = hostnameOrIPAddress;
                }
            }
            return this;
        }

        /**
         * Overrides the protocol used to reach the target printer. The value is
         * validated when the request is built.
         *
         * @param protocol Protocol override.
         *
         * @return This builder. Use a fluid interface.
         */
        public GetFinalSettingsRequestBuilder setProtocolOverride(int protocol) {
            mProtocolOverride = protocol;
            return this;
        }

        /**
         * Builds a {@link WPrintRequest} with all of the supplied data passed to one of the
         * supported setter methods.
         *
         * @return A suitably configured {@link WPrintRequest}.
         *
         * @throws IllegalArgumentException Thrown if you fail to set the IP address
         * of the printer or the protocol override is invalid.
         */
        public WPrintRequest build() throws IllegalArgumentException {
            final Intent request = new Intent("org.androidprinting.intent.ACTION_GET_FINAL_PRINT_SETTINGS");

            /*
             * Address is mandatory for print.
             */

            if (TextUtils.isEmpty(mIPAddress)) {
                throwAddressNotSetException();
            }

            if (!TextUtils.isEmpty(mIPAddress)) {
                request.putExtra("printer-address", mIPAddress);
            }

            if (mJobParamsBundle != null)
            {
                // Intent.putExtras merges the bundle after printer-address is set, so a same-named
                // key in jobParams replaces the address. The extras written below replace any
                // bundle value with their key.
                request.putExtras(mJobParamsBundle);
            }

            if ((mfileList != null) && (docCategory != null)) {
                request.putExtra("print-document-category",
                        docCategory);
                request.putExtra("file-list", mfileList);
            }

            if (mProtocolOverride != null) {
                request.putExtra("protocol-override",
                        checkProtocolValue(mProtocolOverride));
            }

            request.setType(mimeTypeStr);
            return new WPrintRequest(request);
        }
    }

    /* *********************************************************************************************
     * Builders for IDENTIFY PRINTER request.
     */

    public final static class IdentifyPrinterRequestBuilder {
        private String mIPAddress = null;
        private String mHostname = null;
        private Integer mProtocolOverride = null;

        /**
         * Creates a default IDENTIFY PRINTER request builder.
         */
        public IdentifyPrinterRequestBuilder() {
        }

        /**
         * Creates an IDENTIFY PRINTER request builder from an existing request.
         *
         * @param previous Previous request.
         *
         * @throws IllegalArgumentException Thrown if the supplied request is not an IDENTIFY
         * PRINTER request.
         */
        public IdentifyPrinterRequestBuilder(Intent previous) throws IllegalArgumentException {
            fillFromPrevious(checkPreviousRequest(previous));
        }

        public IdentifyPrinterRequestBuilder(final WPrintRequest previous) throws IllegalArgumentException {
            this(checkPreviousRequest(previous));
        }

        private void fillFromPrevious(final Intent previous) throws IllegalArgumentException {
            if (!TextUtils.equals(previous.getAction(), "org.androidprinting.intent.ACTION_IDENTIFY_PRINTER")) {
                throwIncorrectPreviousRequestType();
            }

            mIPAddress =
                    previous.getStringExtra("printer-address");
            mHostname =
                    previous.getStringExtra("printer-hostname");
        }

        /**
         * Sets the string version of the IP address or hostname/FQDN of the printer to
         * which the print job should be sent.
         *
         * @param hostnameOrIPAddress The hostname, FQDN, or string version of the IP address
         *                            of the printer.
         *
         * @return This builder. Use a fluid interface.
         */
        public IdentifyPrinterRequestBuilder setAddress(String hostnameOrIPAddress) {
            if (!TextUtils.isEmpty(hostnameOrIPAddress)) {
                if (Patterns.IP_ADDRESS.matcher(hostnameOrIPAddress).matches()) {
                    mIPAddress = hostnameOrIPAddress;
                } else {
                    mHostname = hostnameOrIPAddress;
                }
            }
            return this;
        }

        /**
         * Overrides the protocol used to reach the target printer. The value is
         * validated when the request is built.
         *
         * @param protocol Protocol override.
         *
         * @return This builder. Use a fluid interface.
         */
        public IdentifyPrinterRequestBuilder setProtocolOverride(int protocol) {
            mProtocolOverride = protocol;
            return this;
        }

        /**
         * Builds a {@link WPrintRequest} with all of the supplied data passed to one of the
         * supported setter methods.
         *
         * @return A suitably configured {@link WPrintRequest}.
         *
         * @throws IllegalArgumentException Thrown if you fail to set the IP address
         * of the printer or the protocol override is invalid.
         */
        public WPrintRequest build() throws IllegalArgumentException {
            final Intent request = new Intent("org.androidprinting.intent.ACTION_IDENTIFY_PRINTER");

            /*
             * Address is mandatory for IDENTIFY PRINTER.
             */

            if (TextUtils.isEmpty(mIPAddress)) {
                throwAddressNotSetException();
            }

            if (!TextUtils.isEmpty(mIPAddress)) {
                request.putExtra("printer-address", mIPAddress);
            }

            // Unlike the caps builders, the hostname is sent alongside the IP address rather than
            // being an alternative to it.
            if (!TextUtils.isEmpty(mHostname)) {
                request.putExtra("printer-hostname", mHostname);
            }

            if (mProtocolOverride != null) {
                request.putExtra("protocol-override", checkProtocolValue(mProtocolOverride));
            }
            return new WPrintRequest(request);
        }
    }


    /* *********************************************************************************************
     * Builders for GET PRINT OPTIONS requests.
     */
    
    public static class CapsRequestBuilderBase {

        private boolean mRefreshCaps = false;
        private String mIPAddress = null;
        private String mHostname = null;
        private String mDeviceID = null;
        private Integer mProtocolOverride = null;
        
        private final String mAction;
        
        CapsRequestBuilderBase(final String action) {
            mAction = action;
        }
        
        void fillFromPrevious(Intent previousRequest) throws IllegalArgumentException {
            final String action = previousRequest.getAction();
            // Either caps action is accepted. An OPTIONS AND STATUS request can seed a plain
            // CapsRequestBuilder, and the rebuilt request then takes the subclass's action.
            if (!(TextUtils.equals(action, "org.androidprinting.intent.ACTION_GET_PRINT_OPTIONS")
                  || TextUtils.equals(action, "org.androidprinting.intent.ACTION_GET_PRINT_OPTIONS_AND_STATUS"))) {
                throwIncorrectPreviousRequestType();
            }

            mIPAddress =
                    previousRequest.getStringExtra("printer-address");
            mHostname =
                    previousRequest.getStringExtra("printer-hostname");
            mDeviceID =
                    previousRequest.getStringExtra("printer-device-id");
            mRefreshCaps =
                    previousRequest.getBooleanExtra("refresh-capabilities", false);
        }

        /**
         * Overrides the protocol used to reach the target printer. The value is
         * validated when the request is built.
         *
         * @param protocol Protocol override.
         *
         * @return This builder. Use a fluid interface.
         */
        public CapsRequestBuilderBase setProtocolOverride(int protocol) {
            mProtocolOverride = protocol;
            return this;
        }

        /**
         * Sets the string version of the IP address or hostname/FQDN of the printer to
         * which the print job should be sent.
         *
         * @param hostnameOrIPAddress The hostname, FQDN, or string version of the IP address
         *                            of the printer.
         *
         * @return This builder. Use a fluid interface.
         */
        public CapsRequestBuilderBase setAddress(String hostnameOrIPAddress) {
            if (!TextUtils.isEmpty(hostnameOrIPAddress)) {
                if (Patterns.IP_ADDRESS.matcher(hostnameOrIPAddress).matches()) {
                    mIPAddress = hostnameOrIPAddress;
                } else {
                    mHostname = hostnameOrIPAddress;
                }
            }
            return this;
        }

        public CapsRequestBuilderBase setDeviceIDString(final String deviceID) {
            // A null or empty ID clears the device-ID route, so build then requires an IP address
            // or hostname.
            mDeviceID = deviceID;
            return this;
        }

        /**
         * Specifies whether the caller wants fresh capabilities, independent of whether
         * or not the service has a cached version.
         *
         * @param refreshCaps <code>true</code> to request fresh capabilities,
         * <code>false</code> to request cached capabilities. Default is false.
         *
         * @return This builder. Use a fluid interface.
         */
        public CapsRequestBuilderBase requestFreshCapabilities(final boolean refreshCaps) {
            mRefreshCaps = refreshCaps;
            return this;
        }
        
        public WPrintRequest build() throws IllegalArgumentException {

            final boolean requestStatus =
                    TextUtils.equals(mAction, "org.androidprinting.intent.ACTION_GET_PRINT_OPTIONS_AND_STATUS");

            final Intent request = new Intent(mAction);

            /*
             * Either address or deviceID, but not both, are mandatory for GET PRINT OPTIONS.
             */

            if (!TextUtils.isEmpty(mDeviceID)) {
                if (!TextUtils.isEmpty(mIPAddress) || !TextUtils.isEmpty(mHostname)) {
                    throwBadAddressDeviceIDCombination();
                }
                request.putExtra("printer-device-id", mDeviceID);
            } else if (TextUtils.isEmpty(mIPAddress) && TextUtils.isEmpty(mHostname)) {
                throwAddressNotSetException();
            }

            /*
             * A device ID marks this as a print-to-file request.
             */

            request.putExtra("print-to-file", !TextUtils.isEmpty(mDeviceID));

            /*
             * If printing by IP address, set that.
             */

            if (!TextUtils.isEmpty(mIPAddress)) {
                request.putExtra("printer-address", mIPAddress);
                // refresh-capabilities is written only when an IP address is present. For the
                // OPTIONS AND STATUS action it is always true, whatever requestFreshCapabilities
                // said.
                request.putExtra("refresh-capabilities", mRefreshCaps || requestStatus);
            }

            /*
             * If printing by hostname, set that.
             */

            if (!TextUtils.isEmpty(mHostname)) {
                request.putExtra("printer-hostname", mHostname);
            }

            if (mProtocolOverride != null) {
                request.putExtra("protocol-override", checkProtocolValue(mProtocolOverride));
            }

            return new WPrintRequest(request);
        }        
    }
    
    public final static class CapsRequestBuilder extends CapsRequestBuilderBase {

        public CapsRequestBuilder() {
            super("org.androidprinting.intent.ACTION_GET_PRINT_OPTIONS");
        }

        public CapsRequestBuilder(@NonNull final Intent previous) throws IllegalArgumentException {
            // this() must run first so mAction is fixed by the subclass before fillFromPrevious
            // copies the fields.
            this();
            fillFromPrevious(checkPreviousRequest(previous));
        }

        public CapsRequestBuilder(@NonNull final WPrintRequest previous) throws IllegalArgumentException {
            this(checkPreviousRequest(previous));
        }
    }
    
    public final static class CapsStatusRequestBuilder extends CapsRequestBuilderBase {

        public CapsStatusRequestBuilder() {
            super("org.androidprinting.intent.ACTION_GET_PRINT_OPTIONS_AND_STATUS");
        }

        public CapsStatusRequestBuilder(@NonNull final Intent previous) throws IllegalArgumentException {
            // this() must run first so mAction is fixed by the subclass before fillFromPrevious
            // copies the fields.
            this();
            fillFromPrevious(checkPreviousRequest(previous));
        }

        public CapsStatusRequestBuilder(@NonNull final WPrintRequest previous) throws IllegalArgumentException {
            this(checkPreviousRequest(previous));
        }        
    }

    /* *********************************************************************************************
     * Builder for GET PRINT SERVICE request.
     */
    
    public static class GetServiceRequestBuilder {

        private String mAppID = null;
        private Context mContext;
        private Integer mProtocolOverride = null;
        
        /**
         * Sets the context object to use to retrieve the service class.
         * 
         * @param context Context to use to retrieve the service class.
         * 
         * @return This builder. Use a fluid interface.
         */
        public GetServiceRequestBuilder setContext(final Context context) {
            mContext = context;
            return this;
        }

        /**
         * Sets the app identifier to be associated with the print job.
         *
         * @param appID The app identifier.
         *
         * @return This builder. Use a fluid interface.
         */
        public GetServiceRequestBuilder setAppID(final String appID) {
            mAppID = appID;
            return this;
        }

        /**
         * Overrides the protocol used to reach the target printer. The value is
         * validated when the request is built.
         *
         * @param protocol Protocol override.
         *
         * @return This builder. Use a fluid interface.
         */
        public GetServiceRequestBuilder setProtocolOverride(int protocol) {
            mProtocolOverride = protocol;
            return this;
        }
        
        public WPrintRequest build() throws IllegalArgumentException {
            final Intent request = new Intent("org.androidprinting.intent.ACTION_GET_PRINT_SERVICE");

            if (mContext == null) {
                throw new IllegalArgumentException("context not set");
            }
            // The service class is resolved in the package of the given context.
            request.setClassName(mContext, "com.hp.mobileprint.printservice.WPrintService");

            // This guarantees the Intent carries an extras bundle even when no app ID or override
            // is added, so a reader of getExtras never sees null.
            request.putExtras(new Bundle());

            if (!TextUtils.isEmpty(mAppID)) {
                request.putExtra("print-app-identifier", mAppID);
            }

            if (mProtocolOverride != null) {
                request.putExtra("protocol-override", checkProtocolValue(mProtocolOverride));
            }

            return new WPrintRequest(request);
        }
    }

    /* end of static GetServiceRequestBuilder */
}
