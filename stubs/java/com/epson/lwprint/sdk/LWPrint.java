/*
 * Stand-in for the Epson LW-Print SDK's printer client (not served by any reachable repository;
 * the real one drives an Epson label printer). A plain stand-in of the printer: its status has no
 * error and a loaded tape once printer information is set, and an error without it. doPrint
 * walks the data provider as the printer does, on a thread of its own: startOfPrint, then for
 * each copy and page 1..n startPage, the form, the contents the form names (strings, then the
 * bitmap, in the form's order), endPage, and the page's printing time; then endOfPrint. Phases
 * go to the callback from that thread. The pages of the last finished job are kept
 * (getLastPrintedPages).
 */
package com.epson.lwprint.sdk;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LWPrint {

    private static final String STATUS_DEVICE_ERROR = "DeviceError";
    private static final String STATUS_TAPE_WIDTH = "TapeWidth";
    private static final int ERROR_NO_PRINTER = 1;
    private static final int ERROR_FORM = 2;
    /** The time the stand-in printer takes to print one page, in ms. */
    private static final long PAGE_PRINT_MS = 300L;
    /** The tape loaded in the stand-in printer, in mm. */
    private static final int LOADED_TAPE_WIDTH = 12;
    private static final int PHASE_PREPARE = 1;
    private static final int PHASE_PROCESSING = 2;
    private static final int PHASE_WAITING_FOR_PRINT = 3;
    private static final int PHASE_COMPLETE = 4;
    private static final int PHASE_CANCELED = 5;

    private static volatile List<Map<String, Object>> lastPrintedPages;

    private LWPrintCallback callback;
    private volatile Map<String, String> printerInformation;
    private volatile float progress;
    private boolean canceled;
    private boolean suspended;

    public LWPrint(Context context) {
        // the stand-in printer needs nothing from the context
    }

    /**
     * The pages of the last job that completed, oldest first; each maps the content names of the
     * form to what was printed for them (a String, or the Bitmap). Null before any job.
     */
    public static List<Map<String, Object>> getLastPrintedPages() {
        return lastPrintedPages;
    }

    public void setCallback(LWPrintCallback callback) {
        this.callback = callback;
    }

    public void setPrinterInformation(Map<String, String> printerInformation) {
        this.printerInformation = printerInformation == null ? null : new HashMap<String, String>(printerInformation);
    }

    public Map<String, Integer> fetchPrinterStatus() {
        Map<String, String> info = printerInformation;
        boolean connected = info != null && info.get("host") != null && info.get("host").length() > 0;
        Map<String, Integer> status = new HashMap<String, Integer>();
        status.put(STATUS_DEVICE_ERROR, connected ? 0 : ERROR_NO_PRINTER);
        status.put(STATUS_TAPE_WIDTH, connected ? LOADED_TAPE_WIDTH : 0);
        return status;
    }

    public int getDeviceErrorFromStatus(Map<String, Integer> status) {
        Integer error = status == null ? null : status.get(STATUS_DEVICE_ERROR);
        return error == null ? ERROR_NO_PRINTER : error;
    }

    public int getTapeWidthFromStatus(Map<String, Integer> status) {
        Integer width = status == null ? null : status.get(STATUS_TAPE_WIDTH);
        return width == null ? 0 : width;
    }

    /** Prints the provider's pages, ParameterKeyCopies times, on a thread of its own. */
    public void doPrint(final LWPrintDataProvider provider, Map<String, Object> parameters) {
        Object copies = parameters == null ? null : parameters.get("ParameterKeyCopies");
        final int copyCount = copies instanceof Number ? Math.max(1, ((Number) copies).intValue()) : 1;
        synchronized (this) {
            canceled = false;
            suspended = false;
        }
        progress = 0f;
        new Thread(new Runnable() {
            @Override
            public void run() {
                print(provider, copyCount);
            }
        }, "LWPrint").start();
    }

    public float getProgressOfPrint() {
        return progress;
    }

    /** Stops the running job, suspended or not, before its next page; it ends in phase 5. */
    public synchronized void cancelPrint() {
        canceled = true;
        notifyAll();
    }

    /** Lets a suspended job try again. */
    public synchronized void resumeOfPrint() {
        suspended = false;
        notifyAll();
    }

    private void print(LWPrintDataProvider provider, int copies) {
        List<Map<String, Object>> pages = new ArrayList<Map<String, Object>>();
        phase(PHASE_PREPARE);
        provider.startOfPrint();
        int count = provider.getNumberOfPages();
        phase(PHASE_PROCESSING);
        for (int copy = 0; copy < copies; copy++) {
            for (int page = 1; page <= count; page++) {
                if (!waitUntilReady()) {
                    provider.endOfPrint();
                    progress = 0f;
                    phase(PHASE_CANCELED);
                    return;
                }
                provider.startPage();
                Map<String, Object> printed = printPage(provider, page);
                provider.endPage();
                if (printed == null) {
                    provider.endOfPrint();
                    abort(ERROR_FORM);
                    return;
                }
                pages.add(printed);
                pause(PAGE_PRINT_MS);
                progress = (float) (copy * count + page) / (copies * count);
            }
        }
        provider.endOfPrint();
        phase(PHASE_WAITING_FOR_PRINT);
        lastPrintedPages = Collections.unmodifiableList(pages);
        progress = 1f;
        phase(PHASE_COMPLETE);
    }

    /**
     * Reads the page's form (a plist whose object dicts carry Kind and ContentName) and asks for
     * the content of each object it names: a Bitmap for Kind Image, else a String. Null when the
     * form can't be read.
     */
    private Map<String, Object> printPage(LWPrintDataProvider provider, int page) {
        InputStream form = provider.getFormDataForPage(page);
        if (form == null) {
            return null;
        }
        Map<String, Object> printed = new HashMap<String, Object>();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(form, null);
            Map<String, String> object = null;
            String key = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                String tag = parser.getName();
                if (event == XmlPullParser.START_TAG && "dict".equals(tag)) {
                    object = new HashMap<String, String>();
                } else if (event == XmlPullParser.START_TAG && "key".equals(tag)) {
                    key = parser.nextText();
                } else if (event == XmlPullParser.START_TAG && "string".equals(tag) && object != null) {
                    object.put(key, parser.nextText());
                } else if (event == XmlPullParser.END_TAG && "dict".equals(tag) && object != null) {
                    String name = object.get("ContentName");
                    if (name != null) {
                        printed.put(name, "Image".equals(object.get("Kind"))
                                ? provider.getBitmapContentData(name, page)
                                : provider.getStringContentData(name, page));
                    }
                    object = null;
                }
            }
        } catch (Exception e) {
            return null;
        }
        return printed;
    }

    /** Suspends while the printer has an error, until resumed; false once canceled. */
    private synchronized boolean waitUntilReady() {
        int error;
        while (!canceled && (error = getDeviceErrorFromStatus(fetchPrinterStatus())) != 0) {
            suspended = true;
            if (callback != null) {
                callback.onSuspendPrintOperation(this, error, 0);
            }
            while (suspended && !canceled) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    canceled = true;
                }
            }
        }
        return !canceled;
    }

    private synchronized void pause(long ms) {
        try {
            if (!canceled) {
                wait(ms);
            }
        } catch (InterruptedException e) {
            canceled = true;
        }
    }

    private void phase(int phase) {
        if (callback != null) {
            callback.onChangePrintOperationPhase(this, phase);
        }
    }

    private void abort(int error) {
        progress = 0f;
        if (callback != null) {
            callback.onAbortPrintOperation(this, error, 0);
        }
    }
}
