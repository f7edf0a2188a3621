/*
 * Stand-in for the Epson LW-Print SDK's print callback (not served by any reachable repository):
 * LWPrint reports a job's phases (1 prepare, 2 processing, 3 waiting for print, 4 complete,
 * 5 canceled), its suspension (printer error: resume or cancel) and its abort (unreadable form)
 * through it.
 */
package com.epson.lwprint.sdk;

public interface LWPrintCallback {

    void onChangePrintOperationPhase(LWPrint lwprint, int phase);

    void onChangeTapeFeedOperationPhase(LWPrint lwprint, int phase);

    void onAbortPrintOperation(LWPrint lwprint, int errorStatus, int deviceStatus);

    void onSuspendPrintOperation(LWPrint lwprint, int errorStatus, int deviceStatus);

    void onAbortTapeFeedOperation(LWPrint lwprint, int errorStatus, int deviceStatus);
}
