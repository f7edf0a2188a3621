/*
 * Holds an id and name pair plus fifteen more strings that pair ids with names for damper type,
 * duct shape, duct dimension, floor, frequency, access and hatch, along with a site name. An
 * instance can travel through Java serialization or through an Android Parcel. The Parcel
 * constructor and writeToParcel share one fixed sequence of seventeen strings, and CREATOR
 * rebuilds instances from it.
 */
package com.obdetro.cormeton.dapmer.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class DropDown implements Serializable, Parcelable {
    /**
     * id and name have no initializer and no setter here, so a no-arg instance returns null from
     * getId and getName, while every other field starts as the empty string.
     */
    private String id, name;
    /**
     * In this class, site_name is only written to and read from the parcel; no accessor here
     * exposes it.
     */
    private String damperType_id = "", damperType_name = "", ductShape_id = "", ductShape_name = "",
            ductDimen_id = "", ductDimen_name = "", dmaperFloor_id = "", dmaperFloor_name = "",
            damperfreq_id = "", damperfreq_name = "", damperacess_id = "", damperacess_name = "",
            damperhatch_id = "", damperhatch_name = "", site_name = "";

    /**
     * Leaves id and name null; only the fifteen prefixed fields can be changed afterwards, through
     * their setters.
     */
    public DropDown() {}

    /**
     * Package-private, so outside code goes through CREATOR. Reads the seventeen strings in the
     * order writeToParcel wrote them, with id and name first and site_name last. Each field,
     * including those with empty-string defaults, is overwritten by the value read, so a null that
     * was written comes back as null.
     */
    DropDown(Parcel in) {
        id = in.readString();
        name = in.readString();
        damperType_id = in.readString();
        damperType_name = in.readString();
        ductShape_id = in.readString();
        ductShape_name = in.readString();
        ductDimen_id = in.readString();
        ductDimen_name = in.readString();
        dmaperFloor_id = in.readString();
        dmaperFloor_name = in.readString();
        damperfreq_id = in.readString();
        damperfreq_name = in.readString();
        damperacess_id = in.readString();
        damperacess_name = in.readString();
        damperhatch_id = in.readString();
        damperhatch_name = in.readString();
        site_name = in.readString();
    }

    /**
     * Android looks up this public static CREATOR by name when it unparcels a DropDown; newArray
     * supplies typed arrays.
     */
    public static final Creator<DropDown> CREATOR = new Creator<DropDown>() {
        @Override
        public DropDown createFromParcel(Parcel in) {
            return new DropDown(in);
        }

        @Override
        public DropDown[] newArray(int size) {
            return new DropDown[size];
        }
    };

    public String getDamperTypeID() {
        return damperType_id;
    }

    public void setDamperTypeID(String damperType_id) {
        this.damperType_id = damperType_id;
    }

    public String getDamperTypeName() {
        return damperType_name;
    }

    public void setDamperTypeName(String damperType_name) {
        this.damperType_name = damperType_name;
    }

    public String getDuctShapeID() {
        return ductShape_id;
    }

    public void setDuctShapeID(String ductShape_id) {
        this.ductShape_id = ductShape_id;
    }

    public String getDuctShapeName() {
        return ductShape_name;
    }

    public void setDuctShapeName(String ductShape_name) {
        this.ductShape_name = ductShape_name;
    }

    public String getDuctDimenID() {
        return ductDimen_id;
    }

    public void setDuctDimenID(String ductDimen_id) {
        this.ductDimen_id = ductDimen_id;
    }

    public String getDuctDimenName() {
        return ductDimen_name;
    }

    public void setDuctDimenName(String ductDimen_name) {
        this.ductDimen_name = ductDimen_name;
    }

    public String getDamperFloorID() {
        return dmaperFloor_id;
    }

    public void setDamperFloorID(String dmaperFloor_id) {
        this.dmaperFloor_id = dmaperFloor_id;
    }

    public String getDamperFloorName() {
        return dmaperFloor_name;
    }

    public void setDamperFloorName(String dmaperFloor_name) {
        this.dmaperFloor_name = dmaperFloor_name;
    }

    public String getDamperFreqID() {
        return damperfreq_id;
    }

    public void setDamperFreqID(String damperfreq_id) {
        this.damperfreq_id = damperfreq_id;
    }

    public String getDamperFreqName() {
        return damperfreq_name;
    }

    public void setDamperFreqName(String damperfreq_name) {
        this.damperfreq_name = damperfreq_name;
    }

    public String getDamperAcessID() {
        return damperacess_id;
    }

    public void setDamperAcessID(String damperacess_id) {
        this.damperacess_id = damperacess_id;
    }

    public String getDamperAcessName() {
        return damperacess_name;
    }

    public void setDamperAcessName(String damperacess_name) {
        this.damperacess_name = damperacess_name;
    }

    public String getDamperHatchID() {
        return damperhatch_id;
    }

    public void setDamperHatchID(String damperhatch_id) {
        this.damperhatch_id = damperhatch_id;
    }

    public String getDamperHatchName() {
        return damperhatch_name;
    }

    public void setDamperHatchName(String damperhatch_name) {
        this.damperhatch_name = damperhatch_name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match the order the Parcel constructor reads. A new field has to be written and
        // read at the same position, otherwise each later value lands in the wrong field.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(damperType_id);
        dest.writeString(damperType_name);
        dest.writeString(ductShape_id);
        dest.writeString(ductShape_name);
        dest.writeString(ductDimen_id);
        dest.writeString(ductDimen_name);
        dest.writeString(dmaperFloor_id);
        dest.writeString(dmaperFloor_name);
        dest.writeString(damperfreq_id);
        dest.writeString(damperfreq_name);
        dest.writeString(damperacess_id);
        dest.writeString(damperacess_name);
        dest.writeString(damperhatch_id);
        dest.writeString(damperhatch_name);
        dest.writeString(site_name);
    }
}
