package com.miviren.chejia;

import com.miviren.chejia.base.Config;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.stubserver.StubServer;

import java.lang.reflect.Field;
import java.net.URI;

/** Starts a fresh stand-in server where the app's API_URL points, and forgets the app's network singleton. */
public final class TestServer {

    private TestServer() {
    }

    public static StubServer restart() throws Exception {
        if (StubServer.current() != null) {
            StubServer.current().stop();
        }
        Field field = NetHelper.class.getDeclaredField("mNetHelper");
        field.setAccessible(true);
        field.set(null, null);
        return StubServer.start(URI.create(Config.API_URL).getPort());
    }
}
