/*
 * Fills this object's properties from a query-style string such as "operation=x" by calling the
 * matching setters through reflection, so a subclass's own properties are filled the same way.
 */
package com.platform.protocol;

import java.lang.reflect.Method;

public class HTTPNotify {
	// dms tcp req msg
	private String operation;
	public HTTPNotify() {
		
	}
	
	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	/**
	 * Each pair's getter return type picks the setter's parameter type, and only String and int
	 * values are set. "key" or "key=" gives "", and the first failure, such as a missing getter or
	 * a bad number, is printed and ends the loop.
	 */
	public void toObject(String param) {
		Class classType = this.getClass();
		String[] params = param.split("&");
		try {
			for(int i=0;i<params.length;i++) {
				String val = "";
				String[] paramKeyAndVal = params[i].split("=");
				String fieldName = paramKeyAndVal[0];
				
				if (paramKeyAndVal.length > 1) {
					val = paramKeyAndVal[1];
				}
				
				
				// set method
				String firstChar = fieldName.substring(0, 1).toUpperCase();
				String lastChars = fieldName.substring(1); 
				String setMethodName = "set" + firstChar + lastChars;
				
				// get method
				String getMethodName = "get" + firstChar + lastChars; 
				Method getMethod = classType.getMethod(getMethodName);
				Class<?> clazz = getMethod.getReturnType();
				String type = clazz.getSimpleName();
				
				
				Method setMethod = classType.getMethod(setMethodName, clazz);
				if(type.equals("String")) {
					setMethod.invoke(this, val);
				}else if(type.equals("int")) {
					int dataInt = Integer.parseInt(val);
					setMethod.invoke(this, dataInt);
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

}
