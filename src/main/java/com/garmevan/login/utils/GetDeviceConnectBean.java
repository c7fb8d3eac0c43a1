/*
 * Carries a device id together with either analog and digital video input counts or a channel
 * count, depending on which constructor builds it. toString prints all four fields.
 */
package com.garmevan.login.utils;

public class GetDeviceConnectBean {

    int AnalogVideoIn;
    int DigiVideoIn;
   private String deviceid;
    int channelnum;

   /**
    * Leaves channelnum at zero, while the other constructor leaves both input counts at zero
    * instead.
    */
   public GetDeviceConnectBean(int analogVideoIn, int digiVideoIn, String deviceid) {
        AnalogVideoIn = analogVideoIn;
        DigiVideoIn = digiVideoIn;
        this.deviceid = deviceid;
    }

    public GetDeviceConnectBean(int channelnum, String deviceid) {
        this.channelnum = channelnum;
        this.deviceid = deviceid;
    }

    /**
     * Builds a bean with every field at its default, for filling through setters.
     */
    public GetDeviceConnectBean() {
    }

    public int getAnalogVideoIn() {
        return AnalogVideoIn;
    }

    public void setAnalogVideoIn(int analogVideoIn) {
        AnalogVideoIn = analogVideoIn;
    }

    public int getDigiVideoIn() {
        return DigiVideoIn;
    }

    public void setDigiVideoIn(int digiVideoIn) {
        DigiVideoIn = digiVideoIn;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    @Override
    public String toString() {
        return "GetDeviceConnectBean{" +
                "AnalogVideoIn=" + AnalogVideoIn +
                ", DigiVideoIn=" + DigiVideoIn +
                ", deviceid='" + deviceid + '\'' +
                ", channelnum=" + channelnum +
                '}';
    }
}
