/*
 * Lets the user enter a payment amount and an optional remark, asks the presenter to create a
 * payment QR code from them, and hands the result back to the screen that started this one. The
 * amount field's watcher re-parses moneyCount on every edit and warns when it passes 50000. The
 * remark dialog keeps remarkContent in step with its text and copies confirmed text onto the
 * screen. The finish button sends both values to SetAmountOfMoneyPresenter.qrcodeOrderPay. Success
 * comes back through returnQrCodeInfo, which packs amount, remark, QR URL and order id into the
 * result Intent and closes the screen; failures reach showError as a toast.
 */
package com.miviren.chejia.ui.personal.aftermarket.collection;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.ui.verification.bean.QRCodePay;
import com.miviren.chejia.view.TopView;

/**
 * 设置支付金额和备注信息
 */
public class SetAmountOfMoneyActivity extends BaseActivity implements View.OnClickListener, SetAmountOfMoneyContract.View {

    /**
     * Extra key under which the SetAmountOfMoneyParam is put into the result Intent, so the
     * calling screen must read it with this same key.
     */
    public static final String AMOUNT_OF_MONEY = "amountOfMoney";
    private SetAmountOfMoneyPresenter presenter;
    private EditText etInputMoneyCount,tvAddRemarkContent;
    private TextView btnSetMoneyCountFinish, tvAddRemarkInfo,tvAddRemarkConfirm,tvAddRemarkCancel;
    private TextView tvRemarkInformation;
    private Dialog myDialog;
    private ImageView ivDeleteRemarkContent;
    /**
     * Remark sent with the payment request. It stays null until the remark dialog's watcher first
     * runs.
     */
    private String remarkContent;
    /**
     * Last amount parsed from etInputMoneyCount, sent as-is by the finish button. It is 0 for an
     * empty field.
     */
    private float moneyCount;

    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_money_count;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        TopView mTopView = getTopView(true);
        if (mTopView != null) {
            mTopView.setTitle(R.string.collection_set_money_count);
            mTopView.setTapViewBgRes(R.color.white);
            mTopView.setOnRightListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

        }

