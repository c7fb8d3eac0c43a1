/*
 * Parses a whole XML reply once in the constructor and keeps only its root element. Later lookups
 * search under any element the caller passes. A parse failure surfaces as an exception from the
 * constructor, so no instance exists without a root.
 */
package com.platform.util;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * DOM view of one XML reply.
 */
public class XMLUtil {

	private Element root;

	public XMLUtil(InputStream is) throws Exception {
		DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		Document doc = builder.parse(is);
		root = doc.getDocumentElement();
	}

	public Element getRoot() {
		return root;
	}

	/**
	 * All descendants of parent with the given tag, in document order.
	 */
	public List<Element> getElementsByTagName(String tag, Element parent) {
		// Copied into an ArrayList because NodeList is a live view of the DOM; the returned list
		// can be changed freely. An absent tag gives an empty list, not null.
		List<Element> list = new ArrayList<Element>();
		NodeList nodes = parent.getElementsByTagName(tag);
		for (int i = 0; i < nodes.getLength(); i++) {
			// The cast holds because getElementsByTagName only returns Element nodes.
			list.add((Element) nodes.item(i));
		}
		return list;
	}
}
