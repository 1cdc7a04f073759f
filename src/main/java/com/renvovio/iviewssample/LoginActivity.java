/*
 * Login screen that requests missing runtime permissions and skips itself when App already holds a
 * user token. Otherwise the user picks a server region from NetApi's list and logs in with account
 * and password through WXDoorbellAPI. A successful login saves the returned user through App,
 * opens MainActivity and finishes this screen; a failed login shows the error and allows a new
 * try. Registration opens EmailRegisterActivity for a result whose "user" extra fills the account
 * field. The login request is bound to this activity's DESTROY event through RxLifecycle.
 */
package com.renvovio.iviewssample;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.renvovio.iviewssample.databinding.ActivityLoginBinding;
import com.renvovio.network.NetApi;
import com.renvovio.network.WXDoorbellAPI;
import com.renvovio.network.pojo.UserLoginResponseVo;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends RxAppCompatActivity implements View.OnClickListener
{

    /**
     * Set in onCreate before any view use and cleared in onDestroy.
     */
    private ActivityLoginBinding binding;
    private String TAG = "LoginActivity>>";
    /**
     * True from the start of login() until onFailed; a success finishes the activity instead.
     */
    private boolean isLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        App.showToast("in 01111");
        binding = ActivityLoginBinding.inflate(getLayoutInflater());
        App.showToast("in 01112");
        setContentView(binding.getRoot());
        App.showToast("in 01113");
        initView();
        App.showToast("in 01114");
        initEvent();
        App.showToast("in 01115");
        // Asking for permissions does not wait for an answer: checkLocalUserVo runs right after,
        // so a stored token still moves on to MainActivity.
        checkPermission();
        checkLocalUserVo();
    }

    /**
     * Collects each of the four permissions not yet granted and asks for all of them in one call
     * with request code 0. Returns false when anything was requested and true when all were
     * already granted.
     */
    private boolean checkPermission()
    {
        boolean isAllGranted = true;
        ArrayList<String> listPermission = new ArrayList<String>();

        if (ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            // 未有權限，增加這個權限到要request的清單中
            listPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
            isAllGranted=false;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)
        {
            listPermission.add(Manifest.permission.RECORD_AUDIO);
            isAllGranted= false;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            listPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            isAllGranted= false;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED)
        {
            listPermission.add(Manifest.permission.READ_PHONE_NUMBERS);
            isAllGranted= false;
        }

        if (!isAllGranted)
        {
            ActivityCompat.requestPermissions(
                    this, listPermission.toArray(new String[listPermission.size()]), 0
            );
            return false;
        }
        return true;
    }

    /**
     * A non-empty stored token counts as being logged in already.
     */
    private void checkLocalUserVo()
    {
        if (!TextUtils.isEmpty(App.getUserToken()))
        {
            startActivity(new Intent(this,MainActivity.class));
            finish();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        binding = null;
    }

    private void initEvent()
    {
        binding.tvArea.setOnClickListener(this);
        binding.btnLogin.setOnClickListener(this);
        binding.btnRegister.setOnClickListener(this);
    }

    private void initView()
    {
        // The label shows the string resource of the region currently saved in NetApi.
        binding.tvArea.setText(NetApi.getCurrentNetApiInfo().nameId);
    }

    @Override
    public void onClick(View view)
    {
        int id = view.getId();
        // Shows the region names from their string resources, with the current region preselected
        // by matching serverId. Example: if the third entry's serverId matches, checkedItem is 2;
        // if none matches, the first entry stays checked.
        if (id == R.id.tv_area)
        {
            final List<NetApi.NetApiInfo> list = NetApi.getNetApiList();
            String[] items = new String[list.size()];
            for (int i = 0; i < list.size(); i++)
            {
                items[i] = getString(list.get(i).nameId);
            }
            int checkedItem = 0;
            NetApi.NetApiInfo currentNetApiInfo = NetApi.getCurrentNetApiInfo();
            for (int i = 0; i < items.length; i++)
            {
                if (list.get(i).serverId == currentNetApiInfo.serverId)
                {
                    checkedItem=i;
                    break;
                }
            }
            new AlertDialog.Builder(this)
            .setTitle("请选择区域")
            .setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    // A choice closes the dialog, saves the region and refreshes the label
                    // straight away; Cancel changes nothing.
                    dialog.dismiss();
                    NetApi.saveCurrentNetApi(list.get(which));
                    binding.tvArea.setText(NetApi.getCurrentNetApiInfo().nameId);
                }
            })
            .setNegativeButton("取消", null)
            .show();
        }
        else if (id == R.id.btn_login)
        {
            // While a login is under way, a tap only shows this toast; a failed login clears
            // isLogin so the user can try again.
            if (isLogin)
            {
                App.showToast("正在登录");
            }
            else
            {
                login();
            }
        }
        else if (id == R.id.btn_register)
        {
            // Request code 0 matches the check in onActivityResult.
            startActivityForResult(new Intent(this, EmailRegisterActivity.class), 0);
        }
    }

    private void login()
    {
        // 设置标志位为true，表示当前正在登录
        isLogin = true;
        // The account is trimmed but the password is sent as typed. bindUntilEvent(DESTROY) ties
        // the request to the life of this activity.
        WXDoorbellAPI.getAPIInstance().userNameLogin(binding.etCount.getText().toString().trim(),
                binding.etPassword.getText().toString(), bindUntilEvent(ActivityEvent.DESTROY),
                new WXDoorbellAPI.NetWorkCallBack<UserLoginResponseVo, String>()
                {
                    @Override
                    public void onSuccess(UserLoginResponseVo user)
                    {
                        // The user is saved before MainActivity starts, and this screen finishes
                        // so Back does not return to it.
                        App.saveLocalUserVo(user);
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        finish();
                    }

                    @Override
                    public void onFailed(String error)
                    {
                        isLogin = false;
                        App.showToast(error);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 0 with RESULT_OK fills the account field, using the "user" extra that the
        // registration screen returns.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                binding.etCount.setText(data.getStringExtra("user"));
            }
        }
    }
}
