/*
 * Presents an app-upgrade prompt filled from a Bugly UpgradeInfo. It downloads the new APK into a
 * chejia folder under the public Downloads directory, checks that the file is this app's package,
 * launches the installer and then exits the app. onCreate calls init, which fills the views and
 * wires the buttons; either download button hands the shared mReqProgressCallBack to
 * FileUpAndDownload. Its callbacks run on the activity's UI thread and update the progress bar or
 * restore the buttons. Cancelling sets mCancelled so a download that finishes later is not
 * installed, and an IOptionListener hears about each button press and about cancellation.
 */
package com.miviren.chejia.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.miviren.chejia.R;
import com.miviren.chejia.net.FileUpAndDownload;
import com.miviren.chejia.net.ReqProgressCallBack;
import com.miviren.chejia.utils.LogUtil;
import com.miviren.chejia.utils.ScreenManager;
import com.miviren.chejia.view.CustomToast;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;

public class UpdateDialog extends Dialog implements DialogInterface.OnCancelListener {

    private IOptionListener mIOptionListener;

    private LinearLayout llOptionalUpdate;
    private TextView tvNowDownload2;
    private View line;
    private ProgressBar pbar;

    private UpgradeInfo mUpgradeInfo;
    private Activity activity;
    /**
     * Set in onCancel and cleared by the optional download button. The success handler reads it to
     * drop a result that arrives after the dialog was cancelled.
     */
    private volatile boolean mCancelled;

    /**
     * Takes an Activity rather than a plain Context for runOnUiThread, the package checks and
     * starting the installer. If upgradeInfo is null, init keeps the layout's default texts and
     * attaches no button listeners.
     */
    public UpdateDialog(Activity activity, UpgradeInfo upgradeInfo) {
        super(activity, R.style.customDialog);
        this.activity = activity;
        mUpgradeInfo = upgradeInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);

