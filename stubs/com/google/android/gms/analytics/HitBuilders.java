/*
 * Stand-in for the Google Analytics service, NOT the real library (which is not available to this
 * build). It has only the members the app calls. Nothing is ever sent: trackers log their hits.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in: builders that put the hit fields into a map under plain keys.
 */
public class HitBuilders {

    /**
     * Keys here are plain names such as "hitType" or "category", unlike the real library, whose
     * builders store Measurement Protocol parameter names such as "&t" and "&ec", so maps from
     * build differ from real ones.
     */
    protected static class HitBuilder<T extends HitBuilder<T>> {
        private final Map<String, String> mMap = new HashMap<>();

        @SuppressWarnings("unchecked")
        protected T set(String key, String value) {
            mMap.put(key, value);
            return (T) this;
        }

        public T setNewSession() {
            return set("sessionControl", "start");
        }

        public T setCustomDimension(int index, String dimension) {
            return set("customDimension" + index, dimension);
        }

        public T setCustomMetric(int index, float metric) {
            return set("customMetric" + index, Float.toString(metric));
        }

        public Map<String, String> build() {
            return new HashMap<>(mMap);
        }
    }

    public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {
        public ScreenViewBuilder() {
            set("hitType", "screenview");
        }
    }

    public static class EventBuilder extends HitBuilder<EventBuilder> {
        public EventBuilder(String category, String action) {
            set("hitType", "event");
            set("category", category);
            set("action", action);
        }

        public EventBuilder setLabel(String label) {
            return set("label", label);
        }

        public EventBuilder setValue(long value) {
            return set("value", Long.toString(value));
        }
    }

    public static class TimingBuilder extends HitBuilder<TimingBuilder> {
        public TimingBuilder(String category, String variable, long value) {
            set("hitType", "timing");
            set("timingCategory", category);
            set("timingVar", variable);
            set("timingValue", Long.toString(value));
        }
    }

    public static class TransactionBuilder extends HitBuilder<TransactionBuilder> {
        public TransactionBuilder() {
            set("hitType", "transaction");
        }

        public TransactionBuilder setTransactionId(String transactionId) {
            return set("transactionId", transactionId);
        }

        public TransactionBuilder setAffiliation(String affiliation) {
            return set("affiliation", affiliation);
        }

        public TransactionBuilder setRevenue(double revenue) {
            return set("revenue", Double.toString(revenue));
        }

        public TransactionBuilder setShipping(double shipping) {
            return set("shipping", Double.toString(shipping));
        }

        public TransactionBuilder setTax(double tax) {
            return set("tax", Double.toString(tax));
        }

        public TransactionBuilder setCurrencyCode(String currencyCode) {
            return set("currencyCode", currencyCode);
        }
    }

    public static class ItemBuilder extends HitBuilder<ItemBuilder> {
        public ItemBuilder() {
            set("hitType", "item");
        }

        public ItemBuilder setTransactionId(String transactionId) {
            return set("transactionId", transactionId);
        }

        public ItemBuilder setName(String name) {
            return set("itemName", name);
        }

        public ItemBuilder setSku(String sku) {
            return set("sku", sku);
        }

        public ItemBuilder setCategory(String category) {
            return set("itemCategory", category);
        }

        public ItemBuilder setPrice(double price) {
            return set("price", Double.toString(price));
        }

        public ItemBuilder setQuantity(long quantity) {
            return set("quantity", Long.toString(quantity));
        }

        public ItemBuilder setCurrencyCode(String currencyCode) {
            return set("currencyCode", currencyCode);
        }
    }
}
