package com.platform.protocol.monitor.request.cms;

import com.platform.protocol.HTTPNotify;

/**
 * Notification that the user's device list has changed; only the operation is read.
 */
public class CUFunMessageNotify extends HTTPNotify {

}
