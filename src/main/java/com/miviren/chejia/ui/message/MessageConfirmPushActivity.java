/*
 * Shows the screen where a prepared message is confirmed before it is pushed. The screen has a
 * titled header, the message's time, logo and title views, and a button that opens a confirmation
 * dialog. The presenter is created with this activity as both its context and its view. When
 * confirmPush is called, the activity opens the push success screen and closes itself. Errors are
 * shown as toasts, and showLoading does nothing.
 */
package com.miviren.chejia.ui.message;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.view.TopView;

public class MessageConfirmPushActivity extends BaseActivity implements MessageConfirmPushContract.View {

    private MessageConfirmPushPresenter presenter;
    private TextView tvMessageTime;
    private ImageView ivMessageManageLogo;
    private TextView tvMessageTitle;
    private Button btnConfirmPush;
    private Dialog myDialog;
    /**
     * Request code used when opening the success screen from confirmPush.
     */
    private static final  int TO_PUSH_FINISH = 0x0064;


    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_confirm_push;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // getTopView may return null, so the header is titled and coloured only when it exists.
        TopView mTopView =getTopView(true);
        if(mTopView!=null){
            mTopView.setTitle(getString(R.string.confirm_push_message));
            mTopView.setTapViewBgRes(R.color.white);
        }

        // Built before the views are looked up; the presenter only stores this activity.
        presenter = new MessageConfirmPushPresenter(this, this);
        tvMessageTime = (TextView) findViewById(R.id.tvMessageTime);
        ivMessageManageLogo = (ImageView) findViewById(R.id.ivMessageManageLogo);
        tvMessageTitle = (TextView) findViewById(R.id.tvMessageTitle);
        btnConfirmPush = (Button) findViewById(R.id.btnConfirmPush);
        btnConfirmPush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });

    }

    @Override
    public void confirmPush() {
        // 推送成功
        Intent intent = new Intent(this, MessagePushSuccessActivity.class);
        // Starts the success screen, then finishes this activity right away.
        startActivityForResult(intent,TO_PUSH_FINISH);
        finish();
    }

    @Override
    public void showLoading(boolean isloading) {

    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    @Override
    public void setPresenter(MessageConfirmPushContract.Presenter presenter) {

    }

    private void showDialog() {
        // A new dialog is built on each click, using the customDialog style.
        myDialog = new Dialog(this, R.style.customDialog);
        myDialog.show();
        // The views below are looked up after setContentView on the dialog window. Looking them up
        // earlier would find nothing from this layout.
        myDialog.getWindow().setContentView(R.layout.dialog_add_product_sort);

        TextView tvCreateSortTittle = (TextView) myDialog.findViewById(R.id.tvCreateSortTittle);
        tvCreateSortTittle.setText(getString(R.string.operation_confirm_label));
        tvCreateSortTittle.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_dialog_del_warm), null, null, null);
        LinearLayout llDialogInputLayout = (LinearLayout) myDialog.findViewById(R.id.llDialogInputLayout);
        // The layout has an input row and a text row. Hiding the first and showing the second
        // turns it into a plain confirmation message.
        llDialogInputLayout.setVisibility(View.GONE);

        TextView tvSortDialogContent = (TextView) myDialog.findViewById(R.id.tvSortDialogContent);
        tvSortDialogContent.setVisibility(View.VISIBLE);
        tvSortDialogContent.setText(getString(R.string.operation_confirm_tip));

        TextView tvCreateSortCancel = (TextView) myDialog.findViewById(R.id.tvCreateSortCancel);
        tvCreateSortCancel.setText(getString(R.string.cancel_btn));
        tvCreateSortCancel.setTextColor(getResources().getColor(R.color.font_color_666));
        tvCreateSortCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog.
                myDialog.dismiss();
            }
        });

        TextView tvCreateSortConfirm = (TextView) myDialog.findViewById(R.id.tvCreateSortConfirm);
        tvCreateSortConfirm.setText(getString(R.string.confirm_btn));
        tvCreateSortConfirm.setTextColor(getResources().getColor(R.color.textColor));

        tvCreateSortConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }


    /**
     * Only forwards to the base class; no request code is handled here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
