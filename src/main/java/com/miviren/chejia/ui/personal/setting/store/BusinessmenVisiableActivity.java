/*
 * Lets a store pick who may see it: all stores (1), own store (2), a chosen list of stores (3), or
 * a blacklist (4). The starting status and its list come from intent extras. Tapping a row selects
 * that status and moves the tick; the two list rows open a list screen whose result replaces that
 * list, clears the other list and saves the status right away through the presenter. The top-right
 * action saves status 1 or 2 and finishes once the save succeeds, while for 3 or 4 it finishes at
 * once. setFinish returns the status, the list and the storeIdsChange flag to the caller.
 */
package com.miviren.chejia.ui.personal.setting.store;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.db.UserInfoDb;
import com.miviren.chejia.view.TopView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @describe 商家可见
 */

public class BusinessmenVisiableActivity extends BaseActivity implements View.OnClickListener, StoreSettingConstract.View {

    /**
     * Both list screens use this one request code; onActivityResult tells them apart by
     * visiableStatus, not by the code.
     */
    private static final int SELECT_STORE_CODE = 1000;
    /**
     * Ticks for statuses 1 to 4 in order; setVisiableStatus keeps exactly one visible for a known
     * status.
     */
    private ImageView ivSelected1, ivSelected2, ivSelected3, ivSelected4;
    private List<Integer> mStoreVisibleIdList;
    private TextView tvStoreVisiableCount;
    private TextView tvBlacklistCount;
    private List<Integer> mStoreBlackListIds;
    /**
     * Statuses 1 and 2 have no constants and appear as literals throughout.
     */
    private final static int PART_STORE_VISIBLE = 3;
    private final static int BLACK_LIST = 4;
    private int visiableStatus;//1：所有门店可见 2：本门店可见 3：部分门店可见 4：黑名单
    /**
     * Set to true only in onActivityResult, when a list screen returns data.
     */
    private boolean storeIdsChange;//是否选择了部分可见门店或黑名单或者在选定的部分门店可见的基础上修改了列表
    private StoreSettingPrestener mStoreSettingPrestener;

    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_businessmen_visiable;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        TopView mTopView = getTopView(true);
        if(mTopView != null) {
            mTopView.setTapViewBgRes(R.color.white);
            mTopView.setTitle(R.string.title_businessmen_visiable);
            mTopView.setOnRightListener("完成", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For 1 and 2, finishing waits for setStoreSeeStatusSuc after the server save.
                    // For 3 and 4, the save was already sent when a list came back, so the result
                    // is returned at once.
                    if(visiableStatus == 1 || visiableStatus == 2) {
                        mStoreSettingPrestener.setStoreOtherSeeStatus(UserInfoDb.getStoreId(getApplicationContext()), visiableStatus);
                    } else {
                        setFinish();
                    }
                }
            });
        }
        RelativeLayout rlAllStoreVisiable = (RelativeLayout)findViewById(R.id.rlAllStoreVisiable);
        RelativeLayout rlOwnStoreVisiable = (RelativeLayout)findViewById(R.id.rlOwnStoreVisiable);
        RelativeLayout rlPartStoreVisiable = (RelativeLayout)findViewById(R.id.rlPartStoreVisiable);
        RelativeLayout rlBlackList = (RelativeLayout)findViewById(R.id.rlBlackList);

        ivSelected1 = (ImageView)findViewById(R.id.ivSelected1);
        ivSelected2 = (ImageView)findViewById(R.id.ivSelected2);
        ivSelected3 = (ImageView)findViewById(R.id.ivSelected3);
        ivSelected4 = (ImageView)findViewById(R.id.ivSelected4);


        tvStoreVisiableCount = (TextView)findViewById(R.id.tvStoreVisiableCount);
        tvBlacklistCount = (TextView)findViewById(R.id.tvBlacklistCount);

        rlAllStoreVisiable.setOnClickListener(this);
        rlOwnStoreVisiable.setOnClickListener(this);
        rlPartStoreVisiable.setOnClickListener(this);
        rlBlackList.setOnClickListener(this);

        // With no extras, visiableStatus stays 0 and no tick is set. With extras but no key, the
        // status defaults to 1.
        Bundle bundle = getIntent().getExtras();
        if(bundle!= null) {
            visiableStatus = bundle.getInt("visiableStatus", 1);
            setVisiableStatus(visiableStatus);
            if(visiableStatus == PART_STORE_VISIBLE) {
                // The same storeIdList key carries either list, depending on the status. The count
                // label is written only when the list is non-empty, for example 5 ids show the
                // count 5 with its unit.
                mStoreVisibleIdList  = bundle.getIntegerArrayList("storeIdList");
                if(mStoreVisibleIdList != null) {
                    int count = mStoreVisibleIdList.size();
                    if(count > 0) {
                        tvStoreVisiableCount.setText(count +"个");
                    }
                }
            } else if(visiableStatus == BLACK_LIST) {
                mStoreBlackListIds = bundle.getIntegerArrayList("storeIdList");
                if(mStoreBlackListIds != null) {
                    int count = mStoreBlackListIds.size();
                    if(count > 0) {
                        tvBlacklistCount.setText(count +"个");
                    }
                }
            }
        }

        mStoreSettingPrestener = new StoreSettingPrestener(this, this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlAllStoreVisiable:
                // Tapping a row only changes the local selection; statuses 1 and 2 are sent to the
                // server only from the top-right action.
                setVisiableStatus(1);
                visiableStatus = 1;
                break;
            case R.id.rlOwnStoreVisiable:
                setVisiableStatus(2);
                visiableStatus = 2;
                break;
            case R.id.rlPartStoreVisiable:
                // visiableStatus is set before building the bundle so the status extra carries 3.
                visiableStatus = PART_STORE_VISIBLE;
                setVisiableStatus(PART_STORE_VISIBLE);
                Bundle bundle = new Bundle();
                bundle.putString("title", "可见门店");
                bundle.putInt("status", visiableStatus);
                // The count stays 0 when the list is null or empty, which opens
                // SelectStoreListActivity to pick from scratch; a non-empty list opens
                // SetStoreListIsVisibleActivity with the current ids.
                int count = 0;
                if(mStoreVisibleIdList != null) {
                    count = mStoreVisibleIdList.size();
                    bundle.putIntegerArrayList("storeIdList", (ArrayList<Integer>) mStoreVisibleIdList);
                }
                if(count > 0) {
                    launchActivityForResult(bundle, SetStoreListIsVisibleActivity.class, SELECT_STORE_CODE);
                } else {
                    launchActivityForResult(bundle, SelectStoreListActivity.class, SELECT_STORE_CODE);
                }

                break;
            case R.id.rlBlackList:
                visiableStatus = BLACK_LIST;
                setVisiableStatus(BLACK_LIST);
                Bundle blackListBundle = new Bundle();
                blackListBundle.putString("title","黑名单门店");
                blackListBundle.putInt("status", visiableStatus);
                // Same choice of screen as the visible-store row, driven by the blacklist's size.
                int blackListCount = 0;
                if(mStoreBlackListIds!= null) {
                    blackListCount = mStoreBlackListIds.size();
                    blackListBundle.putIntegerArrayList("storeIdList", (ArrayList<Integer>) mStoreBlackListIds);
                }
                if(blackListCount > 0) {
                    launchActivityForResult(blackListBundle, SetStoreListIsVisibleActivity.class, SELECT_STORE_CODE);
                } else {
                    launchActivityForResult(blackListBundle, SelectStoreListActivity.class, SELECT_STORE_CODE);
                }

                break;
            default:
                break;
        }
    }

    /**
     * An unknown status such as 0 falls to default and leaves every tick unchanged.
     */
    private void setVisiableStatus (int status) {
        switch (status) {
            case 1:
                ivSelected1.setVisibility(View.VISIBLE);
                ivSelected2.setVisibility(View.INVISIBLE);
                ivSelected3.setVisibility(View.INVISIBLE);
                ivSelected4.setVisibility(View.INVISIBLE);
                break;
            case 2:
                ivSelected1.setVisibility(View.INVISIBLE);
                ivSelected2.setVisibility(View.VISIBLE);
                ivSelected3.setVisibility(View.INVISIBLE);
                ivSelected4.setVisibility(View.INVISIBLE);
                break;
            case PART_STORE_VISIBLE:
                ivSelected1.setVisibility(View.INVISIBLE);
                ivSelected2.setVisibility(View.INVISIBLE);
                ivSelected3.setVisibility(View.VISIBLE);
                ivSelected4.setVisibility(View.INVISIBLE);
                break;
            case BLACK_LIST:
                ivSelected1.setVisibility(View.INVISIBLE);
                ivSelected2.setVisibility(View.INVISIBLE);
                ivSelected3.setVisibility(View.INVISIBLE);
                ivSelected4.setVisibility(View.VISIBLE);
                break;
            default:break;
        }
    }

    /**
     * The storeIds extra is added only for statuses 3 and 4; for 1 and 2 the caller receives no
     * list.
     */
    private void setFinish() {
        Intent data = new Intent();
        data.putExtra("visiableStatus", visiableStatus);
        if(visiableStatus == PART_STORE_VISIBLE) {
            data.putExtra("storeIds", (Serializable) mStoreVisibleIdList);
        } else if (visiableStatus == BLACK_LIST) {
            data.putExtra("storeIds", (Serializable) mStoreBlackListIds);
        }

        data.putExtra("storeIdsChange", storeIdsChange);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or missing data leaves both lists, the labels and storeIdsChange
        // untouched.
        if(resultCode == RESULT_OK) {
            if(requestCode == SELECT_STORE_CODE) {
                if(data != null) {
                    storeIdsChange = true;

                    // Both labels are cleared because picking one list empties the other, so only
                    // the current list's count is shown again.
                    tvStoreVisiableCount.setText("");
                    tvBlacklistCount.setText("");

                    if(visiableStatus == PART_STORE_VISIBLE) {
                        // The returned list replaces the current status's list, and the other list
                        // is cleared so only one of them holds ids at a time.
                        mStoreVisibleIdList = (List<Integer>)data.getSerializableExtra("storeIdList");
                        if(mStoreVisibleIdList != null) {
                            if(mStoreBlackListIds != null) {
                                mStoreBlackListIds.clear();
                            }
                            int storeCount = mStoreVisibleIdList.size();
                            if(storeCount > 0) {
                                tvStoreVisiableCount.setText(storeCount + "个");
                            }
                        }
                    } else if(visiableStatus == BLACK_LIST) {
                        mStoreBlackListIds = (List<Integer>)data.getSerializableExtra("storeIdList");
                        if(mStoreBlackListIds != null) {
                            if(mStoreVisibleIdList!= null) {
                                mStoreVisibleIdList.clear();
                            }
                            int storeCount = mStoreBlackListIds.size();
                            // Unlike the visible-store label, the blacklist count is written even
                            // when it is 0.
                            tvBlacklistCount.setText(storeCount + "个");
                        }
                    }
                    // Saved as soon as a list returns; setStoreSeeStatusSuc does not finish for 3
                    // or 4, so the screen stays open until the top-right action.
                    mStoreSettingPrestener.setStoreOtherSeeStatus(UserInfoDb.getStoreId(getApplicationContext()), visiableStatus);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        storeIdsChange = false;
    }

    @Override
    public void setPresenter(Object presenter) {

    }

    @Override
    public void getStoreSeeStatusSuc(SettingInfo settingInfo) {

    }

    /**
     * Only statuses 1 and 2 finish here, matching the top-right handler that sent them; 3 and 4
     * stay on screen.
     */
    @Override
    public void setStoreSeeStatusSuc() {
        if(visiableStatus == 1 || visiableStatus ==2) {
            setFinish();
        }
    }

    @Override
    public void showLoading(boolean isloading) {
        // Only the hide case acts, dismissing any progress tip after a presenter call completes.
        if(!isloading) {
            dismissProgressTips();
        }
    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }

}
