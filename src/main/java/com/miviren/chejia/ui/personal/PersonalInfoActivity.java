/*
 * Profile screen that shows the avatar, nickname, sex and birthday and lets the user change them.
 * On start, an Observable reads the stored user from UserInfoDb and userSubscriber shows it. Sex,
 * birthday and avatar edits are written to mUser and sent with updateUserInfo. On success,
 * updateUserSuc asks for a fresh copy, and showUserInfo posts it on RxBus and toasts. The avatar
 * goes from a chooser popup to the album or camera, then cropping, then UploadImageActivity, each
 * step returning through onActivityResult, while imgPath holds the camera file between change and
 * that result.
 */
package com.miviren.chejia.ui.personal;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.orhanobut.logger.Logger;
import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.base.Config;
import com.miviren.chejia.bean.UploadImageInfo;
import com.miviren.chejia.db.UserInfoDb;
import com.miviren.chejia.ui.X5WebViewActivity;
import com.miviren.chejia.ui.login.User;
import com.miviren.chejia.ui.personal.aftermarket.store.UploadImageActivity;
import com.miviren.chejia.ui.personal.setting.UpdateNiceNameActivity;
import com.miviren.chejia.ui.storepage.detail.PhonePopWidow;
import com.miviren.chejia.utils.CameraUtil;
import com.miviren.chejia.utils.RxBus;
import com.miviren.chejia.utils.permissions.EasyPermissions;
import com.miviren.chejia.view.SelectPhotosPopupWindow;
import com.miviren.chejia.view.TopView;
import com.miviren.chejia.view.address.pop.DataPickerPopWindow;
import com.miviren.chejia.view.polygonimageview.view.PolygonImageView;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener, SelectPhotosPopupWindow.OnSortTypeListener , DataPickerPopWindow.PopDataPickerWindow, PersonalInfoConstact.View{
    private PolygonImageView polygonIvHeadPhoto;
    private TextView tvSex;
    private TextView tvBirthDay;
    private TextView tvNiceName;
    private View llRootView;

    private SelectPhotosPopupWindow mSelectPhotosPopupWindow;
    private PhonePopWidow mPhonePopWidow;
    private DataPickerPopWindow mDataPickerPopWindow;

    /**
     * Request codes for nickname editing and avatar upload; they must differ from the camera,
     * album and crop codes that onActivityResult also dispatches on.
     */
    private static final int NICE_NAME_CODE = 10; //修改昵称的请求码
    private static final int Head_IMG_CODE = 20; //修改头像的请求码

    /**
     * Path of the camera output file: set in change before the camera opens, read when its result
     * arrives, and kept in saved state.
     */
    private String imgPath;
    /**
     * Starts empty and only receives the fields edited on this screen (sex, birthday, avatar). The
     * user loaded from the database is shown but not copied in, so each updateUserInfo call sends
     * this partial object.
     */
    private User mUser = new User();
    private PersonalInfoPrestener mPersonalInfoPrestener;

    private Observable<User> userObservable;
    /**
     * Fills the header image and text fields from a User; a failed avatar load shows
     * ic_refreshing.
     */
    private Subscriber<User> userSubscriber = new Subscriber<User>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onNext(User user) {
            if(user != null){
                String headUrl = user.getAvatar();
                Glide.with(PersonalInfoActivity.this).load(headUrl).error(R.drawable.ic_refreshing).into(polygonIvHeadPhoto);

                // A null field is shown as an empty view.
                tvNiceName.setText(user.getNickname() == null ? "" : "" + user.getNickname());
                tvSex.setText(user.getSet_tip() == null ? "" : "" + user.getSet_tip());
                tvBirthDay.setText(user.getBirthday() == null ? "" : "" + user.getBirthday());
            }
        }
    };

    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_info;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        TopView mTopView = getTopView(true);
        if(mTopView != null){
            mTopView.setTitle(R.string.title_personal_info);
            mTopView.setTapViewBgRes(R.color.white);
        }

        llRootView = findViewById(R.id.llRootView);
        polygonIvHeadPhoto = (PolygonImageView) findViewById(R.id.polygonIvHeadPhoto);



        RelativeLayout rlUpdatePhoto = (RelativeLayout) findViewById(R.id.rlUpdatePhoto);
        RelativeLayout rlMemberGrade = (RelativeLayout) findViewById(R.id.rlMemberGrade);
        RelativeLayout rlNiceName = (RelativeLayout) findViewById(R.id.rlNiceName);
        RelativeLayout rlSex = (RelativeLayout) findViewById(R.id.rlSex);
        RelativeLayout rlBirthDay = (RelativeLayout) findViewById(R.id.rlBirthDay);
        RelativeLayout rlDeliveryAddr = (RelativeLayout) findViewById(R.id.rlDeliveryAddr);

        TextView tvMemberGrade = (TextView) findViewById(R.id.tvGrade);

        tvNiceName = (TextView) findViewById(R.id.tvNiceName);
        tvSex = (TextView) findViewById(R.id.tvSex);
        tvBirthDay = (TextView) findViewById(R.id.tvBirthDay);

        rlUpdatePhoto.setOnClickListener(this);
        rlMemberGrade.setOnClickListener(this);
        rlNiceName.setOnClickListener(this);
        rlSex.setOnClickListener(this);
        rlBirthDay.setOnClickListener(this);
        rlDeliveryAddr.setOnClickListener(this);

        mSelectPhotosPopupWindow = new SelectPhotosPopupWindow(this);
        mSelectPhotosPopupWindow.setOnSelectedListener(this);


        // The popup reports a position that indexes this list, so index 0 picks the first entry;
        // the chosen string is stored as set_tip and sent at once.
        final List<String> sexList = new ArrayList<>(2);
        sexList.add("男");
        sexList.add("女");
        mPhonePopWidow =new PhonePopWidow(this,sexList);
        mPhonePopWidow.setOnSelectedListener(new PhonePopWidow.OnSelectedListener() {
            @Override
            public void onSelect(int indexValue) {

                String sex = sexList.get(indexValue);
                Logger.e("sex : " + sex);
                mUser.setSet_tip(sex);
                tvSex.setText(sex);

                mPersonalInfoPrestener.updateUserInfo(mUser);
            }
        });


        // The date picker starts at today's date.
        Calendar cal= Calendar.getInstance();
        int year=cal.get(Calendar.YEAR);
        int month=cal.get(Calendar.MONTH);
        int date=cal.get(Calendar.DATE);

        mDataPickerPopWindow =new DataPickerPopWindow(this,year,month,date);  //跳到某一个时间  月从0开始算
        mDataPickerPopWindow.setOnBirthdayListener(this);



        // Reads the stored user when subscribed. subscribeOn(mainThread()) posts the subscription
        // to the main looper, so onNext runs after initView returns.
        userObservable = Observable.create(new Observable.OnSubscribe<User>() {
            @Override
            public void call(Subscriber<? super User> subscriber) {
                User user = UserInfoDb.getUser(PersonalInfoActivity.this);
                subscriber.onNext(user);
                subscriber.onCompleted();
            }
        });

        // Must stay after the findViewById calls above, because onNext writes to those TextViews.
        userObservable.subscribeOn(AndroidSchedulers.mainThread()).subscribe(userSubscriber);

        // Created last, but only used from click and result callbacks, which run after initView
        // returns.
        mPersonalInfoPrestener = new PersonalInfoPrestener(this,this);
    }



    @Override
    public void onClick(View v) {

        int id = v.getId();
        switch (id){
            case R.id.rlUpdatePhoto:
                // Shows the album/camera chooser, whose choice comes back through change.
                mSelectPhotosPopupWindow.show(llRootView);

                break;
            case R.id.rlMemberGrade:

                break;
            case R.id.rlNiceName:
                // Starts with no extras; the new nickname returns under niceName with
                // NICE_NAME_CODE.
                launchActivityForResult(null, UpdateNiceNameActivity.class, NICE_NAME_CODE);
                break;
            case R.id.rlSex:
                mPhonePopWidow.show(llRootView);
                break;
            case R.id.rlBirthDay:
                mDataPickerPopWindow.showAtLocation(llRootView, Gravity.BOTTOM,0,0);
                break;
            case R.id.rlDeliveryAddr:
                // The delivery address page is a web view opened with Config.RECEIVED_ADDRESS_URL
                // under the url key.
                Bundle bundle = new Bundle();
                bundle.putString("url", Config.RECEIVED_ADDRESS_URL);
                launchActivity(bundle, X5WebViewActivity.class);
                break;

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled pick, are ignored for every request
        // code.
        if (resultCode == RESULT_OK) {
            if(requestCode == NICE_NAME_CODE){
               if(data  != null){
                   String niceName = data.getStringExtra("niceName");
                   if(niceName != null){
                       // Only the label changes here; mUser is not touched and no update request
                       // is sent.
                       tvNiceName.setText(niceName);
                   }
               }
            }else if (requestCode == CameraUtil.REQUEST_CODE_CAMERA || requestCode == CameraUtil.REQUEST_CODE_ALBUM) {
                // 100: 从相册选择, 101: 拍照
                String filePath = null;

                if (requestCode == CameraUtil.REQUEST_CODE_CAMERA) {
                    // The camera permission is checked again after the photo returns. If it is missing,
                    // the request is made and this result is dropped without cropping.
                    if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
                        EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera),
                                101, Manifest.permission.CAMERA);
                        return;
                    }
                    // The path comes from imgPath, set in change, rather than from data.
                    filePath = imgPath;
                }

                if (requestCode == CameraUtil.REQUEST_CODE_ALBUM) {
                    if (!EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        EasyPermissions.requestPermissions(this, getString(R.string.rationale_read_storage),
                                100, Manifest.permission.READ_EXTERNAL_STORAGE);
                        return;
                    }
                    if (data != null) {
                        Uri uri = data.getData();
                        // The album result's URI is resolved to a file path; null data leaves
                        // filePath null and skips cropping.
                        filePath = CameraUtil.getRealFilePath(this, uri);
                        Log.e("test", "onActivityResult filePath : " + filePath);
                    }
                }


                if (!TextUtils.isEmpty(filePath)) {
                    // A null or empty path, e.g. an album pick that CameraUtil cannot resolve,
                    // skips cropping without any message.
                    startCropActivity(new File(filePath), 1 ,1);
                }

            }else if (requestCode == UCrop.REQUEST_CROP) {
                // The cropped image comes back as a URI and is turned into a file path for upload.
                Uri resultUri = UCrop.getOutput(data);
                if (resultUri != null) {
                    String path = CameraUtil.getRealFilePath(this,resultUri);
                    Log.e("test","裁剪后图片的path : " + path);

                    //启动上传任务
                    Bundle bundle  = new Bundle();
                    bundle.putString("filePath", path);
                    // upType avatar goes with the path, and the uploaded result returns under
                    // Head_IMG_CODE.
                    bundle.putString("upType", "avatar");
                    launchActivityForResult(bundle, UploadImageActivity.class , Head_IMG_CODE);
                } else {
                    String toastMessage = getString(R.string.toast_cannot_retrieve_cropped_image);
                    showToast(toastMessage);
                }
            }else if(requestCode == Head_IMG_CODE){
                if(data !=null){
                    // The upload returns an UploadImageInfo whose src is shown at once and saved
                    // as the avatar through updateUserInfo.
                    UploadImageInfo uploadImageInfo = (UploadImageInfo) data.getSerializableExtra("uploadImageInfo");
                    if(uploadImageInfo!=null){
                        String url = uploadImageInfo.getSrc();
                        mUser.setAvatar(url);
                        Glide.with(this).load(url).error(R.drawable.ic_refreshing).into(polygonIvHeadPhoto);
                        mPersonalInfoPrestener.updateUserInfo(mUser);
                    }
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so the camera branch still finds its file if the activity is recreated while the
        // camera app is in front.
        outState.putString("imgPath", imgPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A path already set in this instance is not overwritten by the saved value.
        if (imgPath == null) {
            imgPath = savedInstanceState.getString("imgPath");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The subscription has normally completed by now. This drops the activity's
        // references.
        if(userObservable != null && userSubscriber != null){
            userSubscriber.unsubscribe();
            userSubscriber = null;
            userObservable = null;
        }
    }

    @Override
    public void change(int i) {
        // 1 opens the album picker and 2 the camera; any other value does nothing.
        if (i == 1) {
            CameraUtil.onSelectLocalPhoto(this);
        } else if (i == 2) {
            // Without camera permission, the request is made with code 101 and the camera is not
            // opened, so the user has to choose again after granting it.
            if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
                EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera),
                        101, Manifest.permission.CAMERA);
                return;
            }
            // The returned path is kept for onActivityResult.
            imgPath = CameraUtil.takePicture(this);
            Log.e("test", "imgPath : " + imgPath);
        }
    }


    @Override
    public void SaveData(String time) {

        // The picker's string is shown and sent as the birthday unchanged.
        tvBirthDay.setText(time);
        mUser.setBirthday(time);
        mPersonalInfoPrestener.updateUserInfo(mUser);
    }

    @Override
    public void SaveNextData(String time) {
        // The second picker callback only logs and changes nothing.
        Logger.e("SaveNextData birthday : "+time);
    }

    @Override
    public void showUserInfo(User user) {
        // Posts the refreshed user under PersonalInfoFragment.TAG for subscribers of that tag,
        // then confirms with a toast.
        RxBus.get().post(PersonalInfoFragment.TAG,user);
        showToast("修改成功");
    }

    @Override
    public void updateUserSuc() {
        // A successful update is followed by a fresh user fetch rather than reusing mUser.
        mPersonalInfoPrestener.getUserInfo(0,0);
    }

    @Override
    public void showLoading(boolean isloading) {
        // Only hiding acts; a true value shows nothing.
        if(!isloading){
            dismissProgressTips();
        }
    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    @Override
    public void setPresenter(PersonalInfoConstact.Prestener presenter) {

    }
}
