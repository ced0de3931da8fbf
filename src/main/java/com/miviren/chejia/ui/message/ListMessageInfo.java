/*
 * Wraps one page: the MessageInfo rows in list plus its PageInfo; either getter returns null when
 * that part is absent.
 */
package com.miviren.chejia.ui.message;

import com.miviren.chejia.bean.PageInfo;

import java.util.List;

/**
 * 消息列表的一页。
 */
public class ListMessageInfo {

    private List<MessageInfo> list;
    private PageInfo pageinfo;

    public List<MessageInfo> getList() {
        return list;
    }

    public PageInfo getPageinfo() {
        return pageinfo;
    }
}
