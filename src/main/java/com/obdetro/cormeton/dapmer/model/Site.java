/*
 * Holds one site's details as a long list of string fields with getters only, and is Serializable;
 * no code in this class assigns a field apart from two initializers, so every other getter returns
 * null unless the field is filled by means outside this class.
 */
package com.obdetro.cormeton.dapmer.model;

import java.io.Serializable;

public class Site implements Serializable {
    /**
     * ScheduleDay and schecduleId are the only fields with initial values, the literals
     * Schedule(Day) and Schedule(Day)_id. cash_sit_id and CASH_Site_ID are separate fields with
     * separate getters, and so are schedule_day, ScheduleDay and Schedule, so check the exact name
     * before changing one.
     */
    private String site_name, branch_id, group_id, customer, street_address_1, city, postcode, contact,
            email, fax, date, phone, customer_id, assigned_group, assigned_to, id,
            name, emp_id, Services, cash_sit_id, Send_Email_Alerts, assigned_to_id,
            CASH_Site_ID, Google_Map, Services_id, ScheduleDay = "Schedule(Day)",
            schecduleId = "Schedule(Day)_id", Schedule, Client_Status, weekly, damper,
            damper_test_frequency, Damper_Test_Frequency_id, schedule_day, weekly_start_time,
            weekly_end_time, email_alerts, Assigned_Group_id, Instant_Email_Weekly,
            Instant_Email_Damper;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Reads cash_sit_id, which is a different field from the one getCASH_Site_ID returns.
     */
    public String getCash_sit_id() {
        return cash_sit_id;
    }

    public String getCustomer() {
        return customer;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    /**
     * Getter names do not always match the fields they read: getSite_Name reads site_name, getTown
     * reads city, getPost_code reads postcode, and getStreet_Address_1 reads street_address_1.
     */
    public String getSite_Name() {
        return site_name;
    }

    public String getDamper() {
        return damper;
    }

    public String getWeekly() {
        return weekly;
    }

    public String getEmail_alerts() {
        return email_alerts;
    }

    public String getDamper_test_frequency() {
        return damper_test_frequency;
    }

    public String getDamper_Test_Frequency_id() {
        return Damper_Test_Frequency_id;
    }

    public String getSchedule_day() {
        return schedule_day;
    }

    public String getWeekly_start_time() {
        return weekly_start_time;
    }

    public String getWeekly_end_time() {
        return weekly_end_time;
    }

    public String getGroup_id() {
        return group_id;
    }

    public String getEmp_id() {
        return emp_id;
    }

    public String getBranch_id() {
        return branch_id;
    }

    public String getStreet_Address_1() {
        return street_address_1;
    }

    public String getTown() {
        return city;
    }

    public String getPost_code() {
        return postcode;
    }

    public String getContact() {
        return contact;
    }

    public String getDate() {
        return date;
    }

    public String getPhone() {
        return phone;
    }

    public String getFax() {
        return fax;
    }

    public String getEmail() {
        return email;
    }

    public String getAssigned_To() {
        return assigned_to;
    }

    public String getAssigned_to_id() {
        return assigned_to_id;
    }

    public String getAssigned_Group() {
        return assigned_group;
    }

    public String getAssigned_Group_id() {
        return Assigned_Group_id;
    }

    public String getCASH_Site_ID() {
        return CASH_Site_ID;
    }

    public String getGoogle_Map() {
        return Google_Map;
    }

    public String getServices() {
        return Services;
    }

    public String getServices_id() {
        return Services_id;
    }

    /**
     * Returns the literal Schedule(Day) unless the field has been replaced, so it is not null on a
     * new instance.
     */
    public String getScheduleDay() {
        return ScheduleDay;
    }

    /**
     * Returns Schedule(Day)_id on a new instance; this is the other initialized field.
     */
    public String getSchecduleId() {
        return schecduleId;
    }

    public String getSchedule() {
        return Schedule;
    }

    public String getClient_Status() {
        return Client_Status;
    }

    public String getSend_Email_Alerts() {
        return Send_Email_Alerts;
    }

    public String getInstant_Email_Weekly() {
        return Instant_Email_Weekly;
    }

    public String getInstant_Email_Damper() {
        return Instant_Email_Damper;
    }
}
