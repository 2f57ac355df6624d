package com.ixletro.app;

import com.google.android.gms.measurement.internal.zzgb;
import com.google.android.gms.measurement.internal.zzm;
import com.google.android.gms.measurement.internal.zzv;

public final class ConditionalEventTask implements Runnable {
    private final zzgb service;
    private final zzv property;
    private final zzm metadata;

    public ConditionalEventTask(zzgb service, zzv property, zzm metadata) {
        this.service = service;
        this.property = property;
        this.metadata = metadata;
    }

    @Override
    public final void run() {
        zzgb.O000000o(service).O00oOoOo();
        // If O00000o0 is null, this throws NullPointerException before either branch; otherwise a
        // null result picks O00000Oo.
        if (property.O00000o0.O000000o() == null) {
            zzgb.O000000o(service).O00000Oo(property, metadata);
        } else {
            zzgb.O000000o(service).O000000o(property, metadata);
        }
    }
}
