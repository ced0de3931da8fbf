/*
 * Shows the dialog for a registration rejected because the account already exists, with three ways
 * out: open LoginActivity, open ResetPasswordActivity, or cancel. Each choice finishes this
 * activity; the first two start their target first.
 */
package com.miviren.chejia.ui.piccode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.miviren.chejia.R;
import com.miviren.chejia.ui.login.LoginActivity;
import com.miviren.chejia.ui.reset.ResetPasswordActivity;

/**
 * 注册失败，账号已存在。
 */
public class RegisterAccountExistActivity extends Activity{

    private TextView txtToLogin;
    private TextView txtToReset;
    private TextView txtCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_register_account_error);

        txtToLogin = (TextView) findViewById(R.id.txt_register_to_login);
        txtToLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() after startActivity drops this dialog from the back stack, so Back from
                // the login screen does not return to it.
                Intent intent = new Intent(RegisterAccountExistActivity.this,LoginActivity.class);
                RegisterAccountExistActivity.this.startActivity(intent);
                RegisterAccountExistActivity.this.finish();
            }
        });

        txtToReset = (TextView) findViewById(R.id.txt_register_to_reset);
        txtToReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as the login option: start the reset screen, then close this dialog.
                Intent intent = new Intent(RegisterAccountExistActivity.this,ResetPasswordActivity.class);
                RegisterAccountExistActivity.this.startActivity(intent);
                RegisterAccountExistActivity.this.finish();
            }
        });

        txtCancel = (TextView) findViewById(R.id.register_error_dialog_cancel);
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel starts nothing and returns to whatever screen opened this dialog.
                RegisterAccountExistActivity.this.finish();
            }
        });
    }
}
