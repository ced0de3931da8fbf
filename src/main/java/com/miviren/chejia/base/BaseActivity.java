/*
 * Base for the app's screens. onCreate registers the activity with ScreenManager, builds the
 * content with or without a TopView title bar and then calls initView; onDestroy undoes the
 * registration. Subclasses also get toasts, one reused progress dialog, activity launching with
 * optional extras, image cropping through UCrop and an optional press-back-twice-to-exit rule.
 */
package com.miviren.chejia.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.miviren.chejia.R;
import com.miviren.chejia.utils.ScreenManager;
import com.miviren.chejia.view.CustomToast;
import com.miviren.chejia.view.TopView;
import com.yalantis.ucrop.UCrop;

import java.io.File;

/**
 * Activity 基类：标题栏（TopView）放在 getLayoutId() 的布局之上，除非 isHideTitleView() 为 true。
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * 为 true 时按两次返回键退出应用（各主 Tab 页设置）
     */
    protected boolean isAginExit = false;

    /**
     * Time of the last back press that showed the exit hint; it starts at 0, so the first press
     * always shows the hint.
     */
    private long mExitTime;
    private TopView mTopView;
    /**
     * Created on first use and reused, so repeated showProgressTips calls only change the message.
     */
    private ProgressDialog mProgressDialog;

    protected abstract int getLayoutId();

    public abstract void initView(Bundle savedInstanceState);

    protected abstract boolean isHideTitleView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenManager.getScreenManager().pushActivity(this);
        if (isHideTitleView()) {
            setContentView(getLayoutId());
        } else {
            // The vertical root stacks the title bar above the subclass layout.
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            mTopView = new TopView(this);
            root.addView(mTopView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            View content = getLayoutInflater().inflate(getLayoutId(), root, false);
            // Height 0 with weight 1 makes the content take whatever height the title bar leaves.
            root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            setContentView(root);
        }
        // Runs after setContentView, so findViewById works inside initView.
        initView(savedInstanceState);
    }

    /**
     * @param isDefaultBack true 时左侧按钮关闭本页
     * @return 标题栏；isHideTitleView() 为 true 时为 null
     */
    public TopView getTopView(boolean isDefaultBack) {
        // Each call with true sets a new close listener; with false the current listener is kept.
        if (mTopView != null && isDefaultBack) {
            mTopView.setOnLeftListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        return mTopView;
    }

    public void showToast(String msg) {
        CustomToast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showProgressTips(String msg) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        mProgressDialog.setMessage(msg);
        // Not shown for an activity that is finishing, and not shown a second time while already
        // visible.
        if (!mProgressDialog.isShowing() && !isFinishing()) {
            mProgressDialog.show();
        }
    }

    public void dismissProgressTips() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void launchActivity(Bundle bundle, Class<?> cls) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void launchActivityForResult(Bundle bundle, Class<?> cls, int requestCode) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * 以 aspectX:aspectY 的比例裁剪图片，结果在 onActivityResult 中以 UCrop.REQUEST_CROP 返回
     */
    public void startCropActivity(File file, int aspectX, int aspectY) {
        Uri source = Uri.fromFile(file);
        // A timestamped name in the cache directory gives each crop its own output file.
        Uri destination = Uri.fromFile(new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg"));
        UCrop.of(source, destination)
                .withAspectRatio(aspectX, aspectY)
                .start(this);
    }

    public void handleCropError(Intent result) {
        // A null result, or one without an error, falls back to the generic message.
        Throwable cropError = result != null ? UCrop.getError(result) : null;
        if (cropError != null) {
            showToast(cropError.getMessage());
        } else {
            showToast(getString(R.string.toast_unexpected_error_while_cropping));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isAginExit && keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: presses at 10,000 ms and 11,500 ms are 1,500 ms apart, so the second exits;
            // presses 2,500 ms apart only show the hint again.
            if (System.currentTimeMillis() - mExitTime > 2000) {
                showToast(getString(R.string.txt_again_exit));
                mExitTime = System.currentTimeMillis();
            } else {
                ScreenManager.getScreenManager().exitApp();
            }
            // The press is consumed in both branches, so a single back press never closes the
            // screen.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity goes away, so it does not stay attached to a
        // destroyed window.
        dismissProgressTips();
        ScreenManager.getScreenManager().popActivity(this);
        super.onDestroy();
    }
}
