package com.google.android.gms.measurement.internal;

import com.google.android.gms.internal.measurement.zzn;

/**
 * Stand-in for the dynamite measurement service of Google Play services measurement (not
 * served): it uploads nothing.
 */
public class AppMeasurementDynamiteService {
    public final Engine engine = new Engine();

    public static final class Engine {
        private final Uploader uploader = new Uploader();

        public Uploader getUploader() {
            return uploader;
        }
    }

    public static final class Uploader {
        public void upload(zzn metadata, zzan params, String origin) {
        }
    }
}
