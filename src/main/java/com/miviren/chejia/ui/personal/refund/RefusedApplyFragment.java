/*
 * Shows a refund-refusal screen with two actions and a countdown line, and forwards clicks and the
 * countdown's end to an OnApplyListener set by the host. The host passes an absolute deadline to
 * createTimeDown, then calls startTime. CountTimer then calls initCountDownTime once a second,
 * which rebuilds the red-highlighted text in tvTips on the UI thread. When the timer finishes,
 * timeFinish is reported. onDestroyView cancels the timer so no further ticks or finish callback
 * arrive.
 */
package com.miviren.chejia.ui.personal.refund;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miviren.chejia.R;
import com.miviren.chejia.utils.LogUtil;

/**
 * Project: chejia
 * <p>
 * 商家拒绝申请页
 */
public class RefusedApplyFragment extends Fragment implements View.OnClickListener {

    private TextView tvTips;
    private Activity mActivity; // 主界面

    private CountTimer mCountTimer; // 倒计时

    /**
     * Rebuilt from scratch on every tick, so each tick's text never carries spans from an earlier
     * one.
     */
    SpannableStringBuilder builder = null;
    /**
     * One span per time segment (day, hour, minute, second); the same objects are attached to each
     * new builder.
     */
    ForegroundColorSpan redSpan1 = new ForegroundColorSpan(Color.RED);
    ForegroundColorSpan redSpan2 = new ForegroundColorSpan(Color.RED);
    ForegroundColorSpan redSpan3 = new ForegroundColorSpan(Color.RED);
    ForegroundColorSpan redSpan4 = new ForegroundColorSpan(Color.RED);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_refused_apply, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTips = (TextView) view.findViewById(R.id.tvTips);
        TextView tvUpdateApplication = (TextView) view.findViewById(R.id.tvUpdateApplication);
        TextView tvRevokedApplication = (TextView) view.findViewById(R.id.tvRevokedApplication);
        tvUpdateApplication.setOnClickListener(this);
        tvRevokedApplication.setOnClickListener(this);

