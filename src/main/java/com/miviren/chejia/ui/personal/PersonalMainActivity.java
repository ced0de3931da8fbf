/*
 * Hosts two screens in one container, a personal-info fragment and an aftermarket fragment, and
 * switches between them by hiding one and then showing or adding the other. The store id stored in
 * UserInfoDb picks the side. On a fresh start it decides which fragment is added, and
 * initPersonalInfo reads it again to switch and refresh. The fragments request a switch through
 * the listener interfaces, and a broadcast with SWITCH_ACTION_CODE re-runs initPersonalInfo.
 * Fragments are tagged with their class names, so after recreation the manager's copies are found
 * and reused rather than added twice.
 */
package com.miviren.chejia.ui.personal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.db.UserInfoDb;
import com.miviren.chejia.map.LocationAgentClient;
import com.miviren.chejia.ui.personal.aftermarket.AftermarketMainFragment;
import com.miviren.chejia.utils.LogUtil;

import java.util.List;

public class PersonalMainActivity extends BaseActivity implements PersonalInfoFragment.ISwitchAftermarketListener, AftermarketMainFragment.ISwitchPersonalListener {


    /**
     * Reused from the fragment manager when restored; onAftermarket and onPersonal replace them
     * with new instances if the manager no longer holds them.
     */
    private PersonalInfoFragment mPersonalFragment;
    private AftermarketMainFragment mAftermarketMainFragment;

    public static final String TAG = PersonalMainActivity.class.getName();
    /**
     * Action string for the switch broadcast; the receiver is registered for it in initView and
     * unregistered in onDestroy.
     */
    public static final String SWITCH_ACTION_CODE = "PersonalMainActivity.swicth";

