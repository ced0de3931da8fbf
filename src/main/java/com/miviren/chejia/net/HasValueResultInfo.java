/*
 * Extends the code-and-message envelope with a typed record that Gson fills from the record key.
 */
package com.miviren.chejia.net;

/**
 * 带数据的返回：{"code": 1000, "msg": "...", "record": T}
 */
public class HasValueResultInfo<T> extends ResultInfo {

    private T record;

    public T getRecord() {
        return record;
    }

    public void setRecord(T record) {
        this.record = record;
    }
}
