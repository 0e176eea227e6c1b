/*
 * Holds one printer's capabilities (icon URLs, side options, colour modes) with its status,
 * blocked reasons, last capabilities-request time and security state. An instance is built with
 * defaults, from raw lists taken from a broadcast, or from a Bundle written by toBundle;
 * fromBundle and toBundle use the same private keys. updateStatus applies a ranking so that
 * reachability reports do not overwrite a real print state. updatePrinterCapabilitiesStatus merges
 * another instance into this one and reports whether anything changed.
 */
package hp.enterprise.print.printer;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArraySet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class PrinterCapabilitiesStatus {

    private static final String COLOR_MODE_OPTIONS = "color-mode-options";
    private static final String ICON_URLS = "icon-urls";
    private static final String SIDE_OPTIONS = "side-options";
    private static final String STATUS = "status";
    private static final String BLOCKED_REASONS = "blocked-reasons";
    private static final String LAST_UPDATE_TIME = "last-update-time";
    private static final String SECURITY_STATE = "security-state";
    /**
     * The only key visible outside this class, used by other code to file this object's bundle.
     */
    static final String PRINTER_CAPS_STATUS = "printer-capabilities";

    /**
     * As sets, these keep each option once, so merging the same list twice reports no change.
     * After the Bundle constructor they can be null, which toBundle, getIconUrls and
     * updateIconUrls check for.
     */
    private Set<String> mIconUrls;
    private Set<String> mSideOptions;
    private Set<String> mColorModeOptions;
    private String mStatus;
    /**
     * Starts empty. It can be replaced by a list from a Bundle or from another instance, and
     * getBlockedReasons returns this same list rather than a copy.
     */
    private ArrayList<String> mBlockedReasons = new ArrayList<>();
    /**
     * Milliseconds value used by the batch-options throttle. It stays 0 until set or restored from
     * a bundle.
     */
    private long mLastCapabilitiesTime;
    private String mSecurityState;

    /**
     * Defaults are one-sided, monochrome and an unknown state, so a printer starts with options
     * before any capabilities arrive.
     */
    PrinterCapabilitiesStatus() {
        // android.util.ArraySet exists only from API 23 (M), so older devices fall back to
        // HashSet.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mIconUrls = new HashSet<>();
            mSideOptions = new HashSet<>();
            mColorModeOptions = new HashSet<>();
        } else {
            mIconUrls = new ArraySet<>();
            mSideOptions = new ArraySet<>();
            mColorModeOptions = new ArraySet<>();
        }
        mSideOptions.add("one-sided");
        mColorModeOptions.add("monochrome");
        mStatus = "print-state-unknown";
    }

    /**
     * Fills only the fields whose keys are present. An absent or empty list leaves that set null,
     * not defaulted, and an absent status leaves mStatus null.
     */
    private PrinterCapabilitiesStatus(Bundle enteredPrinterStatsBundle) {

        if (enteredPrinterStatsBundle != null) {
            if(enteredPrinterStatsBundle.containsKey(ICON_URLS)) {
                ArrayList<String> iconUrls = enteredPrinterStatsBundle.getStringArrayList(ICON_URLS);
                if (iconUrls != null && !iconUrls.isEmpty()) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        mIconUrls = new HashSet<>(iconUrls);
                    } else {
                        mIconUrls = new ArraySet<>();
                        mIconUrls.addAll(iconUrls);
                    }
                }
            }

            if (enteredPrinterStatsBundle.containsKey(SIDE_OPTIONS)) {
                ArrayList<String> sidesOptions = enteredPrinterStatsBundle.getStringArrayList(SIDE_OPTIONS);
                if (sidesOptions != null && !sidesOptions.isEmpty()) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        mSideOptions = new HashSet<>(sidesOptions);
                    } else {
                        mSideOptions = new ArraySet<>();
                        mSideOptions.addAll(sidesOptions);
                    }
                }
            }

            if (enteredPrinterStatsBundle.containsKey(COLOR_MODE_OPTIONS)) {
                ArrayList<String> modeOptions = enteredPrinterStatsBundle.getStringArrayList(COLOR_MODE_OPTIONS);
                if (modeOptions != null && !modeOptions.isEmpty()) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        mColorModeOptions = new HashSet<>(modeOptions);
                    } else {
                        mColorModeOptions = new ArraySet<>();
                        mColorModeOptions.addAll(modeOptions);
                    }
                }
            }

            if (enteredPrinterStatsBundle.containsKey(STATUS)) {
                mStatus = enteredPrinterStatsBundle.getString(STATUS);
            }

            // Any value stored under the key replaces the empty default, including a null one.
            if(enteredPrinterStatsBundle.containsKey(BLOCKED_REASONS)){
                mBlockedReasons = enteredPrinterStatsBundle.getStringArrayList(BLOCKED_REASONS);
            }

            if(enteredPrinterStatsBundle.containsKey(LAST_UPDATE_TIME)){
                mLastCapabilitiesTime = enteredPrinterStatsBundle.getLong(LAST_UPDATE_TIME);
            }

            if (enteredPrinterStatsBundle.containsKey(SECURITY_STATE)) {
                mSecurityState = enteredPrinterStatsBundle.getString(SECURITY_STATE);
            }
        }
    }

    /**
     * Null or empty lists give empty sets rather than the one-sided and monochrome defaults. The
     * last-update time stays 0.
     */
    PrinterCapabilitiesStatus(List<String> iconList, List<String> sideOptions, List<String> colorModeOptions, String status, String[] blockedReasons, String securityState) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mIconUrls = new HashSet<>();
            mSideOptions = new HashSet<>();
            mColorModeOptions = new HashSet<>();
        } else {
            mIconUrls = new ArraySet<>();
            mSideOptions = new ArraySet<>();
            mColorModeOptions = new ArraySet<>();
        }

        if (iconList != null && !iconList.isEmpty()) {
            mIconUrls.addAll(iconList);
        }
        if (sideOptions != null && !sideOptions.isEmpty()) {
            mSideOptions.addAll(sideOptions);
        }
        if (colorModeOptions != null && !colorModeOptions.isEmpty()) {
            mColorModeOptions.addAll(colorModeOptions);
        }

        mStatus = status;

        // Blocked reasons are kept only while the status is print-state-blocked; with any other
        // status they are dropped even when supplied.
        if(TextUtils.equals("print-state-blocked", status)) {
            if(blockedReasons != null) {
                mBlockedReasons.addAll(Arrays.asList(blockedReasons));
            }
        }

        mSecurityState = securityState;
    }

    /**
     * Writes only non-empty sets and non-empty strings, so after a round trip through fromBundle
     * an empty set comes back null. The last-update time is always written, even when it is 0.
     */
    Bundle toBundle() {
        Bundle bundle = new Bundle();

        if (mIconUrls != null && !mIconUrls.isEmpty()) {
            ArrayList<String> iconArrayList = new ArrayList<>(mIconUrls);
            bundle.putStringArrayList(ICON_URLS, iconArrayList);
        }
        if (mSideOptions != null && !mSideOptions.isEmpty()) {
            ArrayList<String> sideOptionsArrayList = new ArrayList<>(mSideOptions);
            bundle.putStringArrayList(SIDE_OPTIONS, sideOptionsArrayList);
        }
        if (mColorModeOptions != null && !mColorModeOptions.isEmpty()) {
            ArrayList<String> colorModeOptionsArrayList = new ArrayList<>(mColorModeOptions);
            bundle.putStringArrayList(COLOR_MODE_OPTIONS, colorModeOptionsArrayList);
        }

        if (!TextUtils.isEmpty(mStatus)) {
            bundle.putString(STATUS, mStatus);
        }

        if(mBlockedReasons!=null && !mBlockedReasons.isEmpty()) {
            bundle.putStringArrayList(BLOCKED_REASONS, mBlockedReasons);
        }

        bundle.putLong(LAST_UPDATE_TIME, mLastCapabilitiesTime);

        if (!TextUtils.isEmpty(mSecurityState)) {
            bundle.putString(SECURITY_STATE, mSecurityState);
        }
        return bundle;
    }

    static PrinterCapabilitiesStatus fromBundle(Bundle enteredPrinterStatsBundle) {

        return enteredPrinterStatsBundle != null ? new PrinterCapabilitiesStatus(enteredPrinterStatsBundle) : null;

    }

    ArrayList<String> getIconUrls() {
        return mIconUrls == null ? new ArrayList<String>() : new ArrayList<>(mIconUrls);
    }


    /**
     * Only adds URLs and never removes any. It returns true only when at least one new URL was
     * added, so for example adding [a] to {a} returns false.
     */
    boolean updateIconUrls(List<String> iconListUrls) {

        boolean isChanged = false;

        if (iconListUrls != null && !iconListUrls.isEmpty()) {
            if (mIconUrls == null) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    mIconUrls = new HashSet<>();
                } else {
                    mIconUrls = new ArraySet<>();
                }
            }
            isChanged = mIconUrls.addAll(iconListUrls);
        }

        return isChanged;

    }

    /**
     * Returns a copy, so changes the caller makes do not reach this object.
     */
    List<String> getSideOptions() {
        return new ArrayList<>(mSideOptions);
    }

    List<String> getColorModeOptions() {
        return new ArrayList<>(mColorModeOptions);
    }

    String getStatus() {
        return mStatus;
    }

    long getTimeSinceLastCapbilitiesUpdate() {
        return mLastCapabilitiesTime;
    }

    void setTimeSinceLastCapabilitiesUpdate(long currentTime) {
        mLastCapabilitiesTime = currentTime;
    }

    ArrayList<String> getBlockedReasons(){
       return mBlockedReasons;
    }

    private String getSecurityState() {
        return mSecurityState;
    }

    void setStatusUnknown() {
        mStatus = "print-state-unknown";
    }

    /**
     * Ranks statuses: blocked 5, running 4, idle 3, reachable 2, unreachable 1, unknown 0,
     * anything unrecognised -1. Null, empty or unchanged input returns false without any change.
     */
    boolean updateStatus(String status) {

        boolean updatedStatus = false;
        if (!TextUtils.isEmpty(status) && !TextUtils.equals(status, mStatus)) {

            int priority;

            switch (status) {
                case "PRINTER_REACHABLE":
                    priority = 2;
                    break;
                case "PRINTER_UNREACHABLE":
                    priority = 1;
                    break;
                case "print-state-unknown":
                    priority = 0;
                    break;
                case "print-state-idle":
                    priority = 3;
                    break;
                case "print-state-running":
                    priority = 4;
                    break;
                case "print-state-blocked":
                    priority = 5;
                    break;
                default:
                    priority = -1;
                    break;
            }

            // Example: the current status is print-state-idle and PRINTER_UNREACHABLE arrives.
            // That gives priority 1, the idle guard below keeps idle, and the call returns false.
            switch (priority) {
                case 5:
                    updatedStatus = true;
                    mStatus = status;
                    break;
                case 4:
                case 3:
                    updatedStatus = true;
                    mStatus = status;
                    // Leaving a blocked state to idle or running clears the earlier reasons.
                    mBlockedReasons = new ArrayList<>();
                    break;
                case 2:
                case 1:

                    // A reachability report replaces only unknown, reachable, unreachable or null
                    // states. It never replaces idle, running or blocked.
                    if (!(TextUtils.equals(mStatus, "print-state-idle") ||
                            TextUtils.equals(mStatus, "print-state-running") ||
                            TextUtils.equals(mStatus, "print-state-blocked")
                    )) {
                        mStatus = status;
                        updatedStatus = true;
                    }

                    break;
                // An incoming unknown state is ignored, so it cannot erase a known status.
                case 0:
                    break;
                default:

                    // Unrecognised text is stored as unknown and reported as a change, even when
                    // the status was already unknown.
                    mStatus = "print-state-unknown";
                    updatedStatus = true;
                    break;
            }
        }

        return updatedStatus;
    }

    /**
     * Icon URLs are unioned, while side and colour options are unioned only into sets that are
     * already non-empty. Status goes through updateStatus. Blocked reasons and security state are
     * replaced outright whenever they differ, including with null.
     */
    boolean updatePrinterCapabilitiesStatus(final PrinterCapabilitiesStatus printerStats) {

        boolean isChanged;

        isChanged = updateIconUrls(printerStats.getIconUrls());
        if (!mSideOptions.isEmpty()) {
            isChanged |= mSideOptions.addAll(printerStats.getSideOptions());
        }

        if (!mColorModeOptions.isEmpty()) {
            isChanged |= mColorModeOptions.addAll(printerStats.getColorModeOptions());
        }
        isChanged |= updateStatus(printerStats.getStatus());
        // This runs after updateStatus, so the incoming reasons overwrite any list that
        // updateStatus has just cleared. The other instance's list is taken without copying.
        if(!isBlockedReasonsEqual(mBlockedReasons, printerStats.getBlockedReasons())){
            mBlockedReasons = printerStats.getBlockedReasons();
            isChanged |= true;
        }

        if (!TextUtils.equals(mSecurityState, printerStats.getSecurityState())) {
            mSecurityState = printerStats.getSecurityState();
            isChanged |= true;
        }

        return isChanged;
    }

    /**
     * Two nulls are equal, and exactly one null is unequal. Otherwise sorted copies are compared,
     * so order is ignored but repeats count: [b, a] equals [a, b], while [a, a] does not equal [a,
     * b].
     */
    private boolean isBlockedReasonsEqual(List<String> reason1, List<String> reason2){

        boolean areEqual = (reason1 == null && reason2 == null);

        if( !(areEqual || (reason1 == null || reason2 == null))) {
            if ((reason1.size() == reason2.size())) {
                ArrayList<String> reasonCopy1 = new ArrayList<>(reason1);
                ArrayList<String> reasonCopy2 = new ArrayList<>(reason2);
                Collections.sort(reasonCopy1);
                Collections.sort(reasonCopy2);
                areEqual = reasonCopy1.equals(reasonCopy2);
            }
        }
        return areEqual;
    }
}
