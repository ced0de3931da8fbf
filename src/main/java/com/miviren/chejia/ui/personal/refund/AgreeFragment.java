/*
 * Shows the return address for an approved refund, opens the logistics entry screen, and renders a
 * live countdown of how long remains to submit logistics. The host sets the address and
 * after-sales id before the view is created, then calls createTimeDown with a deadline and
 * startTime to begin ticking. Each tick of the inner CountTimer reformats the remaining time into
 * a tip with red digits, and when the timer ends it calls the apply listener's timeFinish. A
 * successful return from the logistics screen triggers the refresh listener, and destroying the
 * view cancels the timer.
 */
package com.miviren.chejia.ui.personal.refund;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miviren.chejia.R;
import com.miviren.chejia.utils.LogUtil;

public class AgreeFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = AgreeFragment.class.getName();
    
    /**
     * Read once in onViewCreated. Setting it after the view exists does not update the text.
     */
    private  String address;
    /**
     * Passed as the aftersalesId extra to the logistics screen, and stays 0 if never set.
     */
    private  int mAftersalesId;
    private  TextView tvTips;
    private OnRefreshListener mOnRefreshListener;


    //  计时器
    private Activity mActivity;
    /**
     * Null until createTimeDown first sees a future deadline; until then startTime and stopTime do
     * nothing.
     */
    private CountTimer mCountTimer;
    /**
     * Rebuilt from scratch on each tick that has time left.
     */
    SpannableStringBuilder builder = null;
    private OnApplyListener mOnApplyListener;

    /**
     * One span each for the day, hour, minute and second digits, attached again to every new
     * builder.
     */
    ForegroundColorSpan redSpan1 = new ForegroundColorSpan(Color.RED);
    ForegroundColorSpan redSpan2 = new ForegroundColorSpan(Color.RED);
    ForegroundColorSpan redSpan3 = new ForegroundColorSpan(Color.RED);
    ForegroundColorSpan redSpan4 = new ForegroundColorSpan(Color.RED);



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_agree_refound , container , false);
        return  view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

         tvTips = (TextView) view.findViewById(R.id.tvTips);

        TextView tvReceiverAddr = (TextView) view.findViewById(R.id.tvReceiverAddr);
        if (!TextUtils.isEmpty(address)) {
            tvReceiverAddr.setText(address);
        }

        TextView tvLogisics = (TextView) view.findViewById(R.id.tvLogisics);
        tvLogisics.setOnClickListener(this);

        // Calling with 0 makes the tip visible, but with all parts zero no text is set, so tvTips
        // keeps its existing text until the first tick.
        initCountDownTime(0);

    }

    @Override
    public void onClick(View v) {

        // Only the logistics button registers this listener, so no id check is needed. Request
        // code 1 is the value onActivityResult looks for.
        Intent intent = new Intent(getContext() , FillInLogisticsActivtiy.class);
        intent.putExtra("aftersalesId" , mAftersalesId);
        startActivityForResult(intent , 1);

    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAftersalesId(int aftersalesId) {

        this.mAftersalesId = aftersalesId;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogUtil.e("test" , "onActivityResult : 刷新 。。。。 ");

        getActivity();
        // Refreshes only when the logistics screen returns RESULT_OK for request 1; a cancelled
        // screen leaves the page as it is.
        if(resultCode == Activity.RESULT_OK){
            if(requestCode == 1){
                if(mOnRefreshListener != null){
                    mOnRefreshListener.onRefresh();
                }
            }
        }
    }

    /**
     * time is an absolute deadline in epoch milliseconds. If it has already passed, nothing
     * happens. Later calls cancel the old timer and build a new one with the new duration.
     * It does not start until startTime is called.
     */
    public void createTimeDown(long time){

        // Converts the deadline into a duration from now. For example, a deadline 5000 ms ahead
        // gives a 5000 ms timer ticking every 1000 ms, while a deadline at or before now leaves
        // any existing timer untouched.
        long remaining = time - System.currentTimeMillis();
        if(remaining >  0){

            if(mCountTimer ==  null){
                mCountTimer = new CountTimer(remaining , 1000);
            }else {
                // The old timer is cancelled before it is replaced; otherwise it would keep
                // ticking and overwrite the tip alongside the new timer.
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




    public void setOnRefreshListener(OnRefreshListener listener){
        this.mOnRefreshListener = listener;
    }

    public interface OnRefreshListener{
        void onRefresh();
    }


    class CountTimer extends CountDownTimer{


        public CountTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            initCountDownTime(millisUntilFinished);
        }

        @Override
        public void onFinish() {

            LogUtil.e(TAG , "倒计时结束 onFinish 。。。");

            if(mOnApplyListener != null){
                mOnApplyListener.timeFinish();
            }
        }
    }


    public void setOnApplyListener(OnApplyListener onApplyListener){
        mOnApplyListener = onApplyListener;
    }



    private void initCountDownTime(long millisUntilFinished) {

        // Splits the remaining time into days, hours, minutes and whole seconds, each taken from
        // what is left after the larger units. For example, 90061000 ms gives 1 day, 1 hour, 1
        // minute and 1 second, with any leftover milliseconds dropped.
        long day = millisUntilFinished / (24 * 60 * 60 * 1000);

        long hour = (millisUntilFinished - day * 24 * 60 * 60 * 1000) / (60 * 60 * 1000);

        long min = (millisUntilFinished - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000) / (60 * 1000);

        long second = (millisUntilFinished - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000 - min * 60 * 1000) / 1000;


        Log.e("test", "day : " + day + " hour : " + hour + " min : " + min + " second : " + second);

        String overTips = "剩余";
        String dayTips = "";
        // The day, hour and minute parts are zero-padded to two digits and left out entirely when
        // zero. Seconds are always shown, also padded to two digits.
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

        String secondStr = "秒未填写物流信息，您的退款申请将自动关闭。";
        String secondTips = "";
        if (second >= 10) {
            secondTips = second + secondStr;
        }else {
            secondTips = "0" + second + secondStr;
        }


        final String tips = overTips  + dayTips + hourTips + minTips + secondTips;
        // These lengths place the red spans. In the example every time part is three characters
        // (two digits plus a unit), so the prefix covers 0 to 2 and the day part 2 to 5.
        final int overLen = overTips.length();
        final int dayLen = dayTips.length();
        final int hourLen = hourTips.length();
        final int minLen = minTips.length();
        final int secondLen = secondStr.length();

        // getActivity is cached on first use. While the fragment is detached it returns null, so
        // the update is skipped and a later tick tries again.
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


                        if(!tvTips.isShown() ){
                            tvTips.setVisibility(View.VISIBLE);
                        }

                        // When every part is zero no text is built, so the initial call with 0
                        // only makes the tip visible.
                        if(finalDay >  0 || finalHour  > 0 || finalMin > 0 || finalSecond > 0){

                            if(builder != null){
                                builder = null;
                            }
                            builder = new SpannableStringBuilder(tips);

                            if(finalDay > 0){
                                // The end index subtracts 1 so only the digits turn red, not the
                                // unit. For example, the day part at 2 to 5 gets the span 2 to 4.
                                builder.setSpan(redSpan1, overLen, overLen + dayLen - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            if(finalHour > 0){
                                builder.setSpan(redSpan2, overLen+dayLen, overLen + dayLen + hourLen - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            if(finalMin > 0){
                                builder.setSpan(redSpan3, overLen+dayLen + hourLen, overLen + dayLen + hourLen + minLen - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }


                            // The seconds span ends where the fixed suffix starts, so it covers
                            // just the two seconds digits; in the example that is 11 to 13.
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
        // Cancelling here stops ticks from updating a view that no longer exists.
        stopTime();
    }

}
