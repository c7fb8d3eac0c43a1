/*
 * Parses one HTTP request or response from a byte range into fields, and also serves as a plain
 * holder with getters and setters. parse reads the start line, then header lines up to the blank
 * line, then a body sized by Content-Length. All three stages read one ByteArrayInputStream, so
 * each continues where the previous one stopped. The bytes each stage consumes are summed to show
 * where the message ended. A truncated buffer raises HttpIncompleteException and a malformed line
 * raises HttpParseException, and headers from an earlier parse on the same object stay in the map.
 */
package com.platform.protocol;

import com.platform.exception.HttpIncompleteException;
import com.platform.exception.HttpParseException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HTTPMessage {
	/**
	 * Three groups split on the first two whitespace runs; the third takes the rest of the line,
	 * so a response line such as "HTTP/1.1 404 Not Found" keeps "Not Found" whole.
	 */
	private Pattern requestLinePattern = Pattern.compile("(\\S+)\\s+(\\S+)\\s+(.*)");
	// http message
	private String httpVer;
	private int statusCode; // 状态码
	private String statusString;
	
	private String method; //  请求方式 GET POST
	private String url; // 请求路径
	
	private boolean request; // 是否请求

	private Map<String, String> headers = new HashMap<String, String>();
	/**
	 * Stays empty unless a positive Content-Length is parsed or setContent is called.
	 */
	private byte[] content = new byte[0];
	
	
	private final byte crlf13 = 0x0d;
	private final byte crlf10 = 0x0a;
	
	/**
	 * Reads bytes up to CR LF, puts the line without them into buf as UTF-8 text and returns the
	 * bytes consumed including both terminators, so "GET / HTTP/1.1\r\n" gives 16. A CR followed
	 * by anything but LF, or input ending before CR LF, throws HttpIncompleteException; a lone LF
	 * is kept as part of the line.
	 */
	private int readLine(ByteArrayInputStream input, StringBuffer buf) throws HttpIncompleteException {
		int parsedBytes = 0;
		buf.setLength(0);
		byte[] crlf = new byte[1];
		ByteArrayOutputStream lineBytes = new ByteArrayOutputStream();
		try {
			while(input.read(crlf) != -1) {
				parsedBytes ++;
				if(crlf[0] == crlf13) {
					if(input.read(crlf) == -1) {
						throw new HttpIncompleteException(); // throw incomplete request
					} else {
						parsedBytes ++;
						if(crlf[0] == crlf10) {
							buf.append(new String(lineBytes.toByteArray(), "UTF-8"));
							return parsedBytes;
						} else {
							throw new HttpIncompleteException("HTTP Line finish format error");
						}
					}
				} else {
					lineBytes.write(crlf[0]);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		throw new HttpIncompleteException(); // throw incomplete request
	}
	/**
	 * The first token decides the kind: a response if it begins with "HTTP", otherwise a request,
	 * where only GET, POST, PUT and DELETE pass, compared case-insensitively but stored as
	 * received.
	 */
	private int parseLine(ByteArrayInputStream input) throws HttpIncompleteException, HttpParseException {
		int parsedBytes = 0;
		StringBuffer requestLine = new StringBuffer();
		parsedBytes += readLine(input, requestLine);
		
		Matcher match = requestLinePattern.matcher(requestLine.toString());
		if(match.matches()) {
			if(match.group(1).startsWith("HTTP")) { // response
				request = false;
				httpVer = match.group(1);
				statusCode = Integer.parseInt(match.group(2));
				statusString = match.group(3);
			} else if (match.group(1).toUpperCase().equals("GET") || match.group(1).toUpperCase().equals("POST") 
					|| match.group(1).toUpperCase().equals("PUT") || match.group(1).toUpperCase().equals("DELETE")) {
				request = true;
				method = match.group(1);
				url = match.group(2);
				httpVer = match.group(3);
			} else {
				throw new HttpParseException("HTTP request line parse error(" + requestLine.toString() + ")");
			}
		} else {
			throw new HttpParseException("HTTP request line parse error(" + requestLine.toString() + ")");
		}
		return parsedBytes;
	}
	/**
	 * Reads header lines until an empty one, which readLine returns for a bare CR LF whose two
	 * bytes are still counted. Each line splits at its first colon, so "Host: a:80" yields "Host"
	 * and "a:80", and a repeated name keeps its last value.
	 */
	private int parseHeaders(ByteArrayInputStream input) throws HttpIncompleteException, HttpParseException {
		int parsedBytes = 0;
		StringBuffer requestLine = new StringBuffer();
		parsedBytes += readLine(input, requestLine);
		
		while(requestLine.length() != 0) { // may have more lines
			String[] strs = requestLine.toString().split(":", 2);
			if(strs.length == 2) {
				// http header
				putHeader(strs[0].trim(), strs[1].trim());
			} else {
				throw new HttpParseException("HTTP header format error(" + requestLine.toString() + ")");
			}
			requestLine.setLength(0);
			parsedBytes += readLine(input, requestLine);
		}
		return parsedBytes;
	}
	public int parse(byte[] buf, int offset, int len) throws HttpIncompleteException, HttpParseException {
		int parsedBytes = 0;
		ByteArrayInputStream inputStream = new ByteArrayInputStream(buf, offset, len);
		// parse http line
		parsedBytes += parseLine(inputStream);
		// parse http headers
		parsedBytes += parseHeaders(inputStream);
		// parse content (according to Content-Length)
		String lengthHeader = findHeaderIgnoreCase("Content-Length");
		// An absent or zero Content-Length leaves content unchanged, and nothing after the headers
		// is read or counted.
		if(lengthHeader != null 
				&& Integer.parseInt(lengthHeader) != 0) {
			int content_length = Integer.parseInt(lengthHeader);
			int available = inputStream.available();
			// Bytes beyond the body stay unread and uncounted, so the returned total marks where a
			// following message would start in buf.
			if(available >= content_length) {
				content = new byte[content_length];
				try {
					int reading = inputStream.read(content);
					if(reading != content_length) {
						throw new HttpParseException("HTTP Message Read error");
					} else {
						parsedBytes += reading;
					}
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
			} else {
				throw new HttpIncompleteException("HTTP Message Not Complete");
			}
		}
		
		return parsedBytes;
	}
	/**
	 * Exact-case lookup first, then a linear case-insensitive scan; if stored names differ only in
	 * case, HashMap iteration order picks which value is returned.
	 */
	private String findHeaderIgnoreCase(String name) {
		if(headers.containsKey(name)) {
			return headers.get(name);
		}
		for(Map.Entry<String, String> entry : headers.entrySet()) {
			if(entry.getKey().equalsIgnoreCase(name)) {
				return entry.getValue();
			}
		}
		return null;
	}
	public int parse(byte[] buf) throws HttpIncompleteException, HttpParseException {
		return parse(buf, 0, buf.length);
	}
	/**
	 * @param name
	 * @return return the value of specify header or null if does not exists.
	 */
	public String getHeader(String name) {
		return findHeaderIgnoreCase(name);
	}
	/**
	 * Removal is exact-case, unlike getHeader.
	 */
	public void removeHeader(String name) {
		headers.remove(name);
	}
	public void putHeader(String name, String value) {
		headers.put(name, value);
	}
	/**
	 * Returns a copy, so changes to it do not reach this message.
	 */
	public Map<String, String> getAllHeaders() {
		return new HashMap<String, String>(headers);
	}
	public boolean isRequest() {
		return request;
	}
	public void setRequest(boolean request) {
		this.request = request;
	}
	public String getMethod() {
		return method;
	}
	public void setMethod(String method) {
		this.method = method;
	}
	public String getHttpVer() {
		return httpVer;
	}
	public void setHttpVer(String httpVer) {
		this.httpVer = httpVer;
	}
	public int getStatusCode() {
		return statusCode;
	}
	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}
	public String getStatusString() {
		return statusString;
	}
	public void setStatusString(String statusString) {
		this.statusString = statusString;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public byte[] getContent() {
		return content;
	}
	public void setContent(byte[] content) {
		this.content = content;
	}
	
	public static void main(String[] args) {
		String httpMessage = "GET / HTTP/1.1\r\nContent-Type: application/octet-stream\r\nData_Param: version=1.0.0.0&operation=EmsElevatorSetConf&session=0&sequence=0&unit=UnKnown&id=0&elevatorId=3301003000003\r\nContent-Length: 0\r\n\r\n";
		
		HTTPMessage http_msg = new HTTPMessage();
		try {
			http_msg.parse(httpMessage.getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
