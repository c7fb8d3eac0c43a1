package com.platform.exception;

/**
 * Thrown when a received message is complete but not in the expected HTTP form.
 */
public class HttpParseException extends Exception {

	public HttpParseException() {
		super();
	}

	public HttpParseException(String detailMessage) {
		super(detailMessage);
	}

}
