/*
 * Collects an email, a code and a password, and talks to WXDoorbellAPI in two steps. btn_captcha
 * asks the server to mail a code to the trimmed email. btn_register then sends a RegisterVo
 * holding the email, the password, the package name as apikey and the trimmed code. Both calls are
 * bound to the DESTROY event, so rxlifecycle ends the stream once the screen is gone. Every reply
 * text is toasted.
 */
package com.renvovio.iviewssample;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.renvovio.network.WXDoorbellAPI;
import com.renvovio.network.pojo.RegisterVo;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

/**
 * Registers an account by email: the server mails a code, which comes back with the password.
 * On success the email is returned to LoginActivity as the extra "user".
 */
public class EmailRegisterActivity extends RxAppCompatActivity implements View.OnClickListener {

    private EditText etEmail;
    private EditText etCaptcha;
    private EditText etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_register);
        etEmail = findViewById(R.id.et_email);
        etCaptcha = findViewById(R.id.et_captcha);
        etPassword = findViewById(R.id.et_password);
        findViewById(R.id.btn_captcha).setOnClickListener(this);
        findViewById(R.id.btn_register).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Read on every click, back included. It is trimmed, so a stray space reaches neither the
        // server nor the returned extra.
        final String email = etEmail.getText().toString().trim();
        if (id == R.id.btn_captcha) {
            WXDoorbellAPI.getAPIInstance().requestRegisterEmailCaptcha(email, getPackageName(), WXDoorbellAPI.ZH,
                    bindUntilEvent(ActivityEvent.DESTROY), App::showToast);
        } else if (id == R.id.btn_register) {
            RegisterVo vo = new RegisterVo();
            vo.setEmail(email);
            // The password is taken as typed and not trimmed, so leading or trailing spaces are
            // part of it.
            vo.setPassword(etPassword.getText().toString());
            vo.setApikey(getPackageName());
            vo.setCode(etCaptcha.getText().toString().trim());
            WXDoorbellAPI.getAPIInstance().registerByEmail(vo, bindUntilEvent(ActivityEvent.DESTROY), result -> {
                App.showToast(result);
                // Only the exact MESSAGE_SUCCESS text closes the screen; any other reply leaves
                // the form filled for another try.
                if (WXDoorbellAPI.MESSAGE_SUCCESS.equals(result)) {
                    setResult(RESULT_OK, new Intent().putExtra("user", email));
                    finish();
                }
            });
        } else {
            // btn_back, and any other clicked view, ends the screen without setResult, so the
            // caller receives RESULT_CANCELED.
            finish();
        }
    }
}
