/*
 * Stand-in for Fabric, the starter of the Crashlytics crash-reporting service, which is not
 * served by any reachable repository. It remembers the kits it was started with; nothing more.
 */
package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Fabric {

    private static final List<Crashlytics> KITS = new ArrayList<>();

    private Fabric() {
    }

    /** Starts the kits once per process; later calls keep the kits of the first. */
    public static synchronized void with(Context context, Crashlytics... kits) {
        if (KITS.isEmpty()) {
            Collections.addAll(KITS, kits);
        }
    }
}
