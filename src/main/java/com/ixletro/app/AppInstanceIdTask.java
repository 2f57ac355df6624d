package com.ixletro.app;

import com.google.android.gms.measurement.internal.zzgb;
import com.google.android.gms.measurement.internal.zzm;

import java.util.concurrent.Callable;

public final class AppInstanceIdTask implements Callable {
    private final zzgb service;
    private final zzm metadata;

    public AppInstanceIdTask(zzgb service, zzm metadata) {
        this.service = service;
        this.metadata = metadata;
    }

    @Override
    public final Object call() throws Exception {
        zzgb.O000000o(service).O00oOoOo();
        // Only metadata.O000000o is passed on; other metadata fields do not affect this result.
        return zzgb.O000000o(service).O00000o0().O000000o(metadata.O000000o);
    }
}
