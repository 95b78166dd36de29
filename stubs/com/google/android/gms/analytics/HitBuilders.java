/*
 * Stand-in for Google Analytics' HitBuilders: an event's fields gathered into a map for
 * Tracker.send.
 */
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public final class HitBuilders {
    private HitBuilders() {
    }

    public static final class EventBuilder {
        private final Map<String, String> fields = new LinkedHashMap<>();

        public EventBuilder() {
            // Keys here are plain names; the library uses Measurement Protocol parameters such as
            // &t and &ec.
            fields.put("type", "event");
        }

        public EventBuilder(String category, String action) {
            this();
            setCategory(category);
            setAction(action);
        }

        public EventBuilder setCategory(String category) {
            fields.put("category", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            fields.put("action", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            fields.put("label", label);
            return this;
        }

        public EventBuilder setValue(long value) {
            fields.put("value", Long.toString(value));
            return this;
        }

        public Map<String, String> build() {
            return new LinkedHashMap<>(fields);
        }
    }
}
