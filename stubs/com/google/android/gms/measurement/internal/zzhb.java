package com.google.android.gms.measurement.internal;

/**
 * Stand-in for the app-side measurement component of Google Play services measurement (not
 * served): no config values, no app id.
 */
public class zzhb {
    private final Config config = new Config();
    private final Identity identity = new Identity();

    public Config getConfig() {
        return config;
    }

    public Identity getIdentity() {
        return identity;
    }

    public static final class Config {
        public Object getValue(String appId, zzap flag) {
            return null;
        }
    }

    public static final class Identity {
        public String getAppId() {
            return null;
        }
    }
}
