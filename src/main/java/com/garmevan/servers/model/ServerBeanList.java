/*
 * Serializable holder for a single List of ServerBean; the list is kept by reference and stays
 * null until setList is called.
 */
package com.garmevan.servers.model;

import java.io.Serializable;
import java.util.List;

public class ServerBeanList implements Serializable{
	private static final long serialVersionUID = 1L;
	private List<ServerBean> list;

	public List<ServerBean> getList() {
		return list;
	}

	public void setList(List<ServerBean> list) {
		this.list = list;
	}
	
	
}
