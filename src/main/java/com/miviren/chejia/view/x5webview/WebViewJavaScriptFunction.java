/*
 * One-method callback that receives a string tag for calls from JavaScript into Java.
 */
package com.miviren.chejia.view.x5webview;

/**
 * Js和Java调用的接口
 */

public interface WebViewJavaScriptFunction {
    void onJsFunctionCalled(String tag);
}