        // With 0 every unit is zero, so no text is set and tvTips keeps its layout text until the
        // first tick; the call still caches mActivity.
        initCountDownTime(0);
    }

    /**
     * May stay null; every callback checks it before use, so clicks and the countdown's end are
     * ignored without a listener.
     */
    private OnApplyListener mOnApplyListener;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvUpdateApplication:// 修改申请
                if (mOnApplyListener != null) {
                    mOnApplyListener.updateApply();
                }
                break;
            case R.id.tvRevokedApplication:// 撤销申请
                if (mOnApplyListener != null) {
                    mOnApplyListener.closeApply();
                }
                break;
        }
    }

    // 创建倒计时
    public void createTimeDown(long time) {
        // time is an absolute deadline in epoch milliseconds, and remaining is the time left. If the
        // deadline has passed, no timer is created. If a timer already exists, it is cancelled
        // and replaced by a new timer for the new deadline.
        long remaining = time - System.currentTimeMillis();
        if (remaining > 0) {
            if (mCountTimer == null) {
                // The 1000 ms interval gives one onTick, and so one text refresh, per second.
                mCountTimer = new CountTimer(remaining, 1000);
            } else {
                // The old timer is cancelled before being replaced, otherwise it would keep
                // ticking and overwrite tvTips alongside the new one.
                stopTime();
                mCountTimer = new CountTimer(remaining, 1000);
            }
        }
    }

    // 开始倒计时
    public void startTime() {
        // Does nothing unless createTimeDown has built a timer from a future deadline.
        if (mCountTimer != null) {
            mCountTimer.start();
        }
    }

    // 关闭倒计时
    public void stopTime() {
        if (mCountTimer != null) {
            mCountTimer.cancel();
        }
    }

    // 格式化倒计时的时间 以及 变更颜色
    private void initCountDownTime(long millisUntilFinished) {
        // The value is split into whole days, hours, minutes and seconds, each remainder feeding
        // the next unit; e.g. 90061000 ms gives 1 day, 1 hour, 1 minute, 1 second.
        final long day = millisUntilFinished / (24 * 60 * 60 * 1000);// 天
        final long hour = (millisUntilFinished - day * 24 * 60 * 60 * 1000)
                / (60 * 60 * 1000);// 小时
        final long min = (millisUntilFinished - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000)
                / (60 * 1000);// 分钟
        final long second = (millisUntilFinished - day * 24 * 60 * 60 * 1000 - hour * 60 * 60
                * 1000 - min * 60 * 1000) / 1000;// 秒
        Log.e("test", "day : " + day + " hour : " + hour + " min : " + min + " second : " + second);
        final String overTips = "剩余";
        String dayTips = "";
        // Units 1–9 are zero-padded to two digits and units equal to 0 are left out entirely.
        // Seconds are always shown, padded, even when zero.
        if (day >= 10) {
            dayTips = day + "天";
        } else if (day > 0) {
            dayTips = "0" + day + "天";
        }
        String hourTips = "";
        if (hour >= 10) {
            hourTips = hour + "时";
        } else if (hour > 0) {
            hourTips = "0" + hour + "时";
        }
        String minTips = "";
        if (min >= 10) {
            minTips = min + "分";
        } else if (min > 0) {
            minTips = "0" + min + "分";
        }
        String secondStr = "秒商家未处理，系统将自动通过您的退款申请。";
        String secondTips;
        if (second >= 10) {
            secondTips = second + secondStr;
        } else {
            secondTips = "0" + second + secondStr;
        }

        // For the example above this gives "剩余01天01时01分01秒商家未处理，…".
        final String tips = overTips + dayTips + hourTips + minTips + secondTips;

        final int overLen = overTips.length();
        final int dayLen = dayTips.length();
        final int hourLen = hourTips.length();
        final int minLen = minTips.length();
        // Only the fixed trailing sentence is measured, so the seconds digits lie just before
        // tips.length() - secondLen.
        final int secondLen = secondStr.length();


        // getActivity can return null when the fragment is not attached; in that case the tick is
        // dropped without updating the text.
        if (mActivity == null) {
            mActivity = getActivity();
        }
        if (mActivity != null) {
            // The TextView is only touched from inside runOnUiThread.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (tvTips != null) {
                        if (builder != null) {
                            builder = null;
                        }
                        // When all four units are zero no text is set, which leaves the previous
                        // text in place.
                        if (day > 0 || hour > 0 || min > 0 || second > 0) {
                            builder = new SpannableStringBuilder(tips);
                            if (day > 0) {
                                // The end index drops the unit character, so only the digits turn
                                // red; e.g. overLen 2, dayTips "01天" (length 3) colors indices
                                // 2–3, i.e. "01".
                                builder.setSpan(redSpan1, overLen, overLen + dayLen - 1, Spannable
                                        .SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            if (hour > 0) {
                                builder.setSpan(redSpan2, overLen + dayLen, overLen + dayLen + hourLen
                                        - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            if (min > 0) {
                                builder.setSpan(redSpan3, overLen + dayLen + hourLen, overLen + dayLen
                                        + hourLen + minLen - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            // Seconds are always at least two digits, so this span always covers a
                            // non-empty range and colors those digits.
                            builder.setSpan(redSpan4, overLen + dayLen + hourLen + minLen, tips
                                    .length() - secondLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            tvTips.setText(builder);
                        }
                    }
                }
            });
        }
    }

    public void setOnApplyListener(OnApplyListener listener) {
        mOnApplyListener = listener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cancelling here stops ticks from writing to a destroyed view and prevents timeFinish
        // after the view is gone.
        stopTime();
    }

    /**
     * 倒计时管理
     */
    class CountTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call to {@link #start()}
         * until the countdown is done and {@link #onFinish()} is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public CountTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick reformats the whole line from the remaining milliseconds the timer
            // reports.
            initCountDownTime(millisUntilFinished);
        }

        @Override
        public void onFinish() {
            LogUtil.e("test", "倒计时结束 onFinish 。。。");
            // Fired once when the countdown reaches zero, but only if the timer was started.
            if (mOnApplyListener != null) {
                mOnApplyListener.timeFinish();
            }
        }
    }
}
