/*
 * Exposes one custom permission name string as a compile-time constant for code use.
 */
package com.example.driver.driverclient;

public final class Manifest
{
	public static final class permission {
		public static final java.lang.String JPUSH_MESSAGE = "com.example.driver.driverclient.permission.JPUSH_MESSAGE";
	}
}
