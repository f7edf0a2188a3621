/*
 * Carries one damper record as seventeen strings plus an image byte array, all set once through
 * the constructor and read back through getters, and it is Serializable, so a whole instance,
 * image bytes included, can be passed or stored.
 */
package com.obdetro.cormeton.dapmer.model;

import java.io.Serializable;

public class AddDamper implements Serializable {
    /**
     * Several values come as a text value next to its id, such as type and typeId, floor and
     * floorId, and accessName and accessId, so keep each pair in step when building an instance.
     */
    private String barcode,dampNo,type,typeId,floor,floorId,location,remarks,accessName,
            accessId,dimension,shapeName,typeName,dampKey,hatchName,frequencyName,date;
    private byte[] image;

    /**
     * Arguments are positional, and all but the last are String, so swapping two compiles without
     * error; every caller must pass them in this exact order. The image array is stored as given,
     * not copied.
     */
    public AddDamper(String barcode, String dampNo, String type, String typeId, String floor, String floorId, String location, String remarks, String accessName, String accessId, String dimension, String shapeName, String typeName, String dampKey, String hatchName, String frequencyName, String date, byte[] image) {
        this.barcode = barcode;
        this.dampNo = dampNo;
        this.type = type;
        this.typeId = typeId;
        this.floor = floor;
        this.floorId = floorId;
        this.location = location;
        this.remarks = remarks;
        this.accessName = accessName;
        this.accessId = accessId;
        this.dimension = dimension;
        this.shapeName = shapeName;
        this.typeName = typeName;
        this.dampKey = dampKey;
        this.hatchName = hatchName;
        this.frequencyName = frequencyName;
        this.date = date;
        this.image = image;
    }

    public String getBarcode() {
        return barcode;
    }

    public String getDampNo() {
        return dampNo;
    }

    public String getType() {
        return type;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getFloor() {
        return floor;
    }

    public String getFloorId() {
        return floorId;
    }

    public String getLocation() {
        return location;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getAccessName() {
        return accessName;
    }

    public String getAccessId() {
        return accessId;
    }

    public String getDimension() {
        return dimension;
    }

    public String getShapeName() {
        return shapeName;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getDampKey() {
        return dampKey;
    }

    public String getHatchName() {
        return hatchName;
    }

    public String getFrequencyName() {
        return frequencyName;
    }

    public String getDate() {
        return date;
    }

    /**
     * Returns the stored array itself, so a caller that writes into it changes this record's image
     * bytes.
     */
    public byte[] getImage() {
        return image;
    }
}
