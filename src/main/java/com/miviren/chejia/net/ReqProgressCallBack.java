/*
 * Receives byte counts chunk by chunk during a download, then its success or failure.
 */
package com.miviren.chejia.net;

import java.io.File;

/**
 * 下载进度回调（在下载线程中调用）
 */
public interface ReqProgressCallBack {

    void onProgress(long total, long current);

    void successCallBack(File file);

    void failedCallBack(String msg);
}
