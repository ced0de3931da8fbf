// Stand-in for the Alibaba OpenIM SDK (not served here): the kind of a tribe (group).
package com.alibaba.mobileim.gingko.model.tribe;

public enum YWTribeType {
    CHATTING_GROUP
}
