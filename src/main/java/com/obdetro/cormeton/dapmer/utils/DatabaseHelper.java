package com.obdetro.cormeton.dapmer.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's SQLite database: Damper (one row per damper, keyed by damp_id), Damper_test (one row
 * per test call, keyed by damp_id and damp_test_date) and Act_data (stored JSON strings by key).
 * is_updated is "1" for rows that match the server and "0" for local changes not yet synced.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	public static final String DATABASE_NAME = "damper.db";
	private static final int DATABASE_VERSION = 1;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		// Every commit goes straight into the database file, which BackuptoS3 uploads as it is.
		setWriteAheadLoggingEnabled(false);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Two helpers may both find the file new, when the home list loads on its own thread.
		db.execSQL("CREATE TABLE IF NOT EXISTS Damper (damp_id TEXT, damp_type_id TEXT, damp_type TEXT,"
				+ " duct_shape_id TEXT, duct_shape TEXT, duct_dimen_id TEXT, duct_dimen TEXT,"
				+ " Damp_floor_id TEXT, Damp_floor TEXT, Damp_area TEXT, damp_freq_id TEXT,"
				+ " damp_freq TEXT, damp_acess_id TEXT, damp_acess TEXT, damp_hatch_id TEXT,"
				+ " damp_hatch TEXT, damp_barcodepic TEXT, damp_site TEXT, damp_site_id TEXT,"
				+ " damp_site_clientid TEXT, damp_userid TEXT, damp_date TEXT, damp_test_date TEXT,"
				+ " damp_asset_no TEXT, damp_comment TEXT, profile_image TEXT, is_updated TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS Damper_test (damp_id TEXT, profile_image TEXT, eng_name TEXT,"
				+ " damp_test_date TEXT, damp_acess TEXT, damp_clean TEXT, damp_operate TEXT,"
				+ " open_image_base TEXT, close_image_base TEXT, capture_Photo TEXT,"
				+ " dampr_reset TEXT, damp_further_action TEXT, damp_remarks TEXT, damp_remid TEXT,"
				+ " damp_parts TEXT, damp_comp_remarks TEXT, damp_comp_call INTEGER,"
				+ " is_updated TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS Act_data (act_key TEXT PRIMARY KEY, json_string TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS Damper");
		db.execSQL("DROP TABLE IF EXISTS Damper_test");
		db.execSQL("DROP TABLE IF EXISTS Act_data");
		onCreate(db);
	}

	public Cursor fetchActAllData(SQLiteDatabase db, String act_key) {
		return db.rawQuery("SELECT json_string FROM Act_data WHERE act_key = ?",
				new String[]{act_key});
	}
}
