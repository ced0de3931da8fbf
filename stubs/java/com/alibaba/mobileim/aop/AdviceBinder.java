// Stand-in for the Alibaba OpenIM SDK (not served here): remembers which class customises which
// pointcut of the IM screens (there are no IM screens here to apply it to).
package com.alibaba.mobileim.aop;

import java.util.EnumMap;
import java.util.Map;

public class AdviceBinder {

    private static final Map<PointCutEnum, Class<?>> ADVICES = new EnumMap<>(PointCutEnum.class);

    public static synchronized void bindAdvice(PointCutEnum pointcut, Class<?> adviceClass) {
        ADVICES.put(pointcut, adviceClass);
    }
}
