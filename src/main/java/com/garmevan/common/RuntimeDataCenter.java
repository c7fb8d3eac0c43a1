/*
 * Lazily created singleton holding runtime playback state. It keeps integer-keyed maps of
 * channels, users, real-play servers and voice values, the current channel, window id and query,
 * and the record list and record chosen for playback. Getters hand out the live maps, so callers
 * change the shared state directly, and setters swap in new map objects. No method locks.
 */
package com.garmevan.common;

import com.garmevan.login.model.UserBean;
import com.garmevan.realPlay.service.RealPlayServer;
import com.garmevan.videoQuery.model.QueryBean;
import com.platform.protocol.monitor.response.cms.ChannelBean;
import com.platform.protocol.monitor.response.cms.RecordBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RuntimeDataCenter {
	/**
	 * Public, so it can be read directly, but it stays null until instance() is first called.
	 */
	public static RuntimeDataCenter runtimeDataCenter = null;
	private Map<Integer, ChannelBean> runTimePalyMap = new HashMap<Integer, ChannelBean>();
	private Map<Integer, ChannelBean> runTimeAudioMap = new HashMap<Integer, ChannelBean>();
	private Map<Integer, UserBean> runDevicePalyMap = new HashMap<Integer, UserBean>();
	private ChannelBean channelBean;
	private Integer winId;
	private QueryBean queryBean;
	private Map<Integer, RealPlayServer> realPlayServerMap = new HashMap<Integer, RealPlayServer>();
	private Map<Integer, Integer> realVoiceMap = new HashMap<Integer, Integer>();
	public static int videoStrategy = 0;

	private List<RecordBean> recordBeanList;
	private RecordBean backPlayRecordBean = null;
	private int backPlayRecordBeanType;

	/**
	 * Clears the maps in place, which also empties them for any caller holding a reference. winId
	 * becomes 0 rather than null. runTimeAudioMap, recordBeanList and the playback record fields
	 * keep their values.
	 */
	public boolean clearData() {
		runTimePalyMap.clear();
		runDevicePalyMap.clear();
		realPlayServerMap.clear();
		realVoiceMap.clear();
		channelBean = null;
		winId = 0;
		queryBean = null;
		return true;
	}

	public static RuntimeDataCenter instance() {
		// The first call creates the instance and runs clearData on it. Later calls return that
		// same object.
		if (null == runtimeDataCenter) {
			runtimeDataCenter = new RuntimeDataCenter();
			runtimeDataCenter.clearData();
		}
		return runtimeDataCenter;
	}

	public Map<Integer, ChannelBean> getRunTimePalyMap() {
		return runTimePalyMap;
	}

	/**
	 * Returns runTimeAudioMap, which has no setter and is not cleared by clearData.
	 */
	public Map<Integer, ChannelBean> getRunDeviceAudioMap() {
		return runTimeAudioMap;
	}

	public void setRunTimePalyMap(Map<Integer, ChannelBean> runTimePalyMap) {
		this.runTimePalyMap = runTimePalyMap;
	}

	public void setRunDevicePalyMap(Map<Integer, UserBean> runDevicePalyMap) {
		this.runDevicePalyMap = runDevicePalyMap;
	}

	public ChannelBean getChannelBean() {
		return channelBean;
	}

	public void setChannelBean(ChannelBean channelBean) {
		this.channelBean = channelBean;
	}

	public Integer getWinId() {
		return winId;
	}

	public void setWinId(Integer winId) {
		this.winId = winId;
	}

	public QueryBean getQueryBean() {
		return queryBean;
	}

	public void setQueryBean(QueryBean queryBean) {
		this.queryBean = queryBean;
	}

	public Map<Integer, RealPlayServer> getRealPlayServerMap() {
		return realPlayServerMap;
	}

	public void setRealPlayServerMap(
			Map<Integer, RealPlayServer> realPlayServerMap) {
		this.realPlayServerMap = realPlayServerMap;
	}

	public Map<Integer, Integer> getRealVoiceMap() {
		return realVoiceMap;
	}

	public void setRealVoiceMap(Map<Integer, Integer> realVoiceMap) {
		this.realVoiceMap = realVoiceMap;
	}

	public List<RecordBean> getRecordBeanList() {
		return recordBeanList;
	}

	public void setRecordBeanList(List<RecordBean> recordBeans) {
		this.recordBeanList = recordBeans;
	}

	public RecordBean getBackPlayRecordBean() {
		return backPlayRecordBean;
	}

	public void setBackPlayRecordBean(RecordBean backPlayRecordBean) {
		this.backPlayRecordBean = backPlayRecordBean;
	}

	public int getBackPlayRecordBeanType() {
		return backPlayRecordBeanType;
	}

	public void setBackPlayRecordBeanType(int i) {
		this.backPlayRecordBeanType = i;
	}
}
