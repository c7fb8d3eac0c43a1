package com.platform.communication;

import com.platform.protocol.HTTPNotify;

/**
 * Callback that receives an incoming HTTPNotify through onRequest.
 */
public interface Listener {
	void onRequest(HTTPNotify req);
}
