/*
 * Shows a pending refund request with buttons to update or revoke it and a live countdown tip.
 * Both button clicks and the end of the timer go to one OnApplyListener, so the host decides what
 * update, revoke and timeout do. The host calls createTimeDown with an absolute deadline and then
 * startTime. Each tick reformats the remaining time with red digits, and destroying the view
 * cancels the timer.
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

public class ApplySucFragment extends Fragment implements View.OnClickListener {

    //  计时器
    private Activity mActivity;
    /**
     * Null until createTimeDown sees a future deadline; each later call swaps in a new instance.
     */
    private CountTimer mCountTimer;
    private TextView tvTips;
    //  时间变色
    SpannableStringBuilder builder = null;
    /**
     * Spans for the day, hour, minute and second digits, attached again to each tick's new
     * builder.
     */
    ForegroundColorSpan redSpan1 = new ForegroundColorSpan(Color.RED);
    ForegroundColorSpan redSpan2 = new ForegroundColorSpan(Color.RED);
    ForegroundColorSpan redSpan3 = new ForegroundColorSpan(Color.RED);
    ForegroundColorSpan redSpan4 = new ForegroundColorSpan(Color.RED);

    /**
     * Receives both button clicks and the timer's finish; each of these is dropped while the
     * listener is null.
     */
    private OnApplyListener mOnApplyListener;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_apply_suc_refound , container , false);
        return  view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tvTips = (TextView) view.findViewById(R.id.tvTips);
        TextView tvUpdateApplication = (TextView) view.findViewById(R.id.tvUpdateApplication);
        TextView tvRevokedApplication = (TextView) view.findViewById(R.id.tvRevokedApplication);

        tvUpdateApplication.setOnClickListener(this);
        tvRevokedApplication.setOnClickListener(this);

        // Starting at 0 builds no text, because all parts are zero, so tvTips keeps its existing
        // text and visibility until the first tick.
        initCountDownTime(0);

    }

    @Override
    public void onClick(View v) {

        // Dispatches by view id, since both buttons share this listener.
        switch (v.getId()){

            case R.id.tvUpdateApplication:

                 if(mOnApplyListener != null){
                     mOnApplyListener.updateApply();
                 }

                break;

            case R.id.tvRevokedApplication:

                if(mOnApplyListener != null){
                    mOnApplyListener.closeApply();
                }

                break;
        }
    }

    /**
     * time is an absolute deadline in epoch milliseconds. If it has already passed, nothing
     * happens. Later calls cancel the old timer and build a new one with the new duration.
     * It does not start until startTime is called.
     */
    public void createTimeDown(long time){

        // Converts the deadline into a duration from now. For example, a deadline 120000 ms ahead
        // gives a two-minute timer ticking every second.
        long remaining = time - System.currentTimeMillis();
        if(remaining >  0){

            if(mCountTimer ==  null){
                mCountTimer = new CountTimer(remaining , 1000);
            }else {
                // The old timer is cancelled first so it cannot keep ticking into the same tip.
                stopTime();
                mCountTimer = new CountTimer(remaining , 1000);
            }
        }
    }

    public void startTime(){

        if(mCountTimer != null){
            mCountTimer.start();
        }
    }

    public void stopTime(){

        if(mCountTimer != null){
            mCountTimer.cancel();
        }
    }


    class CountTimer extends CountDownTimer {

        public CountTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            initCountDownTime(millisUntilFinished);
        }

        /**
         * Not reached after cancel, so stopTime also suppresses timeFinish.
         */
        @Override
        public void onFinish() {

            LogUtil.e("test" , "倒计时结束 onFinish 。。。");

            if(mOnApplyListener != null){
                mOnApplyListener.timeFinish();
            }

        }
    }

    public void setOnApplyListener(OnApplyListener onApplyListener){
        mOnApplyListener = onApplyListener;
    }


    private void initCountDownTime(long millisUntilFinished) {

        // Breaks the time down like a clock. For example, 3725000 ms gives 0 days, 1 hour, 2
        // minutes and 5 seconds, shown as the prefix, then 01, 02 and 05 with their units, with
        // the day part left out.
        long day = millisUntilFinished / (24 * 60 * 60 * 1000);

        long hour = (millisUntilFinished - day * 24 * 60 * 60 * 1000) / (60 * 60 * 1000);

        long min = (millisUntilFinished - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000) / (60 * 1000);

        long second = (millisUntilFinished - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000 - min * 60 * 1000) / 1000;


        Log.e("test", "day : " + day + " hour : " + hour + " min : " + min + " second : " + second);

        String overTips = "剩余";
        String dayTips = "";
        if (day >= 10) {
            dayTips = day + "天";
        }
        else if (day > 0) {
            dayTips = "0" + day + "天";
        }

        String hourTips = "";
        if (hour >= 10) {
            hourTips = hour + "时";
        }
        else if (hour > 0) {
            hourTips = "0" + hour + "时";
        }

        String minTips = "";
        if (min >= 10) {
            minTips = min + "分";
        }else if (min > 0) {
            minTips = "0" + min + "分";
        }

        String secondStr = "秒商家未处理，系统将自动通过您的退款申请。";
        String secondTips = "";
        if (second >= 10) {
            secondTips = second + secondStr;
        }else {
            secondTips = "0" + second + secondStr;
        }

        // Span offsets come from these lengths. In the example the hour part spans 2 to 5, the
        // minutes 5 to 8, and the seconds digits 8 to 10.
        final String tips = overTips  + dayTips + hourTips + minTips + secondTips;
        final int overLen = overTips.length();
        final int dayLen = dayTips.length();
        final int hourLen = hourTips.length();
        final int minLen = minTips.length();
        final int secondLen = secondStr.length();

        // Cached on first use. If the fragment is not attached yet, getActivity returns null and
        // this tick draws nothing.
        if(mActivity == null){
            mActivity = getActivity();
        }

        final long finalDay = day;
        final long finalHour = hour;
        final long finalMin = min;
        final long finalSecond = second;

        if(mActivity != null){
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if(tvTips != null){

                        if(builder != null){
                            builder = null;
                        }

                        // A zero remaining time leaves the text untouched.
                        if(finalDay >  0 || finalHour  > 0 || finalMin > 0 || finalSecond > 0){

                            builder = new SpannableStringBuilder(tips);

                            if(finalDay > 0){
                                // Subtracting 1 stops the red before the unit character. For
                                // example, the hour span 2 to 4 covers only its two digits.
                                builder.setSpan(redSpan1, overLen, overLen + dayLen - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            if(finalHour > 0){
                                builder.setSpan(redSpan2, overLen+dayLen, overLen + dayLen + hourLen - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            if(finalMin > 0){
                                builder.setSpan(redSpan3, overLen+dayLen + hourLen, overLen + dayLen + hourLen + minLen - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }


                            // Seconds are always coloured because that part is always present in
                            // the tip.
                            builder.setSpan(redSpan4, overLen+dayLen+hourLen+minLen , tips.length() - secondLen , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tvTips.setText(builder);

                        }


                    }

                }
            });
        }


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the ticks and the finish callback once the view is gone.
        stopTime();
    }
}
