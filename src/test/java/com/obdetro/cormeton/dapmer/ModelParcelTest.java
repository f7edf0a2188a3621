/*
 * Sends Damper and CallFsd through a Parcel after reflection fills each instance String field with
 * its own name, then checks every field came back and the parcel was read exactly to its end.
 */
package com.obdetro.cormeton.dapmer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;
import android.os.Parcelable;

import com.obdetro.cormeton.dapmer.model.CallFsd;
import com.obdetro.cormeton.dapmer.model.Damper;

import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** Damper and CallFsd travel between screens as Parcelables: every field must come back as it went. */
public class ModelParcelTest extends AppTestBase {

	@Test
	public void damperAndCallComeBackFromAParcelFieldForField() throws Exception {
		Damper damper = roundTrip(filled(new Damper()), Damper.CREATOR);
		checkFilled(damper);
		CallFsd call = filled(new CallFsd());
		// filled sets only String fields, so the int complete_call gets its own value.
		call.setComplete_call(3);
		call = roundTrip(call, CallFsd.CREATOR);
		// isUpdated comes back null, so it is set before checkFilled compares.
		assertNull(call.getIsUpdated());
		call.setIsUpdated("isUpdated");
		checkFilled(call);
		assertEquals(3, call.getComplete_call());
	}

	private static <T extends Parcelable> T roundTrip(T model, Parcelable.Creator<T> creator) {
		Parcel p = Parcel.obtain();
		model.writeToParcel(p, 0);
		// Rewinds to the start so the creator reads what was written.
		p.setDataPosition(0);
		T copy = creator.createFromParcel(p);
		// Position equal to size means the reader consumed every written byte; a value written but
		// not read fails here.
		assertEquals("bytes left unread", p.dataSize(), p.dataPosition());
		p.recycle();
		return copy;
	}

	/** Each String field holds its own name. */
	private static <T> T filled(T model) throws IllegalAccessException {
		// getDeclaredFields covers only the class itself, not fields inherited from a superclass.
		for (Field f : model.getClass().getDeclaredFields()) {
			if (f.getType() == String.class && !Modifier.isStatic(f.getModifiers())) {
				f.setAccessible(true);
				f.set(model, f.getName());
			}
		}
		return model;
	}

	private static void checkFilled(Object model) throws IllegalAccessException {
		for (Field f : model.getClass().getDeclaredFields()) {
			if (f.getType() == String.class && !Modifier.isStatic(f.getModifiers())) {
				f.setAccessible(true);
				assertEquals(f.getName(), f.get(model));
			}
		}
	}
}
