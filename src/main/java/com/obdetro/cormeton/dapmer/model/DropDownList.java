/*
 * Groups five DropDown lists; only type, floor and dimenions have getters, and nothing here
 * assigns any of them, so each may be null.
 */
package com.obdetro.cormeton.dapmer.model;

import java.util.ArrayList;

public class DropDownList {
    private ArrayList<DropDown> type;
    private ArrayList<DropDown> dimenions;
    private ArrayList<DropDown> floor;
    private ArrayList<DropDown> asset;
    private ArrayList<DropDown> access_name;

    public ArrayList<DropDown> getType() {
        return type;
    }

    public ArrayList<DropDown> getFloor() {
        return floor;
    }

    public ArrayList<DropDown> getDimenions() {
        return dimenions;

    }
}
