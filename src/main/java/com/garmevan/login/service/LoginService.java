/*
 * Wraps LoginDao to give callers user lists and lookups. Adding a user replaces any earlier row
 * with the same name.
 */
package com.garmevan.login.service;

import com.garmevan.login.dao.LoginDao;
import com.garmevan.login.model.UserBean;

import java.util.List;

/**
 * 登录服务类，登录相关业务逻辑
 * */
public class LoginService {

	LoginDao loginDao = null;
	public LoginService() {
		loginDao = new LoginDao();
	}
	
	/**
	 * 获取用户列表
	 * */
	public String[] getUserNameList(){
		List<UserBean> list = selectAll();
		// The array follows selectAll's row order and has length zero when no users are stored.
		String[] usernameList = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			usernameList[i] = list.get(i).getUserName();
		}
		return usernameList;
	}

	/**
	 * 查找所有用户数据
	 * */
	public List<UserBean> selectAll() {
		return loginDao.selectAll();
	}

	/**
	 * 按用户名查询用户信息
	 * */
	public UserBean selectByUserName(String username) {
		return loginDao.selectByName(username);
	}

	/**
	 * 添加用户信息
	 * */
	public boolean addUser(UserBean bean) {
		// Deleting first keeps a single row per user name; the re-inserted row gets a new id.
		loginDao.deleteByName(bean.getUserName());
		return loginDao.insert(bean);
		
	}
}
