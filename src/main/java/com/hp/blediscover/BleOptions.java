package com.hp.blediscover;

import android.bluetooth.le.ScanSettings;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Configuration settings for BLE discovery operations.
 */
public class BleOptions {
    /**
     * Holds no stored values, so every getter returns its DEFAULT_ constant or API-level default.
     */
    public static final BleOptions Empty = new BleOptions.Builder().build();
    public static final long DEFAULT_DISCOVERY_TIMEOUT = 30 * 1000L; // ms
    public static final long DEFAULT_QUERY_TIMEOUT = 180 * 1000L; // ms
    public static final long DEFAULT_UPDATE_PERIOD = 1 * 1000; // ms
    public static final boolean DEFAULT_ALLOW_QUERY = true;
    public static final long DEFAULT_DISTANCE_TIMEOUT = 5 * 1000; // ms
    public static final double DEFAULT_DISTANCE_NEAR = 5.0;     // Meters
    /**
     * Public so callers can read and write these keys with the generic getters and setters. The
     * other keys are reachable only through typed accessors.
     */
    public static final String DISTANCE_TIMEOUT = "DISTANCE_TIMEOUT";
    public static final String DISTANCE_NEAR = "DISTANCE_NEAR";
    private static final String SCAN_SETTINGS = "SCAN_SETTINGS";
    private static final String DISCOVERY_TIMEOUT = "DISCOVERY_TIMEOUT";
    private static final String QUERY_TIMEOUT = "QUERY_TIMEOUT";
    private static final String UPDATE_PERIOD = "UPDATE_PERIOD";
    private static final String ALLOW_QUERY = "ALLOW_QUERY";
    private final List<BleParser> mParsers;

    /**
     * Every option lives in this Bundle. An absent key falls back to the default passed to the
     * getter.
     */
    private final Bundle mBundle;

    protected BleOptions() {
        mParsers = new ArrayList<>();
        mBundle = new Bundle();
    }

    /**
     * Copies both the parser list and the Bundle, so a built instance does not change when its
     * Builder is reused.
     */
    private BleOptions(final List<BleParser> parsers, final Bundle bundle) {
        mParsers = new ArrayList<>(parsers);
        mBundle = new Bundle(bundle);
    }

    /**
     * Gets the parsers active for this scan.
     *
     * @return Active parsers
     */
    public List<BleParser> getParsers() {
        return (mParsers);
    }

    /**
     * Gets the scan settings used for discovery.
     *
     * @return Scan settings
     */
    public int getScanSettings() {
        // The default depends on API level: low latency from Lollipop on, low power before. A
        // stored value wins at any level. The ScanSettings constants are compile-time ints inlined
        // here, so the class itself is not needed on older devices.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? mBundle.getInt(SCAN_SETTINGS, ScanSettings.SCAN_MODE_LOW_LATENCY) : mBundle.getInt(SCAN_SETTINGS, ScanSettings.SCAN_MODE_LOW_POWER));
    }

    /**
     * Gets the logical age after which a discovery is considered to have timed out.
     *
     * @return Discovery timeout (ms)
     */
    public long getDiscoveryTimeout() {
        return (mBundle.getLong(DISCOVERY_TIMEOUT, DEFAULT_DISCOVERY_TIMEOUT));
    }

    /**
     * Gets the logical age after which a query with a timeout is considered to have timed out.
     * This is an upper limit on how long an active query may take and should be set as high as
     * necessary to accommodate the service discovery, notification subscription and initial value
     * fetching operations of any parser in the query set but no higher.
     *
     * @return Query timeout (ms)
     */
    public long getQueryTimeout() {
        return (mBundle.getLong(QUERY_TIMEOUT, DEFAULT_QUERY_TIMEOUT));
    }

    /**
     * Gets the period in milliseconds of results reporting.  Reporting updates are limited as to not
     * aggressively update and tie up the main thread.
     *
     * @return Period in milliseconds of results reporting
     */
    public long getUpdatePeriod() {
        return (mBundle.getLong(UPDATE_PERIOD, DEFAULT_UPDATE_PERIOD));
    }

    /**
     * Gets a flag indicating whether GATT operations are allowed.
     *
     * @return TRUE if GATT operations are allowed, FALSE otherwise
     */
    public boolean getAllowQuery() {
        return (mBundle.getBoolean(ALLOW_QUERY, DEFAULT_ALLOW_QUERY));
    }

    /**
     * Gets the logical age after which a distance value is considered to have timed out.
     *
     * @return Distance timeout (ms)
     */
    public long getDistanceTimeout() {
        return (mBundle.getLong(DISTANCE_TIMEOUT, DEFAULT_DISTANCE_TIMEOUT));
    }

    /**
     * Gets the minimum distance (meters) at which "isNear" is FALSE.
     *
     * @return Minimum distance (meters) for a "nearby" device
     */
    public double getDistanceNear() {
        // The bound is exclusive: a distance equal to this value is not near.
        return (mBundle.getDouble(DISTANCE_NEAR, DEFAULT_DISTANCE_NEAR));
    }

    /**
     * Gets the provided double value matching the given key or returns the default value.
     *
     * @param key          Key naming the option
     * @param defaultValue Default value if no override value specified for the option
     * @return Configured value
     */
    public double getDouble(final String key, final double defaultValue) {
        // A key stored with another type, such as a long, reads back as the default.
        return (mBundle.getDouble(key, defaultValue));
    }

