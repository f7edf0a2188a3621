/*
 * Holds one damper test result as string fields plus an integer complete_call value, with setters
 * and getters and Android Parcelable support so it can be bundled between components. The Parcel
 * constructor and writeToParcel must walk the same sequence of values, which differs from the
 * order the fields are declared in, and CREATOR rebuilds instances from that sequence. It is also
 * Serializable, and Java serialization carries every field, including isUpdated.
 */
package com.obdetro.cormeton.dapmer.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CallFsd implements Serializable, Parcelable {
    /**
     * isUpdated is not part of the parcel sequence, so an instance rebuilt through CREATOR has it
     * null; only Java serialization keeps its value.
     */
    private String isUpdated;
    private String id, dampers, damper_accessible, further_action_required, date_tested, damper_cleaned, modified,
            modified_by, site_id,capture_photo_open,capture_photo_close;
    private String parts_used, created_by, damper_reset_correctly;
    /**
     * The only non-String field; it is written with writeInt as the fifteenth of twenty-eight
     * parcel values.
     */
    private int complete_call;
    private String completion_remarks, remarks, products;
    private String damper_operated_correctly, remedial_work_undertaken, emp_id, engineer_name,
            engeneer_id, test_images, created, damper_testno, deleted,image;

    /**
     * Starts seventeen string fields at the empty string and complete_call at 0. The other eleven
     * strings (isUpdated, damper_operated_correctly, remedial_work_undertaken, emp_id,
     * engineer_name, engeneer_id, test_images, created, damper_testno, deleted, image) stay null
     * until they are set, so callers must allow for null there.
     */
    public CallFsd() {
        id = "";
        dampers = "";
        damper_accessible = "";
        further_action_required = "";
        date_tested = "";
        damper_cleaned = "";
        modified = "";
        modified_by = "";
        site_id = "";
        capture_photo_open="";
        capture_photo_close="";
        parts_used = "";
        created_by = "";
        damper_reset_correctly = "";
        complete_call = 0;
        completion_remarks = "";
        remarks = "";
        products = "";
    }

    public String getIsUpdated() {
        return isUpdated;
    }

    public void setIsUpdated(String isUpdated) {
        this.isUpdated = isUpdated;
    }

    public String getId() {
        return id;
    }

    /**
     * Reads the dampers field under the damp_id name; setDamp_id writes that same field.
     */
    public String getDamp_id() {
        return dampers;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDamp_id(String dampers) {
        this.dampers = dampers;
    }

    public void setDamper_accessible(String damper_accessible) {
        this.damper_accessible = damper_accessible;
    }

    public void setDamper_cleaned(String damper_cleaned) {
        this.damper_cleaned = damper_cleaned;
    }

    public void setDamper_operated_correctly(String damper_operated_correctly) {
        this.damper_operated_correctly = damper_operated_correctly;
    }

    public void setDamper_reset_correctly(String damper_reset_correctly) {
        this.damper_reset_correctly = damper_reset_correctly;
    }

    public void setFurther_action_required(String further_action_required) {
        this.further_action_required = further_action_required;
    }

    public void setRemedial_work_undertaken(String remedial_work_undertaken) {
        this.remedial_work_undertaken = remedial_work_undertaken;
    }

    public void setDate_tested(String date_tested) {
        this.date_tested = date_tested;
    }

    public void setEmp_id(String emp_id) {
        this.emp_id = emp_id;
    }

    public void setEngineer_name(String engineer_name) {
        this.engineer_name = engineer_name;
    }

    public void setEngeneer_id(String engeneer_id) {
        this.engeneer_id = engeneer_id;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setCompletion_remarks(String completion_remarks) {
        this.completion_remarks = completion_remarks;
    }

    public void setProducts(String products) {
        this.products = products;
    }

    public void setTest_images(String test_images) {
        this.test_images = test_images;
    }

    public void setCreated_by(String created_by) {
        this.created_by = created_by;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setModified_by(String modified_by) {
        this.modified_by = modified_by;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public void setDamper_testno(String damper_testno) {
        this.damper_testno = damper_testno;
    }

    public void setParts_used(String parts_used) {
        this.parts_used = parts_used;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public void setDeleted(String deleted) {
        this.deleted = deleted;
    }

    public void setCapture_photo_open(String capture_photo_open) {
        this.capture_photo_open = capture_photo_open;
    }

    public void setCapture_photo_close(String capture_photo_close) {
        this.capture_photo_close = capture_photo_close;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDamper_accessible() {
        return damper_accessible;
    }

    public String getDamper_cleaned() {
        return damper_cleaned;
    }

    /**
     * May return null on an instance built with the no-arg constructor if no setter has run.
     */
    public String getDamper_operated_correctly() {
        return damper_operated_correctly;
    }

    public String getDamper_reset_correctly() {
        return damper_reset_correctly;
    }

    public String getFurther_action_required() {
        return further_action_required;
    }

    public String getRemedial_work_undertaken() {
        return remedial_work_undertaken;
    }

    public String getDate_tested() {
        return date_tested;
    }

    public String getEmp_id() {
        return emp_id;
    }

    public String getEngineer_name() {
        return engineer_name;
    }

    public String getEngeneer_id() {
        return engeneer_id;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getCompletion_remarks() {
        return completion_remarks;
    }

    /**
     * Is 0 on a new instance from the no-arg constructor.
     */
    public int getComplete_call() {
        return complete_call;
    }

    public void setComplete_call(int complete_call) {
        this.complete_call = complete_call;
    }

    public String getProducts() {
        return products;
    }

    public String getTest_images() {
        return test_images;
    }

    public String getCreated_by() {
        return created_by;
    }

    public String getCreated() {
        return created;
    }

    public String getModified_by() {
        return modified_by;
    }

    public String getModified() {
        return modified;
    }

    public String getDamper_testno() {
        return damper_testno;
    }

    public String getParts_used() {
        return parts_used;
    }

    public String getSite_id() {
        return site_id;
    }

    public String getDeleted() {
        return deleted;
    }

    public String getCapture_photo_open() {
        return capture_photo_open;
    }

    public String getCapture_photo_close() {
        return capture_photo_close;
    }

    /**
     * A String here, unlike the byte array in AddDamper; it is null on a new instance until
     * setImage is called.
     */
    public String getImage() {
        return image;
    }


    /**
     * Reads values in exactly the order writeToParcel wrote them: twenty-seven readString calls,
     * with one readInt for complete_call after completion_remarks. Adding, removing or reordering
     * a field on one side but not the other shifts each later value into the wrong field.
     */
    private CallFsd(Parcel in) {
        id = in.readString();
        dampers = in.readString();
        damper_accessible = in.readString();
        damper_cleaned = in.readString();
        damper_operated_correctly = in.readString();
        damper_reset_correctly = in.readString();
        further_action_required = in.readString();
        remedial_work_undertaken = in.readString();
        date_tested = in.readString();
        emp_id = in.readString();
        engineer_name = in.readString();
        engeneer_id = in.readString();
        remarks = in.readString();
        completion_remarks = in.readString();
        // readInt here matches the writeInt at the same position; reading this slot as a string
        // would misalign every value after it.
        complete_call = in.readInt();
        products = in.readString();
        test_images = in.readString();
        created_by = in.readString();
        created = in.readString();
        modified_by=in.readString();
        modified=in.readString();
        damper_testno=in.readString();
        parts_used=in.readString();
        site_id=in.readString();
        deleted=in.readString();
        capture_photo_open=in.readString();
        capture_photo_close=in.readString();
        image=in.readString();
    }

   /**
    * Android looks up this public static CREATOR by name when it unparcels a CallFsd; newArray
    * supplies typed arrays.
    */
   public static final Creator<CallFsd> CREATOR = new Creator<CallFsd>() {
        @Override
        public CallFsd createFromParcel(Parcel in) {
            return new CallFsd(in);
        }

        @Override
        public CallFsd[] newArray(int size) {
            return new CallFsd[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries only strings and one int, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract the Parcel constructor reads back; it begins with id
        // and dampers, not with the declaration order.
        dest.writeString(id);
        dest.writeString(dampers);
        dest.writeString(damper_accessible);
        dest.writeString(damper_cleaned);
        dest.writeString(damper_operated_correctly);
        dest.writeString(damper_reset_correctly);
        dest.writeString(further_action_required);
        dest.writeString(remedial_work_undertaken);
        dest.writeString(date_tested);
        dest.writeString(emp_id);
        dest.writeString(engineer_name);
        dest.writeString(engeneer_id);
        dest.writeString(remarks);
        dest.writeString(completion_remarks);
        // complete_call goes in as an int, the fifteenth value, between completion_remarks and
        // products.
        dest.writeInt(complete_call);
        dest.writeString(products);
        dest.writeString(test_images);
        dest.writeString(created_by);
        dest.writeString(created);

        // Fields from modified_by through image come after created on both the write and the read
        // side; a new field has to go in at the same position on both sides.
        dest.writeString(modified_by);
        dest.writeString(modified);
        dest.writeString(damper_testno);
        dest.writeString(parts_used);
        dest.writeString(site_id);
        dest.writeString(deleted);

        dest.writeString(capture_photo_open);
        dest.writeString(capture_photo_close);
        dest.writeString(image);
    }
}
