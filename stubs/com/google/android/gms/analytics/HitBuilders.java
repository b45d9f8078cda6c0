/*
 * Stand-in for Google Analytics' com.google.android.gms.analytics.HitBuilders (see
 * GoogleAnalytics): each builder gives the hit's parameters as a map.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    protected static class HitBuilder<T extends HitBuilder<T>> {
        final Map<String, String> params = new HashMap<>();

        HitBuilder(String type) {
            params.put("&t", type);
        }

        @SuppressWarnings("unchecked")
        T put(String key, String value) {
            params.put(key, value);
            return (T) this;
        }

        public T setCustomDimension(int index, String dimension) {
            return put("&cd" + index, dimension);
        }

        public Map<String, String> build() {
            return new HashMap<>(params);
        }
    }

    public static class AppViewBuilder extends HitBuilder<AppViewBuilder> {
        public AppViewBuilder() {
            super("screenview");
        }
    }

    public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {
        public ScreenViewBuilder() {
            super("screenview");
        }
    }

    public static class EventBuilder extends HitBuilder<EventBuilder> {
        public EventBuilder() {
            super("event");
        }

        public EventBuilder setCategory(String category) {
            return put("&ec", category);
        }

        public EventBuilder setAction(String action) {
            return put("&ea", action);
        }

        public EventBuilder setLabel(String label) {
            return put("&el", label);
        }
    }
}
