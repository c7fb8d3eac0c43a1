package com.platform.protocol.monitor.request.cms;

import com.platform.protocol.HTTPNotify;

/**
 * server disconnection notification
 */
public class ServerDisconnectNotify extends HTTPNotify {

}
