package com.obdetro.cormeton.dapmer.demo;

import java.util.HashMap;
import java.util.Map;

/**
 * One page of a label's contents: the value of each content the form names.
 */
public class ContentsData {

    private final Map<String, String> values = new HashMap<String, String>();

    void put(String key, String value) {
        values.put(key, value);
    }

    /** The page's value for key, or null when the page has none. */
    public String get(String key) {
        return values.get(key);
    }
}
