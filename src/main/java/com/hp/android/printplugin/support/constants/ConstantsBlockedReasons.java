package com.hp.android.printplugin.support.constants;

/**
 * Values are compared as plain strings against reported reasons, so each must stay distinct and
 * match exactly.
 */
public interface ConstantsBlockedReasons {

    //Error status.
    public static final String BLOCKED_REASON__UNKNOWN = "unknown";
    public static final String BLOCKED_REASON__BUSY = "device-busy";
    public static final String BLOCKED_REASON__OFFLINE = "device-offline";
    public static final String BLOCKED_REASON__DOOR_OPEN = "cover-open";
    public static final String BLOCKED_REASON__JAMMED = "jam";
    public static final String BLOCKED_REASON__AUTH_REQUIRED = "authentication-required";
     public static final String BLOCKED_REASON__LOW_ON_INK = "marker-ink-almost-empty";// low on marker ink
    public static final String BLOCKED_REASON__OUT_OF_INK = "marker-ink-empty";
    // out of ink or cartridge may not be present
    public static final String BLOCKED_REASON__LOW_ON_TONER = "marker-toner-almost-empty";// low toner
    public static final String BLOCKED_REASON__OUT_OF_TONER = "marker-toner-empty";// out of toner or cartridge may not be present
    public static final String BLOCKED_REASON__OUT_OF_PAPER = "input-media-supply-empty";
    /**
     * A separate value from BLOCKED_REASON__LOW_ON_INK. A match on one never matches the other.
     */
    public static final String BLOCKED_REASON__REALLY_LOW_ON_INK = "marker-ink-almost-empty-probably-empty-but-not-really";
    public static final String BLOCKED_REASON__SERVICE_REQUEST = "service-request";
    //print job cancelled
    public static final String BLOCKED_REASON__CANCELLED = "print-job-cancelled";
}
