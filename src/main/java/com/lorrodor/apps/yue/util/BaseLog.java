/*
 * Prints any message to standard output while the static enabled flag is true.
 */
package com.lorrodor.apps.yue.util;

public class BaseLog {
	public static boolean enabled=true;
	public static void log(Object message) {
		if (enabled) {
			(System.out).println(message);
		}	
	}
	
	
}
