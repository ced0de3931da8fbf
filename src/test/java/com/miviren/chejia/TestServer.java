package com.miviren.chejia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.miviren.chejia.R;
import com.miviren.chejia.base.Config;
import com.miviren.chejia.db.UserInfoDb;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.stubserver.StubServer;
import com.miviren.chejia.ui.login.LoginParam;
import com.miviren.chejia.ui.login.LoginPresenter;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.time.Duration;
import java.util.concurrent.Callable;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * For job tests: a fresh stand-in server where the app's API_URL points (the app's network singleton is
 * forgotten with it), waiting for the app's network callbacks and toasts, letting calls in flight settle, letting the
 * first location fix in, and a login through the app's own LoginPresenter.
 */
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

    /** Runs the main looper (where Retrofit delivers its callbacks) until the condition holds, for up to 10 s. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Runs the main looper past the location stand-in's first fix, which comes a short while after start(). */
    public static void firstFix() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Logs in with a seeded account as the password login screen does (LoginPresenter), and waits for it. */
    public static void login(String account, String password) throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        LoginParam param = new LoginParam();
        param.setAccount(account);
        param.setPassword(password);
        new LoginPresenter(context, null).login(param);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return UserInfoDb.isLogin(context);
            }
        });
    }

    /** The text of the latest toast (the app's CustomToast shows it in its own view), or null. */
    public static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tvMsg)).getText().toString();
    }

    public static void waitForToast(final String text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(latestToast());
            }
        });
    }

    /** A record of the stand-in server's data, to see what a job left there or to set one up before the app reads it. */
    public static JsonObject serverRecord(String coll, String key, String value) throws Exception {
        Field f = StubServer.class.getDeclaredField("db");
        f.setAccessible(true);
        Object db = f.get(StubServer.current());
        Method find = db.getClass().getDeclaredMethod("find", String.class, String.class, String.class);
        find.setAccessible(true);
        synchronized (db) {
            return (JsonObject) find.invoke(db, coll, key, value);
        }
    }

    /** Waits until the app's calls in flight have answered and their callbacks have run, so none lands in the next test. */
    public static void settle() throws Exception {
        Object handler = Proxy.getInvocationHandler(NetHelper.getInstance(RuntimeEnvironment.getApplication()).getNetService());
        Field retrofit = handler.getClass().getDeclaredField("this$0");
        retrofit.setAccessible(true);
        final Dispatcher calls = ((OkHttpClient) ((Retrofit) retrofit.get(handler)).callFactory()).dispatcher();
        do {
            TestServer.waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return calls.runningCallsCount() == 0;
                }
            });
            shadowOf(Looper.getMainLooper()).idle();
        } while (calls.runningCallsCount() > 0);
    }
}
