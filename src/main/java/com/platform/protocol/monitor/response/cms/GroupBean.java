package com.platform.protocol.monitor.response.cms;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of cuGetUserGroups: the ids of the user's groups.
 */
public class GroupBean {

    private List<Long> groupIds = new ArrayList<Long>();

    public List<Long> getGroupIds() {
        return groupIds;
    }
}
