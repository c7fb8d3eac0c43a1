/*
 * Keeps one shared organisation tree of devices and channels, reached through instance() and
 * filled with setOrgBean. Status notifications update device entries in place. Lookups walk the
 * device list and each device's channel list linearly, so most of them need the tree set first.
 * Display names join device and channel titles with an underscore.
 */
package util;

import android.content.Context;
import android.util.Log;

import com.garmevan.common.G;
import com.garmevan.dbUtils.DeviceConnect;
import com.garmevan.dbUtils.DeviceDao;
import com.platform.protocol.monitor.request.cms.CUDeviceStatusNotify;
import com.platform.protocol.monitor.response.cms.ChannelBean;
import com.platform.protocol.monitor.response.cms.DeviceBean;
import com.platform.protocol.monitor.response.cms.OrgBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DataCenter {

	/**
	 * Created on the first instance() call and reused afterwards.
	 */
	public static DataCenter dateCenter=null;
	private OrgBean orgBean=null;

	/**
	 * Sets the status on every device whose id matches the notification, and returns true even
	 * when no tree is set or nothing matches.
	 */
	public boolean updateDeviceStatic(CUDeviceStatusNotify nf){
		if(orgBean==null){}else{
			List<DeviceBean> deviceDevice=orgBean.getDevices();
			if(deviceDevice!=null&&deviceDevice.size()>0){
				for (DeviceBean device:deviceDevice){
					if(device.getId().equals(nf.getId())){
						device.setStatus(nf.getStatus());
					}
				}
			}
		}
		return true;
	}
	public static DataCenter instance(){
		if(dateCenter==null){
			dateCenter=new DataCenter();
		}

		return dateCenter;
	}
	public OrgBean getOrgBean() {
		return orgBean;
	}
	public void setOrgBean(OrgBean orgBean) {
		this.orgBean = orgBean;
	}
	
	/**
	 * Returns the first device with this id, or null; the tree must be set.
	 */
	public DeviceBean getDeviceBean(String deviceid){
		for(DeviceBean db:orgBean.getDevices()){
			if(db.getId().equals(deviceid)){
				return db;
			}
		}
		return null;
	}
	
	public ChannelBean getChannelBean(String deviceid,int channelNo)
	{
		DeviceBean db = getDeviceBean(deviceid);
		if(db!=null){
			for(ChannelBean cb:db.getChannels()){
				// Channel numbers are one-based but channelNo is zero-based, so channelNo 0
				// matches the channel numbered 1.
				if((cb.getNum()-1)==channelNo){
					return cb;
				}
			}
		}
		return null;
	}
	/**
	 * Returns the device that owns the channel with this id, or null if none does.
	 */
	public DeviceBean getDeviceBeanByChannelId(String channelId){
		for(DeviceBean db:orgBean.getDevices()){
			List<ChannelBean>cbList=db.getChannels();
			for(ChannelBean cb:cbList){
				if(cb.getId().equals(channelId)){
					return db;
				}
			}
		}
		return null;
	}
	public ChannelBean getChannelBeanByChannelId(DeviceBean db,String channelId){
		if(db!=null){

				List<ChannelBean>cbList=db.getChannels();
				for(ChannelBean cb:cbList){
					if(cb.getId().equals(channelId)){
						return cb;
				}
			}
		}
		return null;
	}
	public String getNameByChannelid(String channelId){
		// The tree is searched only when G.ISPLAT is 1; otherwise the result is the empty string.
		if(G.ISPLAT==1){
		for(DeviceBean db:orgBean.getDevices()){
			List<ChannelBean>cbList=db.getChannels();
			for(ChannelBean cb:cbList){
				if(cb.getId().equals(channelId)){
					Log.e("DataCenter", "getNameByChannelid: "+cb.toString() );
					return db.getTitle()+"_"+cb.getTitle();

				}
			}
		}}
		return "";
	}
	public String getNameByChanneliddev(String deviceip,Context context,String channelname){
		List<DeviceConnect>list=new ArrayList<>();
		DeviceDao deviceDao=new DeviceDao(context);
		// Looks up stored connections by IP and uses the first match's name, or returns the empty
		// string when none match.
		list=deviceDao.findAll();
		for(int k=0;k<list.size();k++){
			if(list.get(k).getDeviceip().equals(deviceip)){
				return list.get(k).getDevicename()+"_"+channelname;
			}
		}
		return "";
	}
	/**
	 * For a device titled Gate with channel Cam1 this returns Gate_Cam1, and it returns null if
	 * either is missing.
	 */
	public String getNameByDeviceidandchannelno(String deviceid,int channelno){
		DeviceBean deviceBean = getDeviceBean(deviceid);
		if(deviceBean==null)
			return null;
		String deviceName = deviceBean.getTitle();
		ChannelBean channelBean = getChannelBean(deviceid, channelno);
		if(channelBean==null)
			return null;
		String channelName = channelBean.getTitle();
		channelName=deviceName+"_"+channelName;
		return channelName;
	}
	

}
