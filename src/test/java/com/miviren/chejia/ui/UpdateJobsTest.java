/*
 * Exercises the upgrade dialog that SplashActivity's UpdateAppTask shows when given an UpgradeInfo
 * with a higher versionCode. setUp builds the splash with the AsyncTask executor replaced by one
 * that drops every task, and report() calls onPostExecute directly with a built report. Download
 * tests first upload bytes through NetHelper.singleFileUpload, so TestServer serves them. They
 * then press a dialog button and watch the queued intents and the file saved under Downloads.
 * upgradeType 1 shows the optional buttons, including "next time"; upgradeType 2 hides them and
 * leaves only a forced-update button.
 */
package com.miviren.chejia.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.miviren.chejia.Host;
import com.miviren.chejia.R;
import com.miviren.chejia.TestServer;
import com.miviren.chejia.bean.UploadImageInfo;
import com.miviren.chejia.dialog.UpdateDialog;
import com.miviren.chejia.net.HasValueResultInfo;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.utils.AppUtil;
import com.tencent.bugly.beta.UpgradeInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Executor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Upgrade: Bugly reports a newer version at the start; the user skips it, downloads and installs it, or must update. */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The path the install intent must point at, and the path the archive info is registered for
     * in the install test.
     */
    private final File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
            "chejia/chejia_110.apk");
    /**
     * Built in setUp for every test; report() runs the nested UpdateAppTask on this instance.
     */
    private SplashActivity splash;

    @Before
    public void setUp() throws Exception {
        Host.resetSingletons();
        TestServer.restart();
        // Marks the guide as seen, so skipping the update leads to MainActivity rather than the
        // guide.
        app.getSharedPreferences("isFirstInstallApp", 0).edit().putBoolean("isFirstInstall", false).commit();
        // Bugly's service can't be reached here: its check never answers; the test hands the task Bugly's report.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
            }
        });
        // setup() runs the splash through create, start and resume; any AsyncTask it starts is
        // dropped by the executor above.
        splash = Robolectric.buildActivity(SplashActivity.class, Host.launcherIntent()).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        TestServer.settle();
    }

    /** The upgrade Bugly reports (a newer versionCode), taken by SplashActivity's UpdateAppTask; the dialog it shows. */
    private UpdateDialog report(String apkUrl, int upgradeType) {
        UpgradeInfo info = new UpgradeInfo(null);
        // One above the installed versionCode, so the report counts as newer; for example, an
        // installed 10 gives 11.
        info.versionCode = AppUtil.getVersionCode(app) + 1;
        info.versionName = "1.1.0";
        info.title = "发现新版本 1.1.0";
        info.newFeature = "修复已知问题";
        info.publishTime = System.currentTimeMillis();
        info.upgradeType = upgradeType;
        info.apkUrl = apkUrl;
        // Calls onPostExecute on the test thread, as the task would after its background work; the
        // dialog is showing when this returns.
        splash.new UpdateAppTask().onPostExecute(info);
        UpdateDialog dialog = (UpdateDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("1.1.0", ((TextView) dialog.findViewById(R.id.tvVersionName)).getText().toString());
        return dialog;
    }

    /** Puts the bytes on the stand-in server through the app's own upload; the URL it serves them at. */
    private String upload(byte[] bytes) throws Exception {
        File file = new File(app.getCacheDir(), "upgrade.bin");
        Files.write(file.toPath(), bytes);
        // A one-element array lets the anonymous callback store its result; the callback fires
        // later, so the test polls the array below.
        final String[] url = new String[1];
        NetHelper.getInstance(app).singleFileUpload(file, "apk", new Callback<HasValueResultInfo<UploadImageInfo>>() {
            @Override
            public void onResponse(Call<HasValueResultInfo<UploadImageInfo>> call, Response<HasValueResultInfo<UploadImageInfo>> r) {
                url[0] = r.body().getRecord().getSrc();
            }

            @Override
            public void onFailure(Call<HasValueResultInfo<UploadImageInfo>> call, Throwable t) {
                // A failure is stored as text, so the startsWith assertion below fails with the
                // cause as its message.
                url[0] = "failed " + t;
            }
        });
        TestServer.waitUntil(() -> url[0] != null);
        // The served URL must lie under the app's base URL, so the download goes to the same
        // server.
        assertTrue(url[0], url[0].startsWith(NetHelper.getUrl()));
        return url[0];
    }

    @Test
    public void nextTimeGoesOnWithTheStart() throws Exception {
        // The URL does not need to exist, because skipping never downloads it.
        UpdateDialog dialog = report(NetHelper.getUrl() + "upload/none.apk", 1);
        // The dialog holds the start: nothing is queued while it is showing.
        assertNull(Host.next(0));
        dialog.findViewById(R.id.tvNextTime).performClick();
        assertFalse(dialog.isShowing());
        // Skipping dismisses the dialog and lets the splash go on to MainActivity.
        assertEquals(MainActivity.class.getName(), Host.next(10000).getComponent().getClassName());
    }

    @Test
    public void nowDownloadSavesTheServersApkAndInstallsIt() throws Exception {
        // The app's package as the build makes it. The host can't read an archive's signing certificates here
        // (Robolectric's parse fails on them), so it is told what that parse gives: this package, signed with the
        // installed app's key.
        byte[] apk = Files.readAllBytes(new File("target/resources.ap_").toPath());
        // Any fixed byte array works here, as long as the installed package and the archive report
        // the same one.
        Signature key = new Signature(new byte[] {0x30, 0x03, 0x02, 0x01, 0x01});
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] {key};
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = new Signature[] {key};
        // Registered for the saved path, so asking the package manager about the downloaded file
        // returns this package name and key.
        pm.setPackageArchiveInfo(saved.getPath(), archive);
        // The report's apkUrl is the URL the server serves the uploaded package at.
        UpdateDialog dialog = report(upload(apk), 1);
        dialog.findViewById(R.id.tvNowDownload).performClick();
        Intent install = Host.next(10000);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(saved.getPath(), install.getData().getPath());
        // The saved file must match the uploaded bytes exactly.
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
        assertFalse(dialog.isShowing());
        // Starting the installer also finishes the splash.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void forcedUpdateCannotBeSkippedAndRefusesAFileThatIsNotThisApp() throws Exception {
        // Plain text as the package, so the check of the downloaded file must fail.
        UpdateDialog dialog = report(upload("not an apk".getBytes("UTF-8")), 2);
        // upgradeType 2 hides the optional row and shows tvNowDownload2 instead.
        assertEquals(View.GONE, dialog.findViewById(R.id.llOptionalUpdate).getVisibility());
        View update = dialog.findViewById(R.id.tvNowDownload2);
        assertEquals(View.VISIBLE, update.getVisibility());
        // Back does not dismiss a forced update.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        update.performClick();
        // The download and check finish later, so the test waits for the toast the failure shows.
        TestServer.waitUntil(() -> ShadowToast.getLatestToast() != null);
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("安装包校验失败", ((TextView) toast.getView().findViewById(R.id.tvMsg)).getText().toString());
        // The button stays visible after the failure, so the update can be tried again.
        assertEquals(View.VISIBLE, update.getVisibility());
        assertFalse(saved.exists());
        // No installer is started for a file that fails the check.
        assertNull(Host.next(0));
    }
}
