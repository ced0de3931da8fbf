/*
 * One page of Account rows and its PageInfo; list is null rather than empty when no rows were
 * filled in.
 */
package com.miviren.chejia.ui.personal.subaccountmanage.bean;

import com.miviren.chejia.bean.PageInfo;

import java.util.List;

/**
 * 子账号列表的一页。
 */
public class ListAccount {

    private List<Account> list;
    private PageInfo pageinfo;

    public List<Account> getList() {
        return list;
    }

    public PageInfo getPageinfo() {
        return pageinfo;
    }
}
