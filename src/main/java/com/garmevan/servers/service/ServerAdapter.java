/*
 * Backs a list view of saved servers, showing each server's name, and keeps an in-memory list in
 * step with the SQLite table through ServerDao. Servers are keyed by name: adding first removes
 * every entry whose trimmed name matches, from both the list and the database, then appends and
 * inserts. Updating finds entries by their old name and writes the new fields back by row id. The
 * list starts empty until setServerList supplies one.
 */
package com.garmevan.servers.service;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garmevan.servers.dao.ServerDao;
import com.garmevan.servers.model.ServerBean;

import java.util.ArrayList;
import java.util.List;

import vfm.views.R;

/**
 * 服务器数据适配器
 */
public class ServerAdapter extends BaseAdapter {

    /**
     * In-memory cache shown by the adapter. setServerList replaces it by reference, so the
     * caller's list is the one that add, update and remove later mutate.
     */
    private List<ServerBean> serverList = new ArrayList<ServerBean>();
    private ServerDao serverDao = null;

    private Context context = null;
    private LayoutInflater inflater = null;

    //初始化
    public ServerAdapter(Context con, int layout) {
        super();

        context = con;
        inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        serverDao = new ServerDao();
    }

    @Override
    public int getCount() {
        return serverList.size();
    }

    @Override
    public Object getItem(int position) {
        return serverList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids shift when earlier entries are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.server_treeview_item, null);
        
        ServerBean serverBean = serverList.get(position);
        
        TextView textView = (TextView) view.findViewById(R.id.server_tree_text);
        textView.setText(serverBean.getServerName());
        
        return view;
    }
    
    public List<ServerBean> getServerList() {
		return serverList;
	}

	public void setServerList(List<ServerBean> serverList) {
		this.serverList = serverList;
	}
	
	//删除
    public boolean removeServer(ServerBean serverBean){
    	// After remove(i) the next entry slides into index i, so i-- makes the loop recheck that
    	// slot; without it, adjacent duplicates would be skipped. Example: for names [a, a, b],
    	// removing "a" removes at i=0, returns to 0, removes again, and leaves b.
    	for (int i = 0; i < serverList.size(); i++) {
			ServerBean serverTemp = serverList.get(i);
			if(serverTemp.getServerName().trim().equals(serverBean.getServerName().trim())){
				serverDao.deleteByName(serverTemp.getServerName());
				serverList.remove(i);
				i--;
			}
		}
    	
    	//删除数据库记录
    	serverDao.deleteByName(serverBean.getServerName());
    	
    	return true;
    }
    
  //添加
    public boolean addServer(ServerBean serverBean){
    	//删除同名的再添加
    	removeServer(serverBean);
    	
    	//添加到缓存
    	serverList.add(serverBean);
    	
    	//添加到数据库缓存
    	serverDao.insert(serverBean);
    	
    	return true;
    }
    
    //更新
    public boolean updateServer(String odlName,ServerBean serverBean){
		// Every cached entry whose trimmed name equals the trimmed old name is overwritten in
		// place. Each one is then saved via updateById using that entry's own id, so the
		// argument's id is not used.
		for (int i = 0; i < serverList.size(); i++) {
			ServerBean serverTemp = serverList.get(i);
			if(serverTemp.getServerName().trim().equals(odlName.trim())){
				//更新到缓存
				serverList.get(i).setServerName(serverBean.getServerName());
				serverList.get(i).setServerIp(serverBean.getServerIp());
				serverList.get(i).setServerPort(serverBean.getServerPort());
				serverList.get(i).setWebSeverPort(serverBean.getWebSeverPort());
				serverList.get(i).setIcon(serverBean.getIcon());
				serverList.get(i).setServerConnectType(serverBean.getServerConnectType());
				
				//更新到数据库缓存
				serverDao.updateById(serverList.get(i));
			}
		}
		return true;
    }
    
    public boolean deleteServer(ServerBean serverBean){
    	//从缓存和数据库删除
    	removeServer(serverBean);
    	
    	return true;
    }
    
    
}
