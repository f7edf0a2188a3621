/*
 * Stand-in for the Epson LW-Print SDK's DNS-SD browser (not served by any reachable
 * repository). It hands discovery on to JmDNS, bound to the loopback address only: it browses
 * the service types it is given, reports each printer once its TXT entries are known and again
 * when it goes, and keeps the printers it reported in a cache that RecordReaper cleans.
 */
package com.epson.lwprint.sdk.nsd;

import com.epson.lwprint.sdk.nsd.task.RecordReaper;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;

public class NsdManager {

    /** Receives the printers found and gone. */
    public interface Listener {
        void onFound(Map<String, String> printer);

        void onLost(Map<String, String> printer);
    }

    private static final int RUNNING = 0;
    private static final int CANCELING = 1;
    private static final int CANCELED = 2;
    /** How long cleanCache lets JmDNS try to resolve a cached printer. */
    private static final long RESOLVE_TIMEOUT_MS = 1000L;

    private final List<String> types;
    private final Listener listener;
    /** Printers reported, by JmDNS service key. */
    private final Map<String, Map<String, String>> cache = new ConcurrentHashMap<String, Map<String, String>>();
    private volatile int state = RUNNING;
    private JmDNS jmdns;
    private Timer timer;

    private final ServiceListener serviceListener = new ServiceListener() {
        @Override
        public void serviceAdded(ServiceEvent event) {
            event.getDNS().requestServiceInfo(event.getType(), event.getName());
        }

        @Override
        public void serviceRemoved(ServiceEvent event) {
            lost(event.getInfo().getKey());
        }

        @Override
        public void serviceResolved(ServiceEvent event) {
            ServiceInfo info = event.getInfo();
            // JmDNS also reports a service whose TXT record has not come in yet; such a report
            // is skipped, the complete one follows.
            if (info.getHostAddresses().length == 0 || !info.getPropertyNames().hasMoreElements()) {
                return;
            }
            Map<String, String> printer = new HashMap<String, String>();
            Enumeration<String> names = info.getPropertyNames();
            while (names.hasMoreElements()) {
                String name = names.nextElement();
                printer.put(name, info.getPropertyString(name));
            }
            printer.put("name", info.getName());
            printer.put("host", info.getHostAddresses()[0]);
            printer.put("port", String.valueOf(info.getPort()));
            printer.put("type", info.getType());
            printer.put("domain", info.getDomain());
            if (cache.putIfAbsent(info.getKey(), printer) == null) {
                listener.onFound(printer);
            }
        }
    };

    public NsdManager(List<String> types, Listener listener) {
        this.types = types;
        this.listener = listener;
    }

    /** Opens JmDNS on 127.0.0.1, browses the types and starts the RecordReaper. */
    public synchronized void start() throws IOException {
        if (state != RUNNING) {
            return;
        }
        jmdns = JmDNS.create(InetAddress.getByName("127.0.0.1"));
        for (String type : types) {
            jmdns.addServiceListener(type, serviceListener);
        }
        timer = new Timer("RecordReaper", true);
        new RecordReaper(this).start(timer);
    }

    /** Stops the reaper and closes JmDNS; canceling while it closes, canceled after. */
    public synchronized void close() {
        if (state != RUNNING) {
            return;
        }
        state = CANCELING;
        if (timer != null) {
            timer.cancel();
        }
        if (jmdns != null) {
            try {
                jmdns.close();
            } catch (IOException e) {
                // closed as far as it goes; the manager is done either way
            }
        }
        cache.clear();
        state = CANCELED;
    }

    public String getName() {
        JmDNS dns = jmdns;
        return dns != null ? dns.getName() : "NsdManager";
    }

    public boolean isCanceling() {
        return state == CANCELING;
    }

    public boolean isCanceled() {
        return state == CANCELED;
    }

    /** Drops, and reports gone, every cached printer that JmDNS can no longer resolve. */
    public void cleanCache() {
        for (Map.Entry<String, Map<String, String>> entry : cache.entrySet()) {
            Map<String, String> printer = entry.getValue();
            if (jmdns.getServiceInfo(printer.get("type"), printer.get("name"), RESOLVE_TIMEOUT_MS) == null) {
                lost(entry.getKey());
            }
        }
    }

    private void lost(String key) {
        Map<String, String> printer = cache.remove(key);
        if (printer != null) {
            listener.onLost(printer);
        }
    }
}
