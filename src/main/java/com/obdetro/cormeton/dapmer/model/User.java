/*
 * Serializable holder for one user's account and profile values, all kept as strings except the
 * image bytes. It has no logic of its own: each field is read and written through plain accessors,
 * and several values can be reached through two accessors that share one field.
 */
package com.obdetro.cormeton.dapmer.model;

import java.io.Serializable;

/**
 * A simple POJO representing a user. The staff id is also used as the user id.
 * 
 */
public class User implements Serializable  {

	private String firstname;
	private String lastname;
	/**
	 * Kept apart from staffid: getEmp_id and setEmp_id use only this field, while getId, setId,
	 * getStaffid and setStaffid all use staffid.
	 */
	private String emp_id;
	private String username;
	private String password;
	private String email;
	private String group_id;
	/**
	 * Backs both the id pair and the staffid pair, so a value written through setId is what
	 * getStaffid returns, and the reverse.
	 */
	private String staffid;
	private String user_status;
	private String user_code;
	private String user_access_key;
	private String backup_password;
	private String user_manage_flag;
	private String user_setting_management;
	private String user_global_access;
	/**
	 * The array itself is stored and handed back, so a caller that changes its bytes after
	 * setImage or getImage changes this user's image.
	 */
	private byte[] image;
	private String access_key;
	private String secret_key;

	public String getId() {
		return staffid;
	}

	public String getGroup_id() {
		return group_id;
	}

	/**
	 * Returns the same field as getUsername; setUsername is the only writer of username.
	 */
	public String getUser_name() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	/**
	 * Returns the same field as getEmail; setEmail is the only writer of email.
	 */
	public String getUser_email() {
		return email;
	}

	public String getFirst_name() {
		return firstname;
	}

	public String getLast_name() {
		return lastname;
	}

	public String getEmp_id() {
		return emp_id;
	}

	public String getStaffid() {
		return staffid;
	}

	public void setStaffid(String staffid) {
		this.staffid = staffid;
	}

	public String getUsername() {
		return username;
	}

	public String getEmail() {
		return email;
	}

	public String getUser_code() {
		return user_code;
	}

	public String getUser_status() {
		return user_status;
	}

	public String getUser_access_key() {
		return user_access_key;
	}

	public String getBackup_password() {
		return backup_password;
	}

	public String getUser_manage_flag() {
		return user_manage_flag;
	}

	public String getUser_setting_management() {
		return user_setting_management;
	}

	public String getUser_global_access() {
		return user_global_access;
	}

	public byte[] getImage() {
		return image;
	}

	public void setImage(byte[] image) {
		this.image = image;
	}

	/**
	 * Writes staffid; there is no separate id field behind getId.
	 */
	public void setId(String id) {
		this.staffid = id;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setFirst_name(String first_name) {
		this.firstname = first_name;
	}

	public void setLast_name(String last_name) {
		this.lastname = last_name;
	}

	public void setEmp_id(String emp_id) {
		this.emp_id = emp_id;
	}

	public void setUser_code(String user_code) {
		this.user_code = user_code;
	}

	public void setUser_status(String user_status) {
		this.user_status = user_status;
	}

	public void setUser_access_key(String user_access_key) {
		this.user_access_key = user_access_key;
	}

	public void setBackup_password(String backup_password) {
		this.backup_password = backup_password;
	}

	public void setUser_manage_flag(String user_manage_flag) {
		this.user_manage_flag = user_manage_flag;
	}

	public void setUser_setting_management(String user_setting_management) {
		this.user_setting_management = user_setting_management;
	}

	public void setUser_global_access(String user_global_access) {
		this.user_global_access = user_global_access;
	}

	public String getAccess_key() {
		return access_key;
	}

	public void setAccess_key(String access_key) {
		this.access_key = access_key;
	}

	public String getSecret_key() {
		return secret_key;
	}

	public void setSecret_key(String secret_key) {
		this.secret_key = secret_key;
	}
}
