/*
 * Wraps a result Intent from the print service and exposes its extras through typed getters.
 * getResponseParser picks the wrapper class from the Intent's action: error results, capability
 * results, capability-with-status results, and a plain WPrintResponse for anything else. Every
 * getter reads the shared mBundle, which holds the Intent's extras or an empty Bundle. Absent keys
 * therefore yield the Bundle defaults (null, 0, false), or an empty list or array from the
 * collection getters. Callers tell the variants apart with isError, hasStatus or instanceof before
 * calling subclass getters.
 */
package com.hp.android.printplugin.support;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.hp.android.printplugin.support.constants.ConstantsRequestResponseKeys;

import java.util.ArrayList;
import java.util.List;

public class WPrintResponse {
    /**
     * Public, and also returned by getResponse; it is the Intent whose extras back every getter.
     */
    public final Intent mResponse;

    /**
     * Shared with the subclasses, which read all their values from it; it is never null after
     * construction.
     */
    protected final Bundle mBundle;
    private WPrintResponse(@NonNull Intent response) {
        mResponse = response;
        Bundle extras = response.getExtras();
        // Using an empty Bundle when the Intent has no extras lets every getter call mBundle
        // without a null check; a missing key then returns the getter's default instead of
        // throwing.
        mBundle = extras == null ? new Bundle() : extras;
    }

    public Intent getResponse() {
        return mResponse;
    }

    public String getAction() {
        return mResponse.getAction();
    }

    public String getRequestAction() {
        // Returns null when the response has no request-action extra.
        return mBundle.getString("request-action");
    }

    public boolean isError() {
        // True only for the error subclass; a capabilities response returns false even if it has a
        // print-error extra, as the status subclass can.
        return WPrintErrorResponseParser.class.isInstance(this);
    }

    /**
     * Returns null for a null Intent; otherwise it always returns a wrapper, falling back to the
     * base class for any action not matched below.
     */
    public static WPrintResponse getResponseParser(Intent response) {
        WPrintResponse parser = null;
        if(response != null) {
            String action = response.getAction();

            // TextUtils.equals is null-safe, so an Intent with no action skips every branch and
            // gets the plain WPrintResponse.
            if(TextUtils.equals(action, "org.androidprinting.intent.ACTION_RETURN_PRINT_ERROR")) {
                parser = new WPrintErrorResponseParser(response);
            } else if(TextUtils.equals(action, "org.androidprinting.intent.ACTION_RETURN_PRINT_CAPABILITIES")) {
                parser = new WPrintCapabilitiesResponseParser(response);
            } else if(TextUtils.equals(action, "org.androidprinting.intent.ACTION_RETURN_PRINT_CAPABILITIES_STATUS")) {
                // The status action gets its own subclass, which is also a capabilities parser, so
                // capability getters work on it too.
                parser = new WPrintCapabilitiesStatusResponseParser(response);
            } else {
                parser = new WPrintResponse(response);
            }
        }

        return parser;
    }


    /**
     * Built by the factory for the print-error action; getError returns null when that extra is
     * absent.
     */
    public static final class WPrintErrorResponseParser extends WPrintResponse {

        private WPrintErrorResponseParser(Intent response) {
            super(response);
        }

        public String getError() {
            return mBundle.getString("print-error");
        }
    }


    /**
     * Extends the capabilities parser, so a status response has all capability getters plus
     * status, blocked reasons, device identifier and error.
     */
    public static final class WPrintCapabilitiesStatusResponseParser extends WPrintCapabilitiesResponseParser {

        private WPrintCapabilitiesStatusResponseParser(Intent response) {
            super(response);
        }

        public String getPrinterStatus(){
            // getString with a default returns print-state-unknown when the extra is missing or
            // null, so the result is never null.
            String value = mBundle.getString("printer-status", "print-state-unknown");
            return value;
        }

        public String[] getBlockedReasons(){
            String[] blockedReasons = mBundle.getStringArray("print-job-blocked-info");
            // A missing array becomes a zero-length array, so callers can iterate without a null
            // check.
            if(blockedReasons == null){
                blockedReasons = new String[0];
            }

            return blockedReasons;
        }

