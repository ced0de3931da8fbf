/*
 * Walks the device's network interfaces and returns the text form of the first non-loopback IPv4
 * address it finds, or null.
 */
package com.miviren.chejia.utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * 网络工具
 */
public final class NetworkUtil {

    private NetworkUtil() {
    }

    /**
     * 本机的 IPv4 地址（非回环），没有时为 null
     */
    public static String getIpAddress() {
        try {
            // Interfaces and addresses are scanned in enumeration order. With several active
            // interfaces, that order decides which address is returned. IPv6 addresses are
            // skipped.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // The exception is only printed, and the method falls through to return null.
            e.printStackTrace();
        }
        return null;
    }
}