        init();
    }

    private void init() {

        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        TextView tvVersionName = (TextView) findViewById(R.id.tvVersionName);
        TextView tvAppSizeTotal = (TextView) findViewById(R.id.tvAppSizeTotal);
        TextView tvUpdateTime = (TextView) findViewById(R.id.tvUpdateTime);
        TextView tvDescription = (TextView) findViewById(R.id.tvDescription);

        TextView tvNextTime = (TextView) findViewById(R.id.tvNextTime);
        TextView tvNowDownload = (TextView) findViewById(R.id.tvNowDownload);

        llOptionalUpdate = (LinearLayout) findViewById(R.id.llOptionalUpdate);
        tvNowDownload2 = (TextView) findViewById(R.id.tvNowDownload2);

        line = findViewById(R.id.line);
        pbar = (ProgressBar) findViewById(R.id.pbar);
        // Progress is shown as a percentage from 0 to 100, computed in onProgress.
        pbar.setMax(100);


        if (null != mUpgradeInfo) {

            String title = mUpgradeInfo.title;
            if (!TextUtils.isEmpty(title)) {
                tvTitle.setText(title);
            }

            String versionName = mUpgradeInfo.versionName;
            LogUtil.e("test", "versionName : " + versionName);
            if (!TextUtils.isEmpty(versionName)) {
                tvVersionName.setText(versionName);
            }

            long fileSize = mUpgradeInfo.fileSize;
            // 单位为b
            long appSize = fileSize / 1024 / 1024;
            // Integer division truncates: 5,767,168 bytes gives 5, so 5.5 MB shows as 5MB, and
            // anything under 1 MB shows as 0MB.
            tvAppSizeTotal.setText(appSize + "MB");

            long publishTime = mUpgradeInfo.publishTime;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // format(Object) treats the long as milliseconds since the epoch and renders it in the
            // device's default time zone.
            tvUpdateTime.setText(sdf.format(publishTime));

            String newFeature = mUpgradeInfo.newFeature;
            if (!TextUtils.isEmpty(newFeature)) {
                tvDescription.setText(newFeature);
            }

            int upgradeType = mUpgradeInfo.upgradeType;
            final String apkUrl = mUpgradeInfo.apkUrl;

            // The folder is created when it is missing so the downloader has a directory to write
            // into.
            final String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath()
                    + File.separator + "chejia" + File.separator;

            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
            // Dots are stripped from the version name, so "2.1.3" becomes chejia_213.apk and each
            // version gets its own file.
            String version = versionName.replace(".", "");
            final String fileName = "chejia_" + version + ".apk";

            // One downloader instance is shared by both download buttons.
            final FileUpAndDownload fileUpAndDownload = new FileUpAndDownload();

            // 1 非强制更新   2 强制更新
            if (upgradeType < 2) {
                llOptionalUpdate.setVisibility(View.VISIBLE);
                tvNowDownload2.setVisibility(View.GONE);
            } else {
                llOptionalUpdate.setVisibility(View.GONE);
                tvNowDownload2.setVisibility(View.VISIBLE);
                tvNowDownload2.setTag("立即更新");

                this.setCancelable(false);
            }

            tvNextTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (null != mIOptionListener) {
                        mIOptionListener.onNextUpdate();
                    }

                    dismiss();
                }
            });

            tvNowDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mIOptionListener) {
                        mIOptionListener.onNowDownload();
                    }

                    // Clears any earlier cancel, so the success of this new download is handled.
                    mCancelled = false;
                    fileUpAndDownload.downLoadFile(apkUrl, path, fileName, mReqProgressCallBack);

                }
            });

            tvNowDownload2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (null != mIOptionListener) {
                        mIOptionListener.onForceUpdate();
                    }
                    fileUpAndDownload.downLoadFile(apkUrl, path, fileName, mReqProgressCallBack);
                }
            });
        }


        this.setCanceledOnTouchOutside(false);
        // Routes cancel() calls, and back-key cancels when cancelable, to onCancel below.
        this.setOnCancelListener(this);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Log.e("test", "onCancel ... ");
        mCancelled = true;

        // Besides flagging the app's own download, stops any download run by Bugly's Beta module
        // and drops its download listener before telling the IOptionListener.
        Beta.cancelDownload();
        Beta.unregisterDownloadListener();

        if (null != mIOptionListener) {
            mIOptionListener.onCancel();
        }
    }

    /**
     * Created along with the dialog instance. Each method posts its view changes through
     * activity.runOnUiThread, so they run on the UI thread no matter which thread reports.
     */
    ReqProgressCallBack mReqProgressCallBack = new ReqProgressCallBack() {
        @Override
        public void successCallBack(final File file) {
            LogUtil.e("test", "successCallBack file len : " + file.length());
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A download that finishes after the user cancelled is ignored, and the file
                    // stays on disk.
                    if (mCancelled) {
                        return;
                    }
                    // A file that fails the package check is deleted and reported through
                    // failedCallBack, which brings the download button back so the user can retry.
                    if (!isPackageOfThisApp(file)) {
                        file.delete();
                        failedCallBack("安装包校验失败");
                        return;
                    }
                    installApk(file);

                    tvNowDownload2.setVisibility(View.GONE);
                    llOptionalUpdate.setVisibility(View.VISIBLE);
                    pbar.setVisibility(View.GONE);

                    // After the views are reset and the dialog closed, the app is shut down
                    // through ScreenManager's exitApp and killProgress.
                    dismiss();

                    ScreenManager.getScreenManager().exitApp();
                    ScreenManager.getScreenManager().killProgress();
                }
            });
        }

        @Override
        public void onProgress(final long total, final long current) {
            LogUtil.e("test", "onProgress total : " + total + " current : " + current);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Each progress report hides the divider, the option row and the forced button
                    // in favour of the bar.
                    line.setVisibility(View.GONE);
                    llOptionalUpdate.setVisibility(View.GONE);
                    tvNowDownload2.setVisibility(View.GONE);
                    pbar.setVisibility(View.VISIBLE);

                    // Uses long arithmetic and multiplies before dividing, so precision is kept:
                    // current 500,000 of total 2,000,000 gives 50,000,000 / 2,000,000 = 25.
                    int p = (int) ((current * 100) / total);
                    Log.e("test", "p : "+p);
                    pbar.setProgress(p);
                }
            });
        }

        @Override
        public void failedCallBack(final String msg) {
            LogUtil.e("test", "failedCallBack msg : " + msg);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CustomToast.makeText(activity, msg, Toast.LENGTH_LONG).show();

                    // Brings back whichever download button matches the upgrade type so the user
                    // can try again. The progress bar and divider are left as they were.
                    if (mUpgradeInfo.upgradeType < 2) {
                        llOptionalUpdate.setVisibility(View.VISIBLE);
                    } else {
                        tvNowDownload2.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    };

    /**
     * Accepts the archive only if its package name equals this app's. When the archive carries
     * signatures, its signature array must also equal the installed app's, element by element and
     * in order. An unreadable archive or a missing installed package gives false, while an archive
     * with no signatures passes.
     */
    private boolean isPackageOfThisApp(File file) {
        PackageManager pm = activity.getPackageManager();
        String packageName = activity.getPackageName();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || !packageName.equals(archive.packageName)) {
            return false;
        }
        if (archive.signatures == null || archive.signatures.length == 0) {
            // 平台安装时会校验与已安装版本签名一致
            return true;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Opens the downloaded file with whatever activity handles the APK MIME type, normally the
        // system package installer.
        intent.setDataAndType(Uri.parse("file://" + file.getPath()), "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }

    public void setIOptionListener(IOptionListener listener) {
        this.mIOptionListener = listener;
    }

    /**
     * onNextUpdate fires before dismiss, onNowDownload and onForceUpdate fire before the download
     * starts, and onCancel fires after the downloads have been stopped.
     */
    public interface IOptionListener {
        void onNextUpdate();

        void onNowDownload();

        void onForceUpdate();

        void onCancel();
    }
}
