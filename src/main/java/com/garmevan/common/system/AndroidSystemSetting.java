/*
 * Declares a class with no fields or behaviour beyond an empty no-argument constructor.
 */
package com.garmevan.common.system;

public class AndroidSystemSetting {

	public AndroidSystemSetting(){
		
	}
}
