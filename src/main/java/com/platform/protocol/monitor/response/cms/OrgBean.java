package com.platform.protocol.monitor.response.cms;

import java.util.ArrayList;
import java.util.List;

/**
 * The device tree: the devices of all the user's groups.
 */
public class OrgBean {

    private List<DeviceBean> devices = new ArrayList<DeviceBean>();

    public List<DeviceBean> getDevices() {
        return devices;
    }
}