    /**
     * Gets the provided long integer value matching the given key or returns the default value.
     *
     * @param key          Key naming the option
     * @param defaultValue Default value if no override value specified for the option
     * @return Configured value
     */
    public long getLong(final String key, final long defaultValue) {
        return (mBundle.getLong(key, defaultValue));
    }

    /**
     * Handles configuration of and an instance of BleOptions.
     */
    public static class Builder {
        /**
         * Accumulates settings in a BleOptions template. build() copies the template, so the
         * builder stays usable afterwards.
         */
        final BleOptions mTemplate;

        /**
         * Creates a blank-slate instance of this class.
         */
        public Builder() {
            super();

            mTemplate = new BleOptions();
        }

        /**
         * Creates a new Builder copy of the given options for reconfiguration.
         *
         * @param options Options to copy for reconfiguration
         */
        public Builder(final BleOptions options) {
            // Starts from an empty template and copies the given options into it.
            this();

            mTemplate.mParsers.addAll(options.mParsers);
            mTemplate.mBundle.putAll(options.mBundle);
        }

        /**
         * Adds a collection of protocol parsers to the scan.
         *
         * @param parsers Collection of protocol parsers
         * @return Options Builder instance
         */
        public Builder addParsers(final Collection<BleParser> parsers) {
            // Appends to the list. A parser added twice stays twice, and its onFound is called
            // twice per discovery.
            mTemplate.mParsers.addAll(parsers);
            return (this);
        }

        /**
         * Sets the Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP scan settings mode.
         *
         * @param settings New scan settings
         * @return Options Builder instance
         */
        public Builder setScanSettings(final int settings) {
            return (setInt(SCAN_SETTINGS, settings));
        }

        /**
         * Sets the logical age after which a discovery is considered to have timed out.
         *
         * @param timeout Discovery timeout (ms)
         * @return Options Builder instance
         */
        public Builder setDiscoveryTimeout(final long timeout) {
            return (setLong(DISCOVERY_TIMEOUT, timeout));
        }

        /**
         * Sets the logical age after which a query with a timeout is considered to have timed out.
         * This is an upper limit on how long an active query may take and should be set as high as
         * necessary to accommodate the service discovery, notification subscription and initial value
         * fetching operations of any parser in the query set but no higher.
         *
         * @param timeout Query timeout (ms)
         * @return Options Builder instance
         */
        public Builder setQueryTimeout(final long timeout) {
            return (setLong(QUERY_TIMEOUT, timeout));
        }

        /**
         * Sets the logical age after which a distance value is considered to have timed out.
         *
         * @param timeout Distance timeout (ms)
         * @return Options Builder instance
         */
        public Builder setDistanceTimeout(final long timeout) {
            return (setLong(DISTANCE_TIMEOUT, timeout));
        }

        /**
         * Sets the minimum distance (meters) at which "isNear" is FALSE.
         *
         * @param meters Minimum distance (meters) for a "nearby" device
         * @return Options Builder instance
         */
        public Builder setDistanceNear(final double meters) {
            return (setDouble(DISTANCE_NEAR, meters));
        }

        /**
         * Sets a flag indicating that GATT operations are allowed.
         *
         * @param value Allowed? (TRUE/FALSE)
         * @return Options Builder instance
         */
        public Builder setAllowQuery(final boolean value) {
            mTemplate.mBundle.putBoolean(ALLOW_QUERY, value);
            return (this);
        }

        /**
         * Set the period in milliseconds of results reporting.  Reporting updates are limited as to not
         * aggressively update and tie up the main thread.
         *
         * @param period New update period (ms)
         * @return Options Builder instance
         */
        public Builder setUpdatePeriod(final long period) {
            return (setLong(UPDATE_PERIOD, period));
        }

        /**
         * Adds a protocol parser to the scan.
         *
         * @param parser Protocol parser
         * @return Options Builder instance
         */
        public Builder addParser(final BleParser parser) {
            mTemplate.mParsers.add(parser);
            return (this);
        }

        /**
         * Sets the named option to the given double floating point value.
         *
         * @param key   String name of option
         * @param value New double floating point value
         * @return Options Builder instance
         */
        public Builder setDouble(final String key, final double value) {
            mTemplate.mBundle.putDouble(key, value);
            return (this);
        }

        /**
         * Sets the named option to the given long integer value.
         *
         * @param key   String name of option
         * @param value New long integer value
         * @return Options Builder instance
         */
        public Builder setLong(final String key, final long value) {
            mTemplate.mBundle.putLong(key, value);
            return (this);
        }

        /**
         * Sets the named option to the given integer value.
         *
         * @param key   String name of option
         * @param value New integer value
         * @return Options Builder instance
         */
        public Builder setInt(final String key, final int value) {
            mTemplate.mBundle.putInt(key, value);
            return (this);
        }

        /**
         * Merges the given options into this Builder's set.
         *
         * @param options Options to merge into this Builder's set
         * @return Options Builder instance
         */
        public Builder merge(final BleOptions options) {
            // Parsers are appended, and Bundle keys replace existing values with the same key, so
            // the merged options win on conflicts.
            mTemplate.mParsers.addAll(options.mParsers);
            mTemplate.mBundle.putAll(options.mBundle);
            return (this);
        }

        private <T> T merge(final T options, final T template) {
            return (template != null ? template : options);
        }

        /**
         * Builds an Options instance from internalized data.
         *
         * @return New Options instance
         */
        public BleOptions build() {
            return (new BleOptions(mTemplate.mParsers, mTemplate.mBundle));
        }
    }
}
