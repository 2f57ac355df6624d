package com.ixletro.app;

import com.google.android.gms.measurement.internal.zzgb;
import com.google.android.gms.measurement.internal.zzkl;
import com.google.android.gms.measurement.internal.zzm;

public final class ConditionalUpdateTask implements Runnable {
    private final zzgb service;
    private final zzkl attribute;
    private final zzm metadata;

    public ConditionalUpdateTask(zzgb service, zzkl attribute, zzm metadata) {
        this.service = service;
        this.attribute = attribute;
        this.metadata = metadata;
    }

    @Override
    public final void run() {
        zzgb.O000000o(service).O00oOoOo();
        // A null from attribute.O000000o() goes to O00000Oo, anything else to O000000o; both
        // receive the same metadata.
        if (attribute.O000000o() == null) {
            zzgb.O000000o(service).O00000Oo(attribute, metadata);
        } else {
            zzgb.O000000o(service).O000000o(attribute, metadata);
        }
    }
}