        // The presenter gets this activity as both its Context and its view, so its network
        // callbacks call back into returnQrCodeInfo and showError here.
        presenter = new SetAmountOfMoneyPresenter(this, this);
        etInputMoneyCount = (EditText) findViewById(R.id.etInputMoneyCount);
        etInputMoneyCount.addTextChangedListener(textWatcher);
        tvRemarkInformation = (TextView) findViewById(R.id.tvRemarkInformation);
        tvAddRemarkInfo = (TextView) findViewById(R.id.tvAddRemarkInfo);
        tvAddRemarkInfo.setOnClickListener(this);
        btnSetMoneyCountFinish = (TextView) findViewById(R.id.btnSetMoneyCountFinish);
        btnSetMoneyCountFinish.setOnClickListener(this);
    }

    /**
     * Built as a field initializer, so it already exists when initView attaches it to
     * etInputMoneyCount.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        // Re-reads the whole field after every edit. An empty or unparsable field resets
        // moneyCount to 0.
        @Override
        public void afterTextChanged(Editable editable) {
            String money = etInputMoneyCount.getText().toString();
            moneyCount = 0;
            if (!TextUtils.isEmpty(money)) {
                try {
                    moneyCount = Float.valueOf(money);
                } catch (NumberFormatException e) {
                    return;
                }
                // Only strictly greater values trigger the warning: "50000" passes, while
                // "50000.01" or "50001" opens the dialog. A new dialog opens on each edit that
                // stays above the limit, so typing "600000" opens one at "60000" and another at
                // "600000".
                if (moneyCount > 50000) {
                    final Dialog dialog = new Dialog(SetAmountOfMoneyActivity.this, R.style.customDialog);
                    dialog.show();
                    dialog.getWindow().setContentView(R.layout.dialog_set_money_beyond);
                    TextView tvContent = dialog.findViewById(R.id.tvCommonContent);
                    tvContent.setText(getString(R.string.input_money_beyond_error));
                    TextView tvConfirm = dialog.findViewById(R.id.tvConfirm);
                    tvConfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Replacing the text runs this watcher again, which re-parses the
                            // field and resets moneyCount from the new text.
                            etInputMoneyCount.setText(getString(R.string.empty_list));
                            dialog.dismiss();
                        }
                    });
                }
            }
        }
    };

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.tvAddRemarkInfo:
                // A new dialog and new listeners are built on every click, and the remark view
                // fields are re-pointed at that dialog's views.
                myDialog = new Dialog(this, R.style.customDialog);
                myDialog.show();
                myDialog.getWindow().setContentView(R.layout.dialog_set_money_add_remark);
                tvAddRemarkContent = (EditText) myDialog.findViewById(R.id.tvAddRemarkContent);
                ivDeleteRemarkContent = (ImageView) myDialog.findViewById(R.id.ivDeleteRemarkContent);
                tvAddRemarkContent.setFocusable(true);
                tvAddRemarkContent.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // remarkContent follows every keystroke in the dialog, not only confirmed
                        // text. Cancelling the dialog restores the shown remark.
                        remarkContent = tvAddRemarkContent.getText().toString();
                        if (!TextUtils.isEmpty(remarkContent)) {
                            ivDeleteRemarkContent.setVisibility(View.VISIBLE);
                        } else {
                            ivDeleteRemarkContent.setVisibility(View.GONE);
                        }
                    }
                });
                ivDeleteRemarkContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tvAddRemarkContent.setText(getString(R.string.empty_list));
                    }
                });
                tvAddRemarkCancel = (TextView) myDialog.findViewById(R.id.tvAddRemarkCancel);
                tvAddRemarkCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myDialog.cancel();
                    }
                });
                // The cancel button and the back key both restore the shown remark.
                myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        remarkContent = tvRemarkInformation.getVisibility() == View.VISIBLE
                                ? tvRemarkInformation.getText().toString() : null;
                    }
                });
                tvAddRemarkConfirm = (TextView) myDialog.findViewById(R.id.tvAddRemarkConfirm);
                tvAddRemarkConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A non-empty remark is copied to tvRemarkInformation, which is made
                        // visible. The add button is relabelled with the update text and its
                        // compound drawables are cleared. An empty remark only closes the dialog
                        // and leaves the shown remark views as they were.
                        if (!TextUtils.isEmpty(remarkContent)) {
                            tvRemarkInformation.setVisibility(View.VISIBLE);
                            tvRemarkInformation.setText(remarkContent);
                            tvAddRemarkInfo.setText(getString(R.string.update_btn));
                            tvAddRemarkInfo.setCompoundDrawables(null, null, null, null);
                            myDialog.dismiss();
                        } else {
                            myDialog.dismiss();
                        }
                    }
                });

                break;
            case R.id.btnSetMoneyCountFinish:
                // Sends whatever moneyCount holds, including 0 for an empty field. This screen
                // does no further checks before the request.
                presenter.qrcodeOrderPay(moneyCount, remarkContent);
                break;
            default:
                break;
        }
    }

    @Override
    public void returnQrCodeInfo(QRCodePay qrCodePay) {
        // A null result leaves the screen open and sets no result.
        if (qrCodePay != null) {
            SetAmountOfMoneyParam param = new SetAmountOfMoneyParam();
            // The amount returned to the caller is the raw field text, not the float that was
            // sent. For example, "12.50" goes back as "12.50", while 12.5 was sent in the request.
            if (!TextUtils.isEmpty(etInputMoneyCount.getText().toString())) {
                param.setMoneyCount(etInputMoneyCount.getText().toString());
            }
            if (!TextUtils.isEmpty(remarkContent)) {
                param.setRemarkContent(remarkContent);
            }
            if (!TextUtils.isEmpty(qrCodePay.getQrcode_pay_url())) {
                param.setQrCodeUrl(qrCodePay.getQrcode_pay_url());
            }
            if (param != null) {
                Intent intent = new Intent();
                intent.putExtra(AMOUNT_OF_MONEY, param);
                if(!TextUtils.isEmpty(qrCodePay.getOrder_id())){
                    // The order id goes in a separate string extra, and only when it is non-empty.
                    intent.putExtra("intent_key_id",qrCodePay.getOrder_id());
                }
                // RESULT_OK together with finish() delivers the Intent to whoever started this
                // activity for a result.
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void showLoading(boolean isloading) {

    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    @Override
    public void setPresenter(SetAmountOfMoneyContract.Presenter presenter) {

    }
}
