// Stand-in for the Alibaba OpenIM SDK (not served here): what a new tribe is made of.
package com.alibaba.mobileim.tribe;

import com.alibaba.mobileim.gingko.model.tribe.YWTribeType;

import java.util.List;

public class YWTribeCreationParam {

    String tribeName;
    String notice;
    YWTribeType tribeType;
    List<String> users;

    public void setTribeName(String tribeName) {
        this.tribeName = tribeName;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setTribeType(YWTribeType tribeType) {
        this.tribeType = tribeType;
    }

    public void setUsers(List<String> users) {
        this.users = users;
    }
}
