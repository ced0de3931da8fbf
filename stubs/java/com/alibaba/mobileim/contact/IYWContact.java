// Stand-in for the Alibaba OpenIM SDK (not served here): an IM user.
package com.alibaba.mobileim.contact;

public interface IYWContact {
}