    @Override
    protected boolean isHideTitleView() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_main;
    }

    private SwitchBroadcast mSwitchBroadcast;

    @Override
    public void initView(Bundle savedInstanceState) {

        LogUtil.e(TAG, "initView ... ");
        isAginExit = true;
        FragmentManager fm = getSupportFragmentManager();
        // Lookups use the class-name tags given when adding. The instanceof check falls back to a
        // new fragment when a tag is missing or holds another type.
        Fragment restoredPersonal = fm.findFragmentByTag(PersonalInfoFragment.class.getName());
        Fragment restoredAftermarket = fm.findFragmentByTag(AftermarketMainFragment.class.getName());
        mPersonalFragment = restoredPersonal instanceof PersonalInfoFragment
                ? (PersonalInfoFragment) restoredPersonal : new PersonalInfoFragment();
        // Location is copied from LocationAgentClient's static fields at this moment only.
        mPersonalFragment.setLat(LocationAgentClient.mLat);
        mPersonalFragment.setLng(LocationAgentClient.mLng);
        mAftermarketMainFragment = restoredAftermarket instanceof AftermarketMainFragment
                ? (AftermarketMainFragment) restoredAftermarket : new AftermarketMainFragment();
        // Listeners are set on both fragments, restored or new, so either one can call back into
        // this activity instance.
        mPersonalFragment.setSwitchAftermarketListener(this);
        mAftermarketMainFragment.setSwitchPersonalListener(this);

        int storeId = UserInfoDb.getStoreId(getApplicationContext());
        FragmentTransaction ft = fm.beginTransaction();
        if (restoredPersonal != null || restoredAftermarket != null) {
            // Fragments restored by the manager are reused rather than added again.
        } else if (storeId > 0) {

            // On a fresh start only one fragment is added: a positive store id adds the
            // aftermarket side, and zero or negative adds the personal side. The other fragment is
            // added on the first switch.
            ft.add(R.id.contentView, mAftermarketMainFragment, AftermarketMainFragment.class.getName());
        } else {
            ft.add(R.id.contentView, mPersonalFragment, PersonalInfoFragment.class.getName());
        }
        // commitAllowingStateLoss avoids the exception thrown when state is already saved.
        // executePendingTransactions applies the add now, so initPersonalInfo finds the fragment
        // in getFragments.
        ft.commitAllowingStateLoss();
        fm.executePendingTransactions();

        initPersonalInfo();

        mSwitchBroadcast = new SwitchBroadcast();
        // Registered last, after both fragment fields and listeners are set, which
        // initPersonalInfo relies on when the broadcast arrives.
        registerReceiver(mSwitchBroadcast, new IntentFilter(SWITCH_ACTION_CODE));

    }

    /**
     * Re-reads the store id, shows the matching side, then refreshes whichever fragments the
     * manager holds that already have a view (one still being created loads itself in its
     * initView). A negative id counts as aftermarket here, while initView treats it as personal.
     */
    private void initPersonalInfo() {
        int storeId = UserInfoDb.getStoreId(getApplicationContext());
        Log.e(TAG, "initPersonalInfo storeId : " + storeId);
        // For example, a stored id of 5 leads to onAftermarket, while 0 leads to onPersonal.
        if (storeId == 0) {
            onPersonal();
        } else {
            onAftermarket();
        }
        FragmentManager fm = getSupportFragmentManager();
        List<Fragment> fragmentList = fm.getFragments();
        if (fragmentList != null) {
            // getView stays null until a fragment's view is created, so only fragments with a
            // built view are refreshed here.
            if (fragmentList.contains(mPersonalFragment) && mPersonalFragment.getView() != null) {
                mPersonalFragment.initUserInfo();
            }
            if (fragmentList.contains(mAftermarketMainFragment) && mAftermarketMainFragment.getView() != null) {
                mAftermarketMainFragment.onRefresh();
            }
        }
    }

    //切换成汽修厂
    @Override
    public void onAftermarket() {
        LogUtil.e(TAG, "切换成汽修厂 ... isFinishing : " + isFinishing());
        // No transaction is started while the activity is finishing.
        if (!isFinishing()) {
            FragmentManager fm = getSupportFragmentManager();
            List<Fragment> fragmentList = fm.getFragments();
            LogUtil.e(TAG, "切换成汽修厂 ... fragmentList : " + fragmentList);
            if (fragmentList != null) {
                FragmentTransaction ft = fm.beginTransaction();
                // The personal fragment is hidden, not removed, so its state survives and it can
                // be shown again.
                ft.hide(mPersonalFragment);
                // If the manager still holds the aftermarket fragment, it is shown and moveTop is
                // called on it. Otherwise a new instance replaces the field, gets the listener,
                // and is added with its class tag.
                if (fragmentList.contains(mAftermarketMainFragment)) {
                    ft.show(mAftermarketMainFragment);
                    mAftermarketMainFragment.moveTop();
                } else {
                    mAftermarketMainFragment = new AftermarketMainFragment();
                    mAftermarketMainFragment.setSwitchPersonalListener(this);
                    ft.add(R.id.contentView, mAftermarketMainFragment, AftermarketMainFragment.class.getName());
                }
                ft.commitAllowingStateLoss();
            }
        }
    }

    //切换成车主端
    @Override
    public void onPersonal() {
        LogUtil.e(TAG, "车主端 ...");
        if (!isFinishing()) {
            FragmentManager fm = getSupportFragmentManager();
            List<Fragment> fragmentList = fm.getFragments();
            if (fragmentList != null) {
                FragmentTransaction ft = fm.beginTransaction();
                // Same steps as onAftermarket in the other direction, without a moveTop call.
                ft.hide(mAftermarketMainFragment);
                if (fragmentList.contains(mPersonalFragment)) {
                    ft.show(mPersonalFragment);
                } else {
                    mPersonalFragment = new PersonalInfoFragment();
                    mPersonalFragment.setSwitchAftermarketListener(this);
                    ft.add(R.id.contentView, mPersonalFragment, PersonalInfoFragment.class.getName());
                }
                ft.commitAllowingStateLoss();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.e(TAG, "onStop ... ");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtil.e(TAG, "onSaveInstanceState ... ");
        // A fixed position of 2 is saved; onRestoreInstanceState only reads and logs it.
        outState.putInt("position", 2);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        LogUtil.e(TAG, "onRestoreInstanceState ... ");
        int position = savedInstanceState.getInt("position", 0);
        LogUtil.e(TAG, "position : " + position);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.e("test", "个人 onDestroy ...");

        // unregisterReceiver throws for a receiver that is not registered, so the field is checked
        // first and cleared afterwards.
        if (mSwitchBroadcast != null) {

            unregisterReceiver(mSwitchBroadcast);
            mSwitchBroadcast = null;
        }
    }

    /**
     * Handles only the switch action and ignores any other. It is registered without a handler, so
     * onReceive runs on the main thread and the fragment transactions in initPersonalInfo happen
     * there.
     */
    class SwitchBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            LogUtil.e("test", "切换 ... ");
            if (SWITCH_ACTION_CODE.equals(intent.getAction())) {

                initPersonalInfo();
            }

        }
    }
}
