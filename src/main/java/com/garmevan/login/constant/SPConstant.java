/*
 * Holds one string key constant that any class can reference or inherit by implementing the
 * interface.
 */
package com.garmevan.login.constant;

public interface SPConstant {
	
	public static final String IS_SELETED = "isSeleted";
}
