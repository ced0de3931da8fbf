package com.miviren.chejia.view.x5webview;

/**
 * A Java method the page may call, registered with ProgressWebView.addJavascriptBridge under its
 * block name and method name.
 */
public abstract class SecurityJsBridgeBundle {

    private final String jsBlockName;
    private final String methodName;

    public SecurityJsBridgeBundle(String jsBlockName, String methodName) {
        this.jsBlockName = jsBlockName;
        this.methodName = methodName;
    }

    public String getJsBlockName() {
        return jsBlockName;
    }

    public String getMethodName() {
        return methodName;
    }

    public abstract void onCallMethod();
}
