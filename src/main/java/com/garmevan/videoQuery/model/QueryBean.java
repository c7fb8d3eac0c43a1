/*
 * Mutable holder for the parameters of one record query: the target device and channel (as beans,
 * ids and an address), the start and end times both as six-int arrays and as strings, the handle
 * and connection used while it runs, and plain numeric settings. Callers fill it through setters
 * and read it back through getters; toString prints every field except Idpl.
 */
package com.garmevan.videoQuery.model;

import com.garmevan.dbUtils.DeviceConnect;
import com.platform.protocol.monitor.response.cms.ChannelBean;
import com.platform.protocol.monitor.response.cms.DeviceBean;

import java.util.Arrays;

public class QueryBean {
	/**
	 * Boxed, so it stays null until set, unlike the int fields, which default to 0.
	 */
	private Long Idpl;
	private int length = 0;
	private boolean isPic = false;
	/**
	 * Both time arrays start as six zeros; the getters and setters hand over the same array
	 * object, so a caller that changes a returned array changes this bean too.
	 */
	private int[] sTime = new int[6];
	private int[] eTime = new int[6];
	private int position = 0;
	private int subType = 0;
	private String devip;// ip
	private int ssid = 0;
	private String fileName;
	private String diskId;// 硬盘ID
	private int channel = 0;
	private String deviceId;
	private int handle;
	private int source = 0;
	/**
	 * The only int setting with a non-zero default (1); source, channel, ssid, position, subType
	 * and length all start at 0.
	 */
	private int type = 1;
	private String begintime;
	private String endtime;
	private DeviceBean deviceBean;
	/**
	 * A live connection object, not plain data, kept here so the code that runs the query can
	 * reach it from the bean.
	 */
	private DeviceConnect deviceConnect;
	private ChannelBean channelBean;
	private String cameraid;
	/**
	 * Starts as an empty string, so it is never null unless a caller sets null.
	 */
	private String cardinfo = "";

	public Long getIdpl() {
		return Idpl;
	}

	public void setIdpl(Long idpl) {
		Idpl = idpl;
	}

	public String getDevip() {
		return devip;
	}

	public void setDevip(String devip) {
		this.devip = devip;
	}

	public DeviceConnect getDeviceConnect() {
		return deviceConnect;
	}

	public void setDeviceConnect(DeviceConnect deviceConnect) {
		this.deviceConnect = deviceConnect;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public boolean isPic() {
		return isPic;
	}

	public void setPic(boolean isPic) {
		this.isPic = isPic;
	}

	public int[] getsTime() {
		return sTime;
	}

	public void setsTime(int[] sTime) {
		this.sTime = sTime;
	}

	public int[] geteTime() {
		return eTime;
	}

	public void seteTime(int[] eTime) {
		this.eTime = eTime;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getSubType() {
		return subType;
	}

	public void setSubType(int subType) {
		this.subType = subType;
	}

	public int getSsid() {
		return ssid;
	}

	public void setSsid(int ssid) {
		this.ssid = ssid;
	}

	public String getCardinfo() {
		return cardinfo;
	}

	public void setCardinfo(String cardinfo) {
		this.cardinfo = cardinfo;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getDiskId() {
		return diskId;
	}

	public void setDiskId(String diskId) {
		this.diskId = diskId;
	}

	public int getChannel() {
		return channel;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public int getHandle() {
		return handle;
	}

	public void setHandle(int handle) {
		this.handle = handle;
	}

	public int getSource() {
		return source;
	}

	public void setSource(int source) {
		this.source = source;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getBegintime() {
		return begintime;
	}

	public void setBegintime(String begintime) {
		this.begintime = begintime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public DeviceBean getDeviceBean() {
		return deviceBean;
	}

	public void setDeviceBean(DeviceBean deviceBean) {
		this.deviceBean = deviceBean;
	}

	public ChannelBean getChannelBean() {
		return channelBean;
	}

	public void setChannelBean(ChannelBean channelBean) {
		this.channelBean = channelBean;
	}

	public String getCameraid() {
		return cameraid;
	}

	public void setCameraid(String cameraid) {
		this.cameraid = cameraid;
	}

	@Override
	public String toString() {
		// Arrays.toString prints the time arrays element by element instead of as array
		// references; the nested beans and the connection print through their own toString.
		return "QueryBean{" +
				"length=" + length +
				", isPic=" + isPic +
				", sTime=" + Arrays.toString(sTime) +
				", eTime=" + Arrays.toString(eTime) +
				", position=" + position +
				", subType=" + subType +
				", devip='" + devip + '\'' +
				", ssid=" + ssid +
				", fileName='" + fileName + '\'' +
				", diskId='" + diskId + '\'' +
				", channel=" + channel +
				", deviceId='" + deviceId + '\'' +
				", handle=" + handle +
				", source=" + source +
				", type=" + type +
				", begintime='" + begintime + '\'' +
				", endtime='" + endtime + '\'' +
				", deviceBean=" + deviceBean +
				", deviceConnect=" + deviceConnect +
				", channelBean=" + channelBean +
				", cameraid='" + cameraid + '\'' +
				", cardinfo='" + cardinfo + '\'' +
				'}';
	}
}
