package com.selvomex.moecam.utils;

import java.util.Collection;

/**
 * Null-safe emptiness checks.
 */
public class ValidateHelper {

	/**
	 * True for null, "" and text of blanks only.
	 */
	public static boolean isEmptyString(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNotEmptyString(String str) {
		return !isEmptyString(str);
	}

	/**
	 * True for null and for a collection without elements.
	 */
	public static boolean isEmptyCollection(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}

	public static boolean isNotEmptyCollection(Collection<?> collection) {
		return !isEmptyCollection(collection);
	}
}
