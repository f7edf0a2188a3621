/*
 * Wraps a Site list; nothing here assigns it, so getSites may return null.
 */
package com.obdetro.cormeton.dapmer.model;

import java.util.ArrayList;

public class SiteResponce {
    private ArrayList<Site> sites;

    public ArrayList<Site> getSites() {
        return sites;
    }
}
