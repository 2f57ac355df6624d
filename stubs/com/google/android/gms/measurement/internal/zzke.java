package com.google.android.gms.measurement.internal;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the measurement engine of Google Play services measurement (not served). The app
 * sends no analytics: it records nothing and finds nothing.
 */
public class zzke {
    public final Serializer serializer = new Serializer();
    public final zzga context = new zzga();
    private final Database database = new Database();

    /** Checks that the engine is ready; it always is. */
    public void checkReady() {
    }

    public static void checkComponent(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    public void setConditionalProperty(zzv property, zzm metadata) {
    }

    public void clearConditionalProperty(zzv property, zzm metadata) {
    }

    public void setUserAttribute(zzkl attribute, zzm metadata) {
    }

    public void clearUserAttribute(zzkl attribute, zzm metadata) {
    }

    public void logEvent(zzan params, String eventName) {
    }

    public void updateMetadata(zzm metadata) {
    }

    public void removeMetadata(zzm metadata) {
    }

    public Database getDatabase() {
        return database;
    }

    public static final class Database {
        public String getAppInstanceId(String appId) {
            return null;
        }

        public List<Object> query(String appId, String name, String origin) {
            return Collections.emptyList();
        }

        public List<Object> lookup(String appId, String name, String origin) {
            return Collections.emptyList();
        }
    }

    public static final class Serializer {
        public byte[] serialize(zzan params, String appId) {
            return new byte[0];
        }
    }
}
