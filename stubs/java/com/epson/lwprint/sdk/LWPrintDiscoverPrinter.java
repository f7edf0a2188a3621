/*
 * Stand-in for the Epson LW-Print SDK's printer discovery (not served by any reachable
 * repository): browses the given DNS-SD service types through NsdManager (JmDNS on the loopback
 * address) and hands each printer found or gone to the callback, on JmDNS's threads.
 */
package com.epson.lwprint.sdk;

import android.content.Context;
import android.util.Log;

import com.epson.lwprint.sdk.nsd.NsdManager;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class LWPrintDiscoverPrinter {

    private final List<String> types;
    private LWPrintDiscoverPrinterCallback callback;
    private NsdManager nsdManager;

    public LWPrintDiscoverPrinter(List<String> types) {
        this.types = types;
    }

    public void setCallback(LWPrintDiscoverPrinterCallback callback) {
        this.callback = callback;
    }

    /** Starts browsing on a thread of its own, since JmDNS opens sockets. */
    public void startDiscover(Context context) {
        final NsdManager manager = new NsdManager(types, new NsdManager.Listener() {
            @Override
            public void onFound(Map<String, String> printer) {
                if (callback != null) {
                    callback.onFindPrinter(LWPrintDiscoverPrinter.this, printer);
                }
            }

            @Override
            public void onLost(Map<String, String> printer) {
                if (callback != null) {
                    callback.onRemovePrinter(LWPrintDiscoverPrinter.this, printer);
                }
            }
        });
        nsdManager = manager;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    manager.start();
                } catch (IOException e) {
                    Log.w("LWPrintDiscoverPrinter", "discovery failed", e);
                }
            }
        }, "LWPrintDiscoverPrinter").start();
    }

    /** Stops browsing; closing JmDNS takes seconds, so it runs off the caller's thread. */
    public void stopDiscover() {
        final NsdManager manager = nsdManager;
        nsdManager = null;
        if (manager != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    manager.close();
                }
            }, "LWPrintDiscoverPrinter-stop").start();
        }
    }
}
