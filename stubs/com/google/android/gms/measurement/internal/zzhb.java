package com.google.android.gms.measurement.internal;

/**
 * Stand-in for the app-side measurement component of Google Play services measurement (not
 * served): no config values, no app id.
 */
public class zzhb {
    private final Config config = new Config();
    private final Identity identity = new Identity();

    public Config v_() {
        return config;
    }

    public Identity O00000o0() {
        return identity;
    }

    public static final class Config {
        public Object O00000o(String appId, zzap flag) {
            return null;
        }
    }

    public static final class Identity {
        public String O000Oo0() {
            return null;
        }
    }
}
