/*
 * Stand-in for the Epson LW-Print SDK's discovery callback (not served by any reachable
 * repository): each printer found or gone, as a map of name, host, port, type, domain and its
 * DNS-SD TXT entries (such as product and usbmdl).
 */
package com.epson.lwprint.sdk;

import java.util.Map;

public interface LWPrintDiscoverPrinterCallback {

    void onFindPrinter(LWPrintDiscoverPrinter discoverPrinter, Map<String, String> printer);

    void onRemovePrinter(LWPrintDiscoverPrinter discoverPrinter, Map<String, String> printer);
}
