/*
 * Encode configuration read for a channel range given to the constructor.
 */
package com.platform.protocol.monitor.request.cms;

import com.platform.protocol.HTTPRequest;

/**
 * Program name: GetEncodeCfgRequest
 */
public class GetEncodeCfgRequest extends HTTPRequest {

    public GetEncodeCfgRequest(Integer chstart, Integer chnum) {
        // The arguments become query text, so 2 and 4 give GetEncodeCfg.cgi?chstart=2&chnum=4, and
        // a null argument prints as null.
        setHeadOperation("GetEncodeCfg.cgi?chstart="+chstart+"&chnum="+chnum);

    }

}
