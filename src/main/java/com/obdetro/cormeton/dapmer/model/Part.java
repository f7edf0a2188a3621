/*
 * Holds a part's id, client id and name; each starts as the empty string, so the getters return ""
 * rather than null until a setter stores another value.
 */
package com.obdetro.cormeton.dapmer.model;

public class Part {
    private String part_id = "",site_clientid="",part_name="";

    public String getPart_id() {
        return part_id;
    }

    public void setPart_id(String part_id) {
        this.part_id = part_id;
    }

    public String getSite_clientid() {
        return site_clientid;
    }

    public void setSite_clientid(String site_clientid) {
        this.site_clientid = site_clientid;
    }

    public String getPart_name() {
        return part_name;
    }

    public void setPart_name(String part_name) {
        this.part_name = part_name;
    }
}
