/*
 * Holds the shared-preference key and the default value for the selected mirror ID.
 */
package com.velsavex.mirrorphoto.support;

public class Constants {

	public final static String PREF_MIRROR_ID = "PREF_MIRROR_ID";
	public final static int DEFAULT_MIRROR_ID = 1;
}
