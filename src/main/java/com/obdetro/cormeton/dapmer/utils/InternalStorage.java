/*
 * writeObject replaces the whole file with one serialized object, and readObject reads that object
 * back. Both close their stream even when the write or read throws.
 */
package com.obdetro.cormeton.dapmer.utils;

import android.content.Context;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps a Serializable object in the app's private file named by key.
 */
public class InternalStorage {

	public static void writeObject(Context context, String key, Object object) throws IOException {
		ObjectOutputStream oos = new ObjectOutputStream(context.openFileOutput(key, Context.MODE_PRIVATE));
		try {
			oos.writeObject(object);
		} finally {
			oos.close();
		}
	}

	/**
	 * A key that was never written makes openFileInput throw FileNotFoundException; callers must
	 * cast the returned object.
	 */
	public static Object readObject(Context context, String key) throws IOException,
			ClassNotFoundException {
		ObjectInputStream ois = new ObjectInputStream(context.openFileInput(key));
		try {
			return ois.readObject();
		} finally {
			ois.close();
		}
	}
}
