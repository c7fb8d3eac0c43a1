/*
 * Thin service layer that creates its own ServerDao and returns every stored server row as
 * ServerBean objects.
 */
package com.garmevan.servers.service;

import com.garmevan.servers.dao.ServerDao;
import com.garmevan.servers.model.ServerBean;

import java.util.List;

public class ServerService {

	ServerDao serverDao = null;
	
	public ServerService(){
		serverDao = new ServerDao();
	}
	
	public List<ServerBean> selectAll() {
		return serverDao.selectAll();
	}
}
