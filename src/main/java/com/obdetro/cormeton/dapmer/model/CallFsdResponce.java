/*
 * Wraps a CallFsd list; nothing here assigns it, so it may be null.
 */
package com.obdetro.cormeton.dapmer.model;

import java.util.ArrayList;

public class CallFsdResponce {
    private ArrayList<CallFsd> dampers;

    public ArrayList<CallFsd> getDampers() {
        return dampers;
    }
}
