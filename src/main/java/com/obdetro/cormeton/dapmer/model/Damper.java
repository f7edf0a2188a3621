/*
 * Carries one damper's values, all as strings, including display names paired with their ids: type
 * and typeId, floor and floorId, hatch_type and hatchId, and so on. It can cross screens in two
 * ways. Java serialization writes the fields by name. Parcel needs writeToParcel and the private
 * Parcel constructor to handle the 26 fields in one identical order. The getters and setters do no
 * checks or conversions.
 */
package com.obdetro.cormeton.dapmer.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One damper. Gson fills it from /apis/getdampers by field name; the screens rebuild it from the
 * Damper table and pass it on as Serializable or Parcelable.
 */
public class Damper implements Serializable, Parcelable {
    /**
     * Gson matches these field names against the JSON keys, so a renamed field is left unfilled
     * without any error. The class declares no serialVersionUID, so adding or removing a field
     * changes the computed one, and a copy serialized before that change no longer deserializes.
     */
    private String id, barcode, type, typeId, sname, site, damper_date, duct_shape, shapeId,
            duct_dimen, dimeId, floor, floorId, area, test_frequency, freqId, access_type,
            accessId, hatch_type, hatchId, drp_asset_no, comments, image, byteImage,
            last_test_date, assigned_to;

    /**
     * Only image and byteImage start as ""; every other field stays null until set.
     */
    public Damper() {
        // Gson builds objects through this no-argument constructor, so when the JSON has no image
        // or byteImage key, those fields keep "" instead of null.
        image = "";
        byteImage = "";
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getDamper_date() {
        return damper_date;
    }

    public void setDamper_date(String damper_date) {
        this.damper_date = damper_date;
    }

    public String getDuct_shape() {
        return duct_shape;
    }

    public void setDuct_shape(String duct_shape) {
        this.duct_shape = duct_shape;
    }

    public String getShapeId() {
        return shapeId;
    }

    public void setShapeId(String shapeId) {
        this.shapeId = shapeId;
    }

    public String getDuct_dimen() {
        return duct_dimen;
    }

    public void setDuct_dimen(String duct_dimen) {
        this.duct_dimen = duct_dimen;
    }

    public String getDimeId() {
        return dimeId;
    }

    public void setDimeId(String dimeId) {
        this.dimeId = dimeId;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getFloorId() {
        return floorId;
    }

    public void setFloorId(String floorId) {
        this.floorId = floorId;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getTest_frequency() {
        return test_frequency;
    }

    public void setTest_frequency(String test_frequency) {
        this.test_frequency = test_frequency;
    }

    public String getFreqId() {
        return freqId;
    }

    public void setFreqId(String freqId) {
        this.freqId = freqId;
    }

    public String getAccess_type() {
        return access_type;
    }

    public void setAccess_type(String access_type) {
        this.access_type = access_type;
    }

    public String getAccessId() {
        return accessId;
    }

    public void setAccessId(String accessId) {
        this.accessId = accessId;
    }

    public String getHatch_type() {
        return hatch_type;
    }

    public void setHatch_type(String hatch_type) {
        this.hatch_type = hatch_type;
    }

    public String getHatchId() {
        return hatchId;
    }

    public void setHatchId(String hatchId) {
        this.hatchId = hatchId;
    }

    public String getDrp_asset_no() {
        return drp_asset_no;
    }

    public void setDrp_asset_no(String drp_asset_no) {
        this.drp_asset_no = drp_asset_no;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    /**
     * Unlike the other getters, this one and getByteImage return "" rather than null for a damper
     * built by the public constructor and never given a value.
     */
    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getByteImage() {
        return byteImage;
    }

    public void setByteImage(String byteImage) {
        this.byteImage = byteImage;
    }

    public String getLast_test_date() {
        return last_test_date;
    }

    public void setLast_test_date(String last_test_date) {
        this.last_test_date = last_test_date;
    }

    public String getAssigned_to() {
        return assigned_to;
    }

    public void setAssigned_to(String assigned_to) {
        this.assigned_to = assigned_to;
    }

    /**
     * Reads the values in the order writeToParcel writes them.
     */
    private Damper(Parcel in) {
        // Each readString must sit at the same position as its writeString in writeToParcel. For
        // example, writing a new field just after id without reading it here would put its value
        // into barcode and shift every later field by one place.
        id = in.readString();
        barcode = in.readString();
        type = in.readString();
        typeId = in.readString();
        sname = in.readString();
        site = in.readString();
        damper_date = in.readString();
        duct_shape = in.readString();
        shapeId = in.readString();
        duct_dimen = in.readString();
        dimeId = in.readString();
        floor = in.readString();
        floorId = in.readString();
        area = in.readString();
        test_frequency = in.readString();
        freqId = in.readString();
        access_type = in.readString();
        accessId = in.readString();
        hatch_type = in.readString();
        hatchId = in.readString();
        drp_asset_no = in.readString();
        comments = in.readString();
        // Parcel keeps null as null, so a damper whose image was set to null comes back with null,
        // not with the "" that the public constructor gives.
        image = in.readString();
        byteImage = in.readString();
        last_test_date = in.readString();
        assigned_to = in.readString();
    }

    /**
     * Android looks up this public static field by the name CREATOR when it unparcels a Damper, so
     * the field must keep that name.
     */
    public static final Creator<Damper> CREATOR = new Creator<Damper>() {
        @Override
        public Damper createFromParcel(Parcel in) {
            return new Damper(in);
        }

        @Override
        public Damper[] newArray(int size) {
            // Only allocates the array; its slots start null.
            return new Damper[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes all 26 fields as strings in declaration order; flags are not used.
        dest.writeString(id);
        dest.writeString(barcode);
        dest.writeString(type);
        dest.writeString(typeId);
        dest.writeString(sname);
        dest.writeString(site);
        dest.writeString(damper_date);
        dest.writeString(duct_shape);
        dest.writeString(shapeId);
        dest.writeString(duct_dimen);
        dest.writeString(dimeId);
        dest.writeString(floor);
        dest.writeString(floorId);
        dest.writeString(area);
        dest.writeString(test_frequency);
        dest.writeString(freqId);
        dest.writeString(access_type);
        dest.writeString(accessId);
        dest.writeString(hatch_type);
        dest.writeString(hatchId);
        dest.writeString(drp_asset_no);
        dest.writeString(comments);
        dest.writeString(image);
        dest.writeString(byteImage);
        dest.writeString(last_test_date);
        dest.writeString(assigned_to);
    }
}
