package com.galnefen.connectevent.sdk;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class StringUtils {

	/** The CbEventIdDef name of an event id, for the logs. */
	public static String getString(int eventId) {
		for (Field field : CbEventIdDef.class.getFields()) {
			try {
				// getInt(null) reads only static fields, so the static check must come first. When
				// two fields share a value, the first one found gives the name.
				if (Modifier.isStatic(field.getModifiers()) && field.getInt(null) == eventId) {
					return field.getName();
				}
			} catch (IllegalAccessException e) {
				// An unreadable field ends the search, and the id is then logged as UNKNOWN_EVENT.
				break;
			}
		}
		return "UNKNOWN_EVENT";
	}

	/** A key or password: 6 to 32 letters and digits. */
	public static boolean passwdCheck(String passwd) {
		// matches needs the whole string to fit, so 5 or 33 characters fail; null is false.
		return passwd != null && passwd.matches("[A-Za-z0-9]{6,32}");
	}

	/** A call number: digits only. */
	public static boolean nubeCheck(String nube) {
		// An empty string fails, since at least one digit is needed.
		return nube != null && nube.matches("[0-9]+");
	}
}
