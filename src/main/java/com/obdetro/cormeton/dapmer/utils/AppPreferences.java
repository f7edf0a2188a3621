/*
 * Stores and reads app values in the default SharedPreferences through static getters and setters
 * that share one static SharedPreferences and one static Editor. Both are assigned only by the
 * constructor, so an AppPreferences must be built with a Context before any static method is
 * called, and a later construction replaces them for every caller. Nearly all values are strings,
 * read back with an empty-string default. Every setter commits at once, setExpireTime directly and
 * the rest through commitChanges. The public boolean flags at the end are in-memory static fields
 * that no method here stores.
 */
package com.obdetro.cormeton.dapmer.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppPreferences {

	/**
	 * REMEMBER_ME and EXPIRE_TIME are package-visible and not final, unlike the private final keys
	 * below; reassigning either one changes which entry is read and written.
	 */
	static String REMEMBER_ME = "rememberMe";
	static String EXPIRE_TIME = "expireTime";
	private static final String RESPONSE_SESSION_ARRAY = "RESPONSE_SESSION_ARRAY";
	private static final String RESPONSE_DOWNLOAD_STRING = "RESPONSE_DOWNLOAD_STRING";
	private static final String RESPONSE_IS_REFRESH = "RESPONSE_IS_REFRESH";
	private static final String RESPONSE_site_name = "RESPONSE_site_name";
	private static final String RESPONSE_session_name = "session_name";
	private static final String RESPONSE_cell_Imei = "RESPONSE_cell_Imei";
	private static final String RESPONSE_siteID = "RESPONSE_siteID";
	private static final String RESPONSE_siteClientID = "RESPONSE_siteClientID";
	/**
	 * The stored key text is userid, not the constant's name; session_name likewise differs, so
	 * match on the string values when these entries are read by other means.
	 */
	private static final String RESPONSE_user_id = "userid";
	private static final String RESPONSE_Parts_used = "RESPONSE_Parts_used";
	private static final String RESPONSE_Duct_Dimen = "RESPONSE_Duct_Dimen";
	private static final String RESPONSE_Damper_DropDown = "RESPONSE_Damper_DropDown";
	private static final String RESPONSE_CALENDAR_ARRAY = "RESPONSE_CALENDAR_ARRAY";
	private static final String RESPONSE_VAN_ARRAY = "RESPONSE_VAN_ARRAY";
	private static final String RESPONSE_Round_ARRAY = "RESPONSE_Round_ARRAY";
	private static final String RESPONSE_house_ARRAY = "RESPONSE_house_ARRAY";
	private static final String RESPONSE_workType_ARRAY = "RESPONSE_workType_ARRAY";
	private static final String RESPONSE_work_ARRAY = "RESPONSE_work_ARRAY";
	private static final String RESPONSE_PaymentStatus_ARRAY = "RESPONSE_PaymentStatus_ARRAY";
	private static final String RESPONSE_JobStatus_ARRAY = "RESPONSE_JobStatus_ARRAY";
	private static final String RESPONSE_HJPP_ARRAY = "RESPONSE_HJPP_ARRAY";
	private static final String RESPONSE_Damper_floor = "RESPONSE_Damper_floor";
private static final String RESPONSE_Damper_acess = "RESPONSE_Damper_acess";
private static final String RESPONSE_username = "RESPONSE_username";

	/**
	 * Public and static, so code outside this class can read the same preferences directly; it
	 * stays null until the constructor runs.
	 */
	public static SharedPreferences sp;
	/**
	 * One Editor serves all setters; since each put is followed by a commit, no put is left
	 * pending between calls.
	 */
	static SharedPreferences.Editor editor;
	static Context context;
	static String result = "result";

	/**
	 * The lint warning is suppressed because the editor is kept and committed later by the setters
	 * rather than in the constructor.
	 */
	@SuppressLint("CommitPrefEdits")
	public AppPreferences(Context context) {
		AppPreferences.context = context;
		// This is the context's default preferences file, separate from the MyPrefsFile and
		// MyUrlFile files that other classes open by name.
		sp = PreferenceManager.getDefaultSharedPreferences(context);
		editor = sp.edit();
	}

	/**
	 * @return the rememberMe
	 */

	public static boolean isRememberMe() {
		// Reads false when the flag was never stored.
		return sp.getBoolean(REMEMBER_ME, false);
	}

	public static void setRememberMe(boolean remember) {
		editor.putBoolean(REMEMBER_ME, remember);
		commitChanges();
	}

	public static long getExpireTime() {
		// Reads -1 when no expire time was stored, so callers must treat -1 as unset.
		return sp.getLong(EXPIRE_TIME, -1L);
	}

	public static void setExpireTime(long time) {
		editor.putLong(EXPIRE_TIME, time);
		// Calls commit directly rather than through commitChanges; the write is the same
		// synchronous commit.
		editor.commit();
	}

	public static String getSessionResponse() {
		return sp.getString(RESPONSE_SESSION_ARRAY, "");
	}

	public static void setSessionResponse(String sessionstring) {
		editor.putString(RESPONSE_SESSION_ARRAY, sessionstring);
		commitChanges();
	}

		/**
		 * The refresh state is kept as text rather than a boolean, so callers compare strings, and
		 * an unset value reads as empty.
		 */
		public static String getIsRefresh() {
		return sp.getString(RESPONSE_IS_REFRESH, "");
	}

	public static void setIsRefresh(String isRefresh) {
		editor.putString(RESPONSE_IS_REFRESH, isRefresh);
		commitChanges();
	}

	/**
	 * The limit is stored and returned as a string; an unset value is empty, which a numeric parse
	 * by the caller would reject.
	 */
	public static String getDowmloadLimit() {
		return sp.getString(RESPONSE_DOWNLOAD_STRING, "");
	}

	public static void setDowmloadLimit(String  downloadstring) {
		editor.putString(RESPONSE_DOWNLOAD_STRING, downloadstring);
		commitChanges();
	}

	public static String getCellImei() {
		return sp.getString(RESPONSE_cell_Imei, "");
	}

	public static void setCellImei(String imei) {
		editor.putString(RESPONSE_cell_Imei, imei);
		commitChanges();
	}

	public static String getSitename() {
		return sp.getString(RESPONSE_site_name, "");
	}

	public static void setSitename(String sitename) {
		editor.putString(RESPONSE_site_name, sitename);
		commitChanges();
	}

	public static String getSiteID() {
		return sp.getString(RESPONSE_siteID, "");
	}

	public static void setSiteID(String siteId) {
		editor.putString(RESPONSE_siteID, siteId);
		commitChanges();
	}

	public static String getSiteClientID() {
		return sp.getString(RESPONSE_siteClientID, "");
	}

	public static void setSiteClientID(String siteClientId) {
		editor.putString(RESPONSE_siteClientID, siteClientId);
		commitChanges();
	}

	public static String getSessionName() {
		return sp.getString(RESPONSE_session_name, "");
	}

	public static void setSessionName(String sessionName) {
		editor.putString(RESPONSE_session_name, sessionName);
		commitChanges();
	}

	/**
	 * Reads the entry stored under userid.
	 */
	public static String getUserId() {
		return sp.getString(RESPONSE_user_id, "");
	}

	public static void setUserId(String userID) {
		editor.putString(RESPONSE_user_id, userID);
		commitChanges();
	}

	public static String getPartsUsedResponse() {
		return sp.getString(RESPONSE_Parts_used, "");
	}

	public static void setPartsUsedResponse(String Partsresponce) {
		editor.putString(RESPONSE_Parts_used, Partsresponce);
		commitChanges();
	}

	public static String getDuctDimenResp() {
		return sp.getString(RESPONSE_Duct_Dimen, "");
	}

	public static void setDuctDimenResp(String DuctResp) {
		editor.putString(RESPONSE_Duct_Dimen, DuctResp);
		commitChanges();
	}

	

	public static String getHJPPaymentResponseString() {
		return sp.getString(RESPONSE_HJPP_ARRAY, "");
	}

	public static void setHJPPaymentResponse(String HJPPaymentResponseString) {
		editor.putString(RESPONSE_HJPP_ARRAY, HJPPaymentResponseString);
		commitChanges();
	}

	public static String getUsername() {
		return sp.getString(RESPONSE_username, "");
	}

	public static void setUsername(String username) {
		editor.putString(RESPONSE_username, username);
		commitChanges();
	}


	/**
	 * commit writes synchronously and returns whether it succeeded; that boolean is not passed
	 * back to any setter's caller.
	 */
	static void commitChanges() {
		editor.commit();

	}

	public static String getDamperDropDownResp() {
		return sp.getString(RESPONSE_Damper_DropDown, "");
	}

	public static void setDamperDropDownResp(String DamperResp) {
		editor.putString(RESPONSE_Damper_DropDown, DamperResp);
		commitChanges();
	}
	public static String getDamperFloorResp() {
		return sp.getString(RESPONSE_Damper_floor, "");
	}

	public static void setDamperFloorResp(String DamperFloorResp) {
		editor.putString(RESPONSE_Damper_floor, DamperFloorResp);
		commitChanges();
	}
	public static String getDamperAcessTypeResp() {
		return sp.getString(RESPONSE_Damper_acess, "");
		
	}

	public static void setDamperAcessTypeResp(String AcessTypeResponse) {
		// Calling toString on a String gives the same string, so a null argument throws
		// NullPointerException here before anything is put; setters that pass the value straight
		// to putString store null instead, which SharedPreferences treats as removing the key.
		editor.putString(RESPONSE_Damper_acess, AcessTypeResponse.toString());
		commitChanges();
	}
	

	public static String getCalendarResponseString() {
		return sp.getString(RESPONSE_CALENDAR_ARRAY, "");
	}

	/**
	 * Same null rule as setDamperAcessTypeResp; the van, round, house, work, work type, pay status
	 * and job status setters below also call toString and throw on null.
	 */
	public static void setCalendarResponse(String calendarResponse) {
		editor.putString(RESPONSE_CALENDAR_ARRAY, calendarResponse.toString());
		commitChanges();
	}

	/**
	 * Writes the van key despite the parameter name; the round and house setters below reuse the
	 * same parameter name for their own keys.
	 */
	public static void setVanResponse(String calendarResponse) {
		editor.putString(RESPONSE_VAN_ARRAY, calendarResponse.toString());
		commitChanges();
	}

	public static String getVanResponse() {
		return sp.getString(RESPONSE_VAN_ARRAY, "");
	}

	public static void setRoundResponse(String calendarResponse) {
		editor.putString(RESPONSE_Round_ARRAY, calendarResponse.toString());
		commitChanges();
	}

	public static String getRoundResponse() {
		return sp.getString(RESPONSE_Round_ARRAY, "");
	}

	public static void sethouseResponse(String calendarResponse) {
		editor.putString(RESPONSE_house_ARRAY, calendarResponse.toString());
		commitChanges();
	}

	public static String gethouseResponse() {
		return sp.getString(RESPONSE_house_ARRAY, "");
	}

	/**
	 * The value goes to the work key whatever the parameter is called.
	 */
	public static void setworkResponse(String financeDataResponse) {
		editor.putString(RESPONSE_work_ARRAY, financeDataResponse.toString());
		commitChanges();
	}

	public static String getworkResponse() {
		return sp.getString(RESPONSE_work_ARRAY, "");
	}

	public static void setworkTypeResponse(String worktypeResponse) {
		editor.putString(RESPONSE_workType_ARRAY, worktypeResponse.toString());
		commitChanges();
	}

	public static String getworkTypeResponse() {
		return sp.getString(RESPONSE_workType_ARRAY, "");
	}

	public static void setPayStatusResponse(String payStatusResponse) {
		editor.putString(RESPONSE_PaymentStatus_ARRAY,
				payStatusResponse.toString());
		commitChanges();
	}

	public static String getPayStatusResponse() {
		return sp.getString(RESPONSE_PaymentStatus_ARRAY, "");
	}

	public static void setJobStatusResponse(String JobStatusResponse) {
		editor.putString(RESPONSE_JobStatus_ARRAY, JobStatusResponse.toString());
		commitChanges();
	}

	public static String getJobStatusResponse() {
		return sp.getString(RESPONSE_JobStatus_ARRAY, "");
	}

	/**
	 * These flags start false on each process start and no method in this class reads or writes
	 * them, so any change comes from code outside it.
	 */
	public static boolean isContactsUpdated = false;
	public static boolean isVanUpdated = false;
	public static boolean ishouseRoundUpdated = false;
	public static boolean isRoundUpdated = false;
	public static boolean isCalendarUpdated = false;
	public static boolean isJobsUpdated = false;
	public static boolean isHouseJobsUpdated = false;
	public static boolean isHouseJobsPUpdated = false;
	public static boolean isHouseJobsPPUpdated = false;
	public static boolean isHouseJobsNWUpdated = false;
	public static boolean isJobStatusUpdated = false;
	public static boolean isPaymentStatusPPUpdated = false;
	public static boolean isWorkRoundJobsUpdated = false;
	public static boolean isWorkRoundPendingJobsUpdated = false;
	public static boolean isWorkRoundPendingPaymentJobsUpdated = false;
	public static boolean isWorkRoundNextWeekJobsUpdated = false;
	public static boolean isworkRoundUpdated = false;
	

}
