package com.google.android.gms.measurement.internal;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the measurement engine of Google Play services measurement (not served). The app
 * sends no analytics: it records nothing and finds nothing.
 */
public class zzke {
    public final Serializer O000000o = new Serializer();
    public final zzga O00000Oo = new zzga();
    private final Database database = new Database();

    /** Checks that the engine is ready; it always is. */
    public void O00oOoOo() {
    }

    public static void O000000o(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    public void O000000o(zzv property, zzm metadata) {
    }

    public void O00000Oo(zzv property, zzm metadata) {
    }

    public void O000000o(zzkl attribute, zzm metadata) {
    }

    public void O00000Oo(zzkl attribute, zzm metadata) {
    }

    public void O000000o(zzan params, String eventName) {
    }

    public void O000000o(zzm metadata) {
    }

    public void O00000Oo(zzm metadata) {
    }

    public Database O00000o0() {
        return database;
    }

    public static final class Database {
        public String O000000o(String appId) {
            return null;
        }

        public List<Object> O000000o(String appId, String name, String origin) {
            return Collections.emptyList();
        }

        public List<Object> O00000Oo(String appId, String name, String origin) {
            return Collections.emptyList();
        }
    }

    public static final class Serializer {
        public byte[] O000000o(zzan params, String appId) {
            return new byte[0];
        }
    }
}
