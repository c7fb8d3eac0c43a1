/*
 * Request with no fields; its constructor only sets the operation name "GetEncodeAbility.cgi".
 */
package com.platform.protocol.monitor.request.cms;

import com.platform.protocol.HTTPRequest;

/**
 * Program name: GetEncodeAbilityRequest
 */
public class GetEncodeAbilityRequest extends HTTPRequest {

    public GetEncodeAbilityRequest() {
        setHeadOperation("GetEncodeAbility.cgi");
    }

}
