/*
 * Sets up, before each test, a returning user with a name, a third cached site and stored dropdown
 * JSON, then offers helpers to open a damper's view, tap its views, write and read database rows
 * and answer the camera. The @Before method calls returningUser first, which writes the two-site
 * cache that it then reads back and extends. Media stands in for the media store: insert ties the
 * new URI to a file, and query on that URI returns the same file's path, so a picture the app
 * writes can be found again. Tests call view before tap or camera, since both act on the main
 * field that view sets.
 */
package com.obdetro.cormeton.dapmer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.google.gson.Gson;
import com.obdetro.cormeton.dapmer.model.Site;
import com.obdetro.cormeton.dapmer.utils.AppPreferences;
import com.obdetro.cormeton.dapmer.utils.InternalStorage;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** The returning user, named, with the stored dropdown data and a third site of a long id; the camera's media store. */
public abstract class DamperJobsBase extends LocalDataTestBase {

	/**
	 * The dropdown response as the app stores it: a "response" object with one array of id and
	 * name pairs per list. Some ids skip values (location 1 and 5, access type 1 and 4), so an id
	 * and its row position differ.
	 */
	static final String DROPDOWNS = "{\"response\":{"
			+ "\"tbldrp_damper_types\":[{\"id\":\"1\",\"name\":\"Fire Damper\"},{\"id\":\"2\",\"name\":\"Smoke Damper\"}],"
			+ "\"tbldrp_duct_dimensions\":[{\"id\":\"1\",\"name\":\"200x200\"},{\"id\":\"2\",\"name\":\"300x300\"}],"
			+ "\"tbldrp_damper_duct_shape\":[{\"id\":\"1\",\"name\":\"Rectangular\"},{\"id\":\"2\",\"name\":\"Circular\"}],"
			+ "\"tbldrp_damper_location\":[{\"id\":\"1\",\"name\":\"Basement\"},{\"id\":\"5\",\"name\":\"Roof\"}],"
			+ "\"tbldrp_hatch_types\":[{\"id\":\"1\",\"name\":\"No Hatch\"},{\"id\":\"2\",\"name\":\"Hinged Hatch\"}],"
			+ "\"tbldrp_damper_access_type\":[{\"id\":\"1\",\"name\":\"Ceiling Void\"},{\"id\":\"4\",\"name\":\"Ladder Required\"}],"
			+ "\"tbldrp_frequency\":[{\"id\":\"1\",\"name\":\"Annual\"},{\"id\":\"2\",\"name\":\"6 Months\"}]}}";

	/**
	 * Null until view runs; tap and camera use it.
	 */
	MainActivity main;

	@Before
	@SuppressWarnings("unchecked")
	public void namedUserWithDropdowns() throws Exception {
		// Must come first: it writes the cached site list that the next lines read back and add
		// to.
		returningUser();
		// The same preferences file returningUser writes the user and staff ids to; mode 0 is
		// MODE_PRIVATE.
		app().getSharedPreferences("MyPrefsFile", 0).edit().putString("firstName", "John")
				.putString("lastName", "Smith").commit();
		// InternalStorage hands back an Object; the cast holds because returningUser wrote an
		// ArrayList of Site.
		ArrayList<Site> sites = (ArrayList<Site>) InternalStorage.readObject(app(), "sites");
		// Gson's fromJson parses leniently, so the single quotes are accepted.
		sites.add(new Gson().fromJson("{'id':'98765','site_name':'Riverside Hospital'}", Site.class));
		InternalStorage.writeObject(app(), "sites", sites);
		new AppPreferences(app());
		AppPreferences.setDamperDropDownResp(DROPDOWNS);
		// "media" is the MediaStore authority, so the app's media-store calls through the content
		// resolver reach Media.
		Robolectric.setupContentProvider(Media.class, "media");
	}

	/** Opens ViewDamper from the home list of site 11 (North Tower). */
	void view(String id) {
		main = startMain();
		// Throws AssertionError when no row has that id.
		tapRow(home(main), id);
	}

	void tap(int id) {
		// performClick runs the listener at once; the settle lets posted and background work run
		// for 50 ms.
		main.findViewById(id).performClick();
		settle(50);
	}

	/** Inserts a row of column, value pairs. */
	static void insert(String table, String... pairs) {
		ContentValues values = new ContentValues();
		// Pairs alternate column and value, so insert("Damper", "damp_id", "D9", "damp_type",
		// "Fire") puts two columns; an odd count throws ArrayIndexOutOfBoundsException on pairs[i
		// + 1].
		for (int i = 0; i < pairs.length; i += 2) {
			values.put(pairs[i], pairs[i + 1]);
		}
		SQLiteDatabase db = db();
		// SQLiteDatabase.insert reports a failed row by returning -1 rather than throwing, so a
		// bad insert shows only as a missing row later.
		db.insert(table, null, values);
		db.close();
	}

	/** A table's rows of a damper id. */
	static ArrayList<ContentValues> stored(String table, String id) {
		ArrayList<ContentValues> out = new ArrayList<ContentValues>();
		SQLiteDatabase db = db();
		// Only the id is bound; the table name goes into the SQL as it is. No match gives an empty
		// list.
		Cursor c = db.rawQuery("SELECT * FROM " + table + " WHERE damp_id = ?", new String[]{id});
		while (c.moveToNext()) {
			ContentValues row = new ContentValues();
			DatabaseUtils.cursorRowToContentValues(c, row);
			out.add(row);
		}
		c.close();
		db.close();
		return out;
	}

	/** Plays the camera app: answers the capture request with a small picture. */
	void camera() {
		// A 4 by 4 bitmap under the "data" extra, the form a capture result takes when no output
		// URI was given.
		Intent data = new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		// Takes the request off the queue of started activities; with none queued this throws a
		// NullPointerException.
		Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
		shadowOf(main).receiveResult(request, Activity.RESULT_OK, data);
		settle(50);
	}

	/** The media store's part the app uses: insertImage keeps the picture in a file, a query gives its path. */
	public static class Media extends ContentProvider {
		/** A device-like path: the app tells local photos from remote ones by "storage" in it. */
		File file(Uri uri) {
			File dir = new File(getContext().getCacheDir(), "storage/emulated/0/Pictures");
			dir.mkdirs();
			// The file is named after the URI's last segment, so an item with id 123456789 maps to
			// .../Pictures/123456789.jpg.
			return new File(dir, uri.getLastPathSegment() + ".jpg");
		}

		public Uri insert(Uri uri, ContentValues values) {
			// nanoTime gives each insert a new id, so two pictures get two files.
			Uri item = ContentUris.withAppendedId(uri, System.nanoTime());
			try {
				// When the app opens an output stream on item, it gets this stream, so the bytes
				// it writes land in file(item).
				shadowOf(getContext().getContentResolver()).registerOutputStream(item, new FileOutputStream(file(item)));
			} catch (FileNotFoundException e) {
				throw new IllegalStateException(e);
			}
			return item;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.ImageColumns.DATA});
			// One row whatever the projection or selection, so a query on an inserted URI returns
			// the path insert wrote to.
			c.addRow(new Object[]{file(uri).getPath()});
			return c;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			// Update and delete change nothing and report zero rows.
			return 0;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public String getType(Uri uri) {
			return "image/jpeg";
		}

		public boolean onCreate() {
			return true;
		}
	}
}
