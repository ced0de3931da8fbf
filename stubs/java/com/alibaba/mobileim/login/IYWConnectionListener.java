// Stand-in for the Alibaba OpenIM SDK (not served here): a listener for the IM connection state;
// there is no connection to lose here, so it is never called.
package com.alibaba.mobileim.login;

public interface IYWConnectionListener {
}
