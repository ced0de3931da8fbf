// Stand-in for the Alibaba OpenIM SDK (not served here): a listener for pushed messages; no
// messages arrive without the IM service, so it is never called.
package com.alibaba.mobileim;

public interface IYWPushListener {
}
