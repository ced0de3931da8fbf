// Stand-in for the Alibaba OpenIM SDK (not served here): a place of the IM screens that an advice
// class customises.
package com.alibaba.mobileim.aop;

public interface Pointcut {
}
