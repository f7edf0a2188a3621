/*
 * Stand-in for the Epson LW-Print SDK's data provider (not served by any reachable repository):
 * what LWPrint.doPrint asks for while it prints a job. Pages are numbered from 1.
 */
package com.epson.lwprint.sdk;

import android.graphics.Bitmap;

import java.io.InputStream;

public interface LWPrintDataProvider {

    void startOfPrint();

    void endOfPrint();

    void startPage();

    void endPage();

    int getNumberOfPages();

    InputStream getFormDataForPage(int pageIndex);

    String getStringContentData(String contentName, int pageIndex);

    Bitmap getBitmapContentData(String contentName, int pageIndex);
}