        public String getDeviceIdentifier() {
            return mBundle.getString("device-identifier");
        }

        /**
         * Reads the same print-error key as the error parser, yet isError still returns false for
         * this class.
         */
        public String getError() {
            return mBundle.getString("print-error");
        }
    }


    /**
     * Not final because the status parser extends it; with private constructors, instances come
     * only from getResponseParser.
     */
    public static class WPrintCapabilitiesResponseParser extends WPrintResponse {

        private WPrintCapabilitiesResponseParser(Intent response) {
            super(response);
        }

        public boolean hasStatus() {
            // True only for the status subclass, which the factory builds for the
            // capabilities-status action.
            return WPrintCapabilitiesStatusResponseParser.class.isInstance(this);
        }

        public String getPrinterName() {
            return mBundle.getString("printer-name");
        }

        public String getMakeAndModel() {
            return mBundle.getString("printer-make-model");
        }

        public int getMinPasswordLength() {
            // Returns 0 when the key is absent, which cannot be told apart from a stated minimum
            // of 0.
            return mBundle.getInt("job-minimum-password-length");
        }

        public int getMaxPasswordLength() {
            return mBundle.getInt("job-maximum-password-length");
        }

        public List<String> getSupportedPasswordEncTypes() {
            // Copying into a new list gives callers a non-null list they can change without
            // touching the Bundle's own list; every list getter below does the same.
            List<String> returnList = new ArrayList<>();
            ArrayList<String> list = mBundle.getStringArrayList("job-password-encryption-supported");
            if(list != null) {
                returnList.addAll(list);
            }

            return returnList;
        }

        public List<String> getSupportedColorModes() {
            List<String> returnList = new ArrayList<>();
            ArrayList<String> list = mBundle.getStringArrayList("print-color-mode");
            if(list != null) {
                returnList.addAll(list);
            }

            return returnList;
        }

        public String getDefaultColorMode() {
            String defaultColorMode = mBundle.getString("print-color-mode-default");
            return defaultColorMode;
        }


        public List<String> getSupportedDuplexModes() {
            List<String> returnList = new ArrayList<>();
            ArrayList<String> list = mBundle.getStringArrayList("sides");
            if(list != null) {
                returnList.addAll(list);
            }

            return returnList;
        }

        public String getDefaultDuplexMode() {
            String defaultDuplexMode = mBundle.getString("sides-default");
            return defaultDuplexMode;
        }

        public List<String> getSupportedMediaTrays() {
            List<String> returnList = new ArrayList<>();
            ArrayList<String> list = mBundle.getStringArrayList("media-source");
            if(list != null) {
                returnList.addAll(list);
            }

            return returnList;
        }

        public String getDefaultMediaTray() {
            String defaultMediaTray = mBundle.getString("media-source-default");
            return defaultMediaTray;
        }

        public boolean isSupported(){
            // getBoolean returns false when the key is absent, so each flag getter here reports
            // not supported or not required when a response leaves the flag out.
            return mBundle.getBoolean("is-supported");
        }

        public boolean isDesignJet(){
            return mBundle.getBoolean("is-designjet");
        }

        public boolean isUserAuthenticationRequired() {
            return mBundle.getBoolean("is-user-auth-required");
        }

        public boolean supportsSecurePrinting() {
            return mBundle.getBoolean("can-print-secure");
        }

        public boolean supportsIdentifyRequest() {
            return mBundle.getBoolean("identify-printer-supported");
        }

        public boolean isBorderlessPrintingSupportedOrAllowed() {
            return mBundle.getBoolean("full-bleed-supported");
        }

        public boolean isBorderedPrintingSupportedOrAllowed() {
            return mBundle.getBoolean("bordered-supported");
        }

        public boolean isCancelSupported() {
            return mBundle.getBoolean(("supports-cancel"));
        }

        public List<String> getGenericMediaTypes() {
            List<String> returnList = new ArrayList<>();
            ArrayList<String> list  = mBundle.getStringArrayList("generic-media-type");
            if(list != null) {
                returnList.addAll(list);
            }

            return returnList;
        }

