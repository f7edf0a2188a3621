/*
 * Stand-in for the Epson LW-Print SDK's DNSTask (not served by any reachable repository): the
 * base of the discovery's timed tasks, such as RecordReaper; a TimerTask bound to the
 * NsdManager it works for.
 */
package com.epson.lwprint.sdk.nsd.task;

import com.epson.lwprint.sdk.nsd.NsdManager;

import java.util.Timer;
import java.util.TimerTask;

public abstract class DNSTask extends TimerTask {

    private final NsdManager dns;

    protected DNSTask(NsdManager dns) {
        this.dns = dns;
    }

    public NsdManager getDns() {
        return dns;
    }

    public abstract String getName();

    /** Schedules this task on the timer. */
    public abstract void start(Timer timer);
}
