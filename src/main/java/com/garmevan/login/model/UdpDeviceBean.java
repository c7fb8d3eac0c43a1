package com.garmevan.login.model;

/**
 * A device's reply to the LAN search (search_get), after its 20-character "MY_SEARCH" header.
 * Equal replies are equal, so a device that answers twice is listed once.
 */
public class UdpDeviceBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UdpDeviceBean && toString().equals(o.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return "UdpDeviceBean{data=" + data + "}";
    }

    public static class DataBean {

        private String device_name;
        private String device_type;
        private String ip;
        private int http_port;
        // A reply without AS300 reads as one with no name, so the default login is used.
        private AS300Bean AS300 = new AS300Bean();

        public String getDevice_name() {
            return device_name;
        }

        public String getDevice_type() {
            return device_type;
        }

        public String getIp() {
            return ip;
        }

        public int getHttp_port() {
            return http_port;
        }

        public AS300Bean getAS300() {
            return AS300;
        }

        @Override
        public String toString() {
            return "DataBean{device_name=" + device_name + ", device_type=" + device_type + ", ip=" + ip
                    + ", http_port=" + http_port + ", AS300=" + AS300 + "}";
        }
    }

    public static class AS300Bean {

        private String name;
        private String pwd;

        public String getName() {
            return name;
        }

        public String getPwd() {
            return pwd;
        }

        @Override
        public String toString() {
            return "AS300Bean{name=" + name + "}";
        }
    }
}
