package com.google.android.gms.measurement.internal;

import com.google.android.gms.internal.measurement.zzn;

/**
 * Stand-in for the dynamite measurement service of Google Play services measurement (not
 * served): it uploads nothing.
 */
public class AppMeasurementDynamiteService {
    public final Engine O000000o = new Engine();

    public static final class Engine {
        private final Uploader uploader = new Uploader();

        public Uploader O000O00o() {
            return uploader;
        }
    }

    public static final class Uploader {
        public void O000000o(zzn metadata, zzan params, String origin) {
        }
    }
}
