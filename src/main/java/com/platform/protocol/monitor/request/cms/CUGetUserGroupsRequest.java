package com.platform.protocol.monitor.request.cms;

import com.platform.protocol.HTTPRequest;

/**
 * get user's associate group list
 */
public class CUGetUserGroupsRequest extends HTTPRequest {
    /**
     * constructor
     */
    public CUGetUserGroupsRequest() {
        // There are no fields, so the operation name alone forms the request.
        setHeadOperation("cuGetUserGroups");
    }

}
