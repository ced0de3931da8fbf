/*
 * Shows the detail of one after-sales refund request and lets the buyer act on it. The request id
 * comes from the launch extras. The presenter loads the request, and its getAftermarket callback
 * sends the data to initData, which fills the screen. The request's status picks one fragment for
 * the status area, and those fragments call back here to reapply, withdraw, call the shop or
 * reload. The ids and shop phone saved by initData are what those callbacks use. Once a withdrawal
 * succeeds, a flag is set, and it goes back to the caller as the "isRefresh" extra when the screen
 * closes through the back key or the title bar.
 */
package com.miviren.chejia.ui.personal.refund;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.dialog.CommDialog;
import com.miviren.chejia.ui.personal.refund.bean.AfterInfo;
import com.miviren.chejia.ui.personal.refund.bean.AfterLog;
import com.miviren.chejia.ui.personal.refund.bean.Aftermarket;
import com.miviren.chejia.ui.personal.refund.bean.ItemInfo;
import com.miviren.chejia.ui.storepage.detail.PhonePopWidow;
import com.miviren.chejia.view.ReCalculateHeightListView;
import com.miviren.chejia.view.TopView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Descriptiion：退款详情<p>
 */

public class RefundDetialActivity extends BaseActivity implements View.OnClickListener,OnApplyListener,AgreeFragment.OnRefreshListener,RefoudDetialConstract.View{
    /**
     * Tag for the Log.e calls in timeFinish and onRefresh.
     */
    private static final String TAG = RefundDetialActivity.class.getName();
    /**
     * Assigned only in initData, so it stays null until the first response arrives; onClick checks
     * for that before toggling.
     */
    private ReCalculateHeightListView rlvNegotiationRecordDetial;
    private TextView tvNegotiationRecordDetial;
    private RefoudDetialPrestener mRefoudDetialPrestener;
    /**
     * Read from the launch extras; updateApply uses it to decide whether to open RefundActivity
     * before finishing.
     */
    private boolean isApplyRefound;
    /**
     * Starts as the "aftermarketId" extra and may be replaced by the id in the response; every
     * reload and the withdrawal request use this value.
     */
    private int mAftersalesId;
    /**
     * Taken from the item info of the response and passed on to RefundActivity by updateApply.
     */
    private int mOrderId,mItemOrderId;
    private View rootView;
    /**
     * Set only when the status is 7; customerService offers this number.
     */
    private String mTel;
    /**
     * Becomes true after a withdrawal succeeds and is never reset here; setResult() returns it as
     * the "isRefresh" extra.
     */
    private boolean isX5webViewFresh;
    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refund_detial;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // getTopView may return null, so the title is styled only when a bar exists.
        TopView mTopView = getTopView(false);
        if (mTopView != null){
            mTopView.setTapViewBgRes(R.color.white);
            mTopView.setTitle(getString(R.string.title_refound_detial));
            mTopView.setOnLeftListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The left button goes through setResult() so the caller gets the same result
                    // as with the back key.
                    setResult();
                }
            });
        }
        rootView = findViewById(R.id.rootView);
        FrameLayout flNegotiationRecordDetial = (FrameLayout) findViewById(R.id.flNegotiationRecordDetial);
        tvNegotiationRecordDetial = (TextView) findViewById(R.id.tvNegotiationRecordDetial);
        flNegotiationRecordDetial.setOnClickListener(this);
        // The presenter is built before the extras are read so the first load can start at once;
        // its answers come back through the View methods below.
        mRefoudDetialPrestener= new RefoudDetialPrestener(this,this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            isApplyRefound = bundle.getBoolean("isApplyRefound",false);
            mAftersalesId = bundle.getInt("aftermarketId", 0);
            // A load starts only when extras exist; without them the screen stays empty and the id
            // stays 0.
            mRefoudDetialPrestener.getAfterInfo(mAftersalesId,1);
        }
    }

    /**
     * Fills every section of the screen from one response; it runs again on each reload, which
     * replaces the status fragment and rebuilds both adapters.
     */
    private void initData(Aftermarket mAftermarket){
        if (mAftermarket != null){
            AfterInfo mAfterInfo = mAftermarket.getAfter_info();
            if (mAfterInfo != null){
                String id = mAfterInfo.getId();
                if (!TextUtils.isEmpty(id)){
                    // A response id that is not all digits makes Integer.valueOf throw a
                    // NumberFormatException.
                    mAftersalesId = Integer.valueOf(id);
                }
                long timeOut = mAfterInfo.getTimeout();
                // The countdown takes milliseconds and the response gives seconds, e.g. 3600
                // becomes 3,600,000.
                timeOut = timeOut * 1000;
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                int status = mAfterInfo.getStatus();
                ApplySucFragment mApplySucFragment;
                RefusedApplyFragment mRefusedApplyFragment;
                AgreeFragment mAgreeFragment;
                CloseApplyFragment mCloseApplyFragment;
                RefoundingFragment mRefoundingFragment;
                RefusedRefoundFragment mRefusedRefoundFragment;
                RefoundSucFragment mRefoundSucFragment;
                // Statuses 4 and 8 show the same close fragment, and 5 and 6 share one fragment
                // with different texts; any other value commits nothing, so the status area keeps
                // its previous fragment.
                switch (status){
                    case 1:
                        mApplySucFragment = new ApplySucFragment();
                        mApplySucFragment.setOnApplyListener(this);
                        ft.replace(R.id.statusContent,mApplySucFragment);
                        // commitAllowingStateLoss lets a response that arrives after the state is
                        // saved still swap the fragment without an IllegalStateException; the
                        // countdown is set up on the instance right after the commit.
                        ft.commitAllowingStateLoss();
                        mApplySucFragment.createTimeDown(timeOut);
                        mApplySucFragment.startTime();
                        break;
                    case 2:
                        mAgreeFragment = new AgreeFragment();
                        // Gives the fragment the same request id this screen reloads with.
                        mAgreeFragment.setAftersalesId(mAftersalesId);
                        mAgreeFragment.setOnRefreshListener(this);
                        mAgreeFragment.setOnApplyListener(this);
                        ft.replace(R.id.statusContent,mAgreeFragment);
                        ft.commitAllowingStateLoss();
                        mAgreeFragment.setAddress(mAfterInfo.getReceiver_address());
                        mAgreeFragment.createTimeDown(timeOut);
                        mAgreeFragment.startTime();
                        break;
                    case 3:
                        mRefusedApplyFragment = new RefusedApplyFragment();
                        mRefusedApplyFragment.setOnApplyListener(this);
                        ft.replace(R.id.statusContent,mRefusedApplyFragment);
                        ft.commitAllowingStateLoss();
                        mRefusedApplyFragment.createTimeDown(timeOut);
                        mRefusedApplyFragment.startTime();
                        break;
                    case 4:
                        mCloseApplyFragment = new CloseApplyFragment();
                        mCloseApplyFragment.setCloseReason(mAfterInfo.getClosing_reason());
                        mCloseApplyFragment.setCloseTime(mAfterInfo.getClosing_time());
                        ft.replace(R.id.statusContent,mCloseApplyFragment);
                        ft.commitAllowingStateLoss();
                        break;
                    case 5:
                        mRefoundingFragment = new RefoundingFragment();
                        mRefoundingFragment.setTitle(getString(R.string.txt_submit_suc_tips));
                        mRefoundingFragment.setTips(getString(R.string.txt_finish_refound));
                        ft.replace(R.id.statusContent,mRefoundingFragment);
                        ft.commitAllowingStateLoss();
                        break;
                    case 6:
                        mRefoundingFragment = new RefoundingFragment();
                        mRefoundingFragment.setTitle(getString(R.string.txt_agree_refound));
                        mRefoundingFragment.setTips(getString(R.string.txt_agree_refound_tips));
                        ft.replace(R.id.statusContent,mRefoundingFragment);
                        ft.commitAllowingStateLoss();
                        break;
                    case 7:
                        // The only place the shop phone is saved for customerService.
                        mTel = mAfterInfo.getShop_tel();
                        mRefusedRefoundFragment = new RefusedRefoundFragment();
                        mRefusedRefoundFragment.setOnApplyListener(this);
                        ft.replace(R.id.statusContent,mRefusedRefoundFragment);
                        ft.commitAllowingStateLoss();
                        break;
                    case 8:
                        mCloseApplyFragment = new CloseApplyFragment();
                        mCloseApplyFragment.setCloseReason(mAfterInfo.getClosing_reason());
                        mCloseApplyFragment.setCloseTime(mAfterInfo.getClosing_time());
                        ft.replace(R.id.statusContent,mCloseApplyFragment);
                        ft.commitAllowingStateLoss();
                        break;
                    case 9:
                        mRefoundSucFragment = new RefoundSucFragment();
                        mRefoundSucFragment.setDate(mAfterInfo.getCheck_refund_time());
                        // The float is turned into text by String.valueOf, e.g. 12.5f becomes
                        // "12.5".
                        mRefoundSucFragment.setRefoundMoney(String.valueOf(mAfterInfo.getMoney()));
                        ft.replace(R.id.statusContent,mRefoundSucFragment);
                        ft.commitAllowingStateLoss();
                        break;
                }
                // The following sections are filled the same way whatever the status is.
                TextView tvRefoundNo = (TextView) findViewById(R.id.tvRefoundNo);
                String aftersalesId = mAfterInfo.getAftersales_id();
                if (!TextUtils.isEmpty(aftersalesId)){
                    tvRefoundNo.setText(aftersalesId);
                }

                int serviceType = mAfterInfo.getAftersalestype();
                String service;
                // Only type 3 is shown as return and refund; every other value, including unknown
                // ones, is shown as refund only.
                if (serviceType == 3){//退货
                    service = "退货退款";
                }else{//仅退款
                    service ="仅退款";
                }
                TextView tvServicType = (TextView) findViewById(R.id.tvServicType);
                tvServicType.setText(service);

                TextView tvReason = (TextView) findViewById(R.id.tvReason);
                String reason = mAfterInfo.getType_tip();
                if (!TextUtils.isEmpty(reason)){
                    tvReason.setText(reason);
                }

                TextView tvRefoundMoney = (TextView) findViewById(R.id.tvRefoundMoney);
                float money = mAfterInfo.getMoney();
                // String.valueOf on a float always shows a decimal part, e.g. 20f shows "20.0".
                tvRefoundMoney.setText(String.valueOf(money));

                TextView tvRefoundDesc = (TextView) findViewById(R.id.tvRefoundDesc);
                String content = mAfterInfo.getContent();
                if (!TextUtils.isEmpty(content)){
                    tvRefoundDesc.setText(content);
                }else{
                    // An empty description shows "无" ("none") instead of a blank field.
                    tvRefoundDesc.setText("无");
                }

                RecyclerView rcvUploadCertificate = (RecyclerView) findViewById(R.id.rcvUploadCertificate);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                rcvUploadCertificate.setLayoutManager(linearLayoutManager);
                // A horizontal strip of proof images; a null list gives zero items through
                // getItemCount.
                rcvUploadCertificate.setAdapter(new CertificateImageAdapter(mAfterInfo.getCredentials()));

                TextView tvBackupAccount = (TextView) findViewById(R.id.tvBackupAccount);
                TextView tvBankName = (TextView) findViewById(R.id.tvBankName);
                TextView tvBankAccount = (TextView) findViewById(R.id.tvBankAccount);
                String bankName = mAfterInfo.getBank_account();
                String bankAccountTip = mAfterInfo.getBank_account_tip();
                // Both the bank name and the account tip are needed; if either is empty, all three
                // bank rows are hidden.
                if (TextUtils.isEmpty(bankName) || TextUtils.isEmpty(bankAccountTip)){
                    tvBackupAccount.setVisibility(View.GONE);
                    tvBankName.setVisibility(View.GONE);
                    tvBankAccount.setVisibility(View.GONE);
                }else{
                    tvBankName.setText(bankName);
                    tvBankAccount.setText(bankAccountTip);
                }
                List<AfterLog> afterLogList = mAfterInfo.getAfterLog();
                rlvNegotiationRecordDetial = (ReCalculateHeightListView) findViewById(R.id.rlvNegotiationRecordDetial);
                // A new adapter on each load; whether the list is visible is controlled separately
                // by onClick.
                rlvNegotiationRecordDetial.setAdapter(new NegotiationRecordDetialAdapter(afterLogList));
            }

            ItemInfo mItemInfo = mAftermarket.getItem_info();
            if (mItemInfo != null){
                mOrderId = mItemInfo.getOid();
                // These two ids, along with the request id, are what updateApply passes to
                // RefundActivity.
                mItemOrderId = mItemInfo.getOrder_item_id();
                ImageView ivGood = (ImageView) findViewById(R.id.ivGood);
                String imgSrc = mItemInfo.getPic_url();
                // If the picture fails to load, Glide shows the ic_refreshing drawable.
                Glide.with(this).load(imgSrc).error(R.drawable.ic_refreshing).into(ivGood);
                TextView tvGoodName = (TextView) findViewById(R.id.tvGoodName);
                String name = mItemInfo.getTitle();
                if (!TextUtils.isEmpty(name)){
                    tvGoodName.setText(name);
                }
                TextView tvNum = (TextView) findViewById(R.id.tvNum);
                int num = mItemInfo.getNums();
                // The quantity is shown with an x prefix, e.g. 2 becomes "x2".
                tvNum.setText("x" + num);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            // Only the negotiation-record header registers this listener.
            case R.id.flNegotiationRecordDetial:
                if (rlvNegotiationRecordDetial != null){
                    // Clicking toggles the record list; the header's selected state follows it, so
                    // its drawable can show open or closed.
                    if (!rlvNegotiationRecordDetial.isShown()){
                        tvNegotiationRecordDetial.setSelected(true);
                        rlvNegotiationRecordDetial.setVisibility(View.VISIBLE);
                    }else{
                        tvNegotiationRecordDetial.setSelected(false);
                        rlvNegotiationRecordDetial.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    @Override
    public void getAftermarket(Aftermarket aftermarket) {
        // Presenter callback with the loaded request; everything goes to initData.
        initData(aftermarket);
    }

    @Override
    public void closeApplySuc() {
        showToast("撤销申请成功");
        // The flag is set before reloading so the caller learns of the change even if the user
        // leaves at once.
        isX5webViewFresh = true;
        onRefresh();
    }

    @Override
    public void showLoading(boolean isloading) {
        // Only false does anything: it hides the progress tips shown by closeApply.
        if (!isloading){
            dismissProgressTips();
        }
    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    @Override
    public void setPresenter(RefoudDetialConstract.Prestener presenter) {

    }

    @Override
    public void updateApply() {
        // If the screen was opened from the apply flow, it simply returns; otherwise it opens
        // RefundActivity with the order, item and request ids before closing.
        if (!isApplyRefound){
            Bundle bundle = new Bundle();
            bundle.putInt("orderId",mOrderId);
            bundle.putInt("goodsId",mItemOrderId);
            bundle.putInt("aftermarketId",mAftersalesId);
            launchActivity(bundle,RefundActivity.class);
        }
        // This result carries no "isRefresh" extra, unlike setResult().
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void closeApply() {
        // The withdrawal is sent only after the user confirms; success comes back through
        // closeApplySuc.
        final CommDialog mCommDialog = new CommDialog(this);
        mCommDialog.setDialogTitle("是否撤销退款申请？撤消后退款申请将关闭");
        mCommDialog.setSubmitListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCommDialog.dismiss();
                showProgressTips("正在申请撤销中");
                mRefoudDetialPrestener.closeApply(mAftersalesId);
            }
        });
        mCommDialog.show();
    }

    @Override
    public void timeFinish() {
        Log.e(TAG,"倒计时时间到");
        // When a countdown runs out, the request is loaded again so the screen shows its new
        // status.
        mRefoudDetialPrestener.getAfterInfo(mAftersalesId,1);
    }

    @Override
    public void customerService() {
        // A one-entry list, so the selected position always indexes the shop phone saved for
        // status 7.
        final List<String> phones = new ArrayList<>();
        phones.add(mTel);
        PhonePopWidow mPhonePopWidow = new PhonePopWidow(this,phones);
        mPhonePopWidow.setOnSelectedListener(new PhonePopWidow.OnSelectedListener() {
            @Override
            public void onSelect(int position) {
                // ACTION_CALL dials straight away instead of opening the dialer, which needs the
                // CALL_PHONE permission.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phones.get(position)));
                startActivity(intent);
            }
        });
        // The phone picker appears at the bottom of the root layout.
        mPhonePopWidow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onRefresh() {
        Log.e(TAG,"刷新 。。。 ");
        mRefoudDetialPrestener.getAfterInfo(mAftersalesId,1);
    }

    /**
     * Read-only list of proof images; it takes the activity's inflater when it is built.
     */
    class CertificateImageAdapter extends RecyclerView.Adapter<CertificateImageAdapter.ViewHolder>{
        private List<String> mImgSrcList;
        private LayoutInflater mInflateer = getLayoutInflater();

        public CertificateImageAdapter(List<String> imgSrcList){
            mImgSrcList = imgSrcList;
        }
        @Override
        public CertificateImageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflateer.inflate(R.layout.list_item_certificate, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(CertificateImageAdapter.ViewHolder holder, int position) {
            // The delete icon in the shared item layout is hidden because these images can't be
            // changed here.
            holder.ivDelete.setVisibility(View.GONE);
            // The application context is used for the Glide request here, unlike the item picture
            // in initData.
            Glide.with(getApplicationContext()).load(mImgSrcList.get(position)).error(R.drawable.ic_refreshing).into(holder.ivCertificateImg);
        }

        @Override
        public int getItemCount() {
            return mImgSrcList != null ? mImgSrcList.size() : 0;
        }

        class ViewHolder extends RecyclerView.ViewHolder{
            ImageView ivCertificateImg,ivDelete;

            public ViewHolder(View itemView) {
                super(itemView);
                ivCertificateImg = (ImageView) itemView.findViewById(R.id.ivCertificateImg);
                ivDelete = (ImageView) itemView.findViewById(R.id.ivDelete);
            }
        }
    }

    /**
     * Lists the negotiation log inside the height-recalculating list view in the collapsible
     * section.
     */
    class NegotiationRecordDetialAdapter extends BaseAdapter{
        private List<AfterLog> mAfterLogList;
        private LayoutInflater mInflater = getLayoutInflater();

        public NegotiationRecordDetialAdapter(List<AfterLog> afterLogList) {
            mAfterLogList = afterLogList;
        }

        @Override
        public int getCount() {
            return mAfterLogList != null ? mAfterLogList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Called only for positions below getCount, so the list is non-null here.
            return mAfterLogList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder;
            // Recycled rows reuse the holder stored in the view's tag instead of searching for
            // child views again.
            if (convertView == null){
                mViewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.list_item_negotiation_record,parent,false);
                mViewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
                mViewHolder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
                mViewHolder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
                convertView.setTag(mViewHolder);
            }else{
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            AfterLog mAfterLog = mAfterLogList.get(position);
            // Type picks the title icon; any other value leaves the drawable null, which clears an
            // icon left on a recycled row.
            int type = mAfterLog.getType();
            //1;//系统,2;//买家,3;//商家
            Drawable mDrawable = null;
            if (type == 1){
                mDrawable = getResources().getDrawable(R.drawable.icon_refound_system);
                mDrawable.setBounds(0,0,mDrawable.getMinimumWidth(),mDrawable.getMinimumHeight());
            }else if (type == 2){
                mDrawable = getResources().getDrawable(R.drawable.icon_refound_self);
                mDrawable.setBounds(0,0,mDrawable.getMinimumWidth(),mDrawable.getMinimumHeight());
            }else if (type == 3){
                mDrawable = getResources().getDrawable(R.drawable.icon_refound_business);
                mDrawable.setBounds(0,0,mDrawable.getMinimumWidth(),mDrawable.getMinimumHeight());
            }
            //这一步必须要做,否则不会显示.
            mViewHolder.tvTitle.setCompoundDrawables(mDrawable, null, null, null);
            // Joining with "" turns the type text and creation time into strings whatever their
            // types.
            mViewHolder.tvTitle.setText(""+mAfterLog.getTypestr());
            mViewHolder.tvDate.setText("" + mAfterLog.getCreated());
            String logtxt = mAfterLog.getLogtxt();
            if (!TextUtils.isEmpty(logtxt)) {
                // Literal backslash-n sequences in the log text become real line breaks, e.g.
                // "a\\nb" shows on two lines.
                logtxt = logtxt.replace("\\n","\n");
                mViewHolder.tvContent.setText(logtxt);
            }else{
                // Clears text left over from a recycled row.
                mViewHolder.tvContent.setText("");
            }
            return convertView;
        }

        class ViewHolder{
            TextView tvTitle,tvDate,tvContent;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled, and it goes through setResult(); other keys return false
        // without calling the superclass.
        boolean key = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                setResult();
                key = true;
                break;
        }
        return key;
    }
    /**
     * Common exit for the back key and the title bar: returns RESULT_OK with the "isRefresh" flag,
     * then finishes.
     */
    private void setResult(){
        Intent data = new Intent();
        data.putExtra("isRefresh",isX5webViewFresh);
        setResult(RESULT_OK,data);
        finish();
    }
}