        public List<String> getSupportedMediaTypes() {
            List<String> returnList = new ArrayList<>();
            ArrayList<String> list  = mBundle.getStringArrayList("media-type");
            if(list != null) {
                returnList.addAll(list);
            }

            return returnList;
        }

        public List<String> getSupportedQualityModes(){
            List<String> returnList = new ArrayList<>();
            ArrayList<String> list  = mBundle.getStringArrayList("print-quality");
            if(list != null) {
                returnList.addAll(list);
            }

            return returnList;

        }

        public String getDefaultQualityMode(){
            String defaultQualityMode = mBundle.getString("print-quality-default");
            return defaultQualityMode;
        }

        public List<String> getSupportedMediaSizes() {
            List<String> returnList = new ArrayList<>();
            ArrayList<String> list  = mBundle.getStringArrayList("media-size-name");
            if(list != null) {
                returnList.addAll(list);
            }

            return returnList;
        }

        public String getDefaultMediaSize(){
            String defaultQualityMode = mBundle.getString("media-size-name-default");
            return defaultQualityMode;
        }

        public List<String> getPrinterIconURLs(){
            List<String> returnList = new ArrayList<>();
            ArrayList<String> list  = mBundle.getStringArrayList("printer-icon-urls");
            if(list != null) {
                returnList.addAll(list);
            }

            return returnList;
        }

        public List<String> getSupportedOrientationModes(){
            List<String> returnList = new ArrayList<>();
            ArrayList<String> list  = mBundle.getStringArrayList("orientation-requested");

            if(list != null) {
                returnList.addAll(list);
            }

            return returnList;
        }

        public String getDefaultOrientationMode(){
            String defaultQualityMode = mBundle.getString("orientation-requested-default");
            return defaultQualityMode;
        }

        public List<String> getSupportedMimeTypes(){
            ArrayList<String> returnList = new ArrayList<>();
            ArrayList<String> list  = mBundle.getStringArrayList("mime-types");

            if(list != null) {
                returnList.addAll(list);
            }

            return returnList;
        }

        public int getPrinterLeftMargin(){
            // Each margin is 0 when its extra is missing.
            return mBundle.getInt("printer-margin-left");
        }

        public int getPrinterRightMargin(){
            return mBundle.getInt("printer-margin-right");
        }

        public int getPrinterTopMargin(){
            return mBundle.getInt("printer-margin-top");
        }

        public int getPrinterBottomMargin(){
            return mBundle.getInt("printer-margin-bottom");
        }

        public Rect getPrinterMargins(){
            // Packs the four margins into a Rect as (left, top, right, bottom): left 10, top 20,
            // right 30, bottom 40 gives Rect(10, 20, 30, 40). These are per-side margins, not
            // coordinates, so width() (here 20) and height() mean nothing.
            return new Rect( getPrinterLeftMargin(),
                    getPrinterTopMargin(),
                    getPrinterRightMargin(),
                    getPrinterBottomMargin()
            );
        }

        public List<Bundle> getMediaReady() {
            ArrayList<Bundle> returnList = new ArrayList<>();
            // The copy is shallow: the list holds the same Bundle objects as the extras, so
            // changing one changes the response's data.
            ArrayList<Bundle> list = mBundle.getParcelableArrayList("ready-caps");
            if(list != null) {
                returnList.addAll(list);
            }
            return returnList;
        }

        public String getPrinterAddress() {
            // The key comes from ConstantsRequestResponseKeys; other getters spell their keys as
            // literals, several equal to constants there, such as sides and print-quality.
            return mBundle.getString(ConstantsRequestResponseKeys.PRINTER_ADDRESS_KEY);
        }

        public String getDefaultCollationMode(){
            String defaultCollationMode = mBundle.getString("multiple-document-handling-default");
            return defaultCollationMode;
        }

        public List<String> getSupportedCollationModes(){
            List<String> returnList = new ArrayList<>();
            ArrayList<String> list = mBundle.getStringArrayList("multiple-document-handling-supported");
            if(list != null) {
                returnList.addAll(list);
            }

            return returnList;
        }

        public boolean isPasswordRequired(){
            // Same key string as ConstantsRequestResponseKeys.JOB_PASSWORD_REQUIRED.
            return mBundle.getBoolean("password-required");
        }



    }

}
