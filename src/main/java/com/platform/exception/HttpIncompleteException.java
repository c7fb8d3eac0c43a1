/*
 * Checked exception with an optional message and cause; each constructor passes its arguments
 * straight to Exception.
 */
package com.platform.exception;

public class HttpIncompleteException extends Exception {

	public HttpIncompleteException() {
		super();
	}
	
	public HttpIncompleteException(String detailMessage) {
		super(detailMessage);
	}
	
	public HttpIncompleteException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
	
	public HttpIncompleteException(Throwable throwable) {
		super(throwable);
	}

}
