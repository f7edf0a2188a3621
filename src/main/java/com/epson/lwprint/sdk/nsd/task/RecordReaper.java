/*
 * Runs as a repeating timer task that purges the owning NsdManager's cache every ten seconds. It
 * is scheduled only while the manager is neither canceling nor canceled, and each tick checks that
 * state again before cleaning.
 */
package com.epson.lwprint.sdk.nsd.task;

import com.epson.lwprint.sdk.nsd.NsdManager;

import java.util.Timer;

public class RecordReaper extends DNSTask {

    public RecordReaper(NsdManager dns)
    {
        super(dns);
    }

    @Override
    public String getName()
    {
        return "RecordReaper("+(getDns()!=null?getDns().getName():"")+")";
    }


    @Override
    public void start(Timer timer)
    {
        if (!getDns().isCanceling() && !getDns().isCanceled())
        {
            // The first run comes 10000 ms after scheduling, then one every 10000 ms on the
            // timer's thread.
            timer.schedule(this, 10000L, 10000L);
        }
    }

    @Override
    public void run()
    {
        if (getDns().isCanceling() || getDns().isCanceled())
        {
            return;
        }

        getDns().cleanCache();
    }

}
