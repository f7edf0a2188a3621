package com.obdetro.cormeton.dapmer.demo;

/**
 * Splits a file name at its last dot, so that "Image.plist" gives "Image" and "plist".
 */
public class LWPrintSampleUtil {

    /** The part before the last dot, or the whole name when it has none. */
    public static String getPreffix(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    /** The part after the last dot, or "" when the name has none. */
    public static String getSuffix(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }
}
