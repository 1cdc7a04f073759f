/*
 * Shows the temporary passwords for one device ID, passed in as the "UID" extra, as a list and
 * keeps that list up to date. onCreate wires the back and add controls, makes item taps open the
 * detail screen, and fetches the list once. getPasswordList makes the request on an IO thread and
 * hands the response to the adapter on the main thread. The add screen and the detail screen are
 * both launched through the same result launcher, so when either one finishes with RESULT_OK the
 * list is fetched again.
 */
package com.renvovio.iviewssample.password;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.RecyclerView;

import com.renvovio.iviewssample.App;
import com.renvovio.iviewssample.R;
import com.renvovio.network.NetModel;
import com.renvovio.network.RetrofitServiceManager;
import com.renvovio.network.WXDoorbellAPI;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class PasswordListActivity extends RxAppCompatActivity implements View.OnClickListener {
    private Button btn_back;
    private TextView tv_add;
    private RecyclerView rv;
    private PasswordAdapter passwordAdapter;
    /**
     * Device ID from the launching intent, sent with every list request and passed on to the add
     * screen. It comes from getStringExtra, so it is null when the extra is absent.
     */
    private String uid="";
    private ActivityResultLauncher<Intent> startAddActivity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_list);
        Intent it=getIntent();
        uid=it.getStringExtra("UID");
        btn_back=findViewById(R.id.btn_back);
        tv_add=findViewById(R.id.tv_add);
        rv=findViewById(R.id.rv);

        btn_back.setOnClickListener(this);
        tv_add.setOnClickListener(this);


        passwordAdapter=new PasswordAdapter();
        // A tap opens the detail screen with the whole entity as a Serializable extra. Launching
        // through startAddActivity means a delete or rename there, which returns RESULT_OK,
        // reloads this list. The launcher is assigned a few lines below, before any tap can
        // happen.
        passwordAdapter.setOnItemClickListener(new PasswordAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, PasswordEntity entity) {
                Intent intent = new Intent(PasswordListActivity.this, ShowPasswordActivity.class);
                intent.putExtra("VALUE",entity);
                startAddActivity.launch(intent);
            }
        });
        rv.setAdapter(passwordAdapter);

        // Registered during onCreate because the Activity Result API needs registration before the
        // activity starts. Any other result code, such as the user backing out, leaves the list as
        // it is.
        startAddActivity=registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if(result.getResultCode()== RESULT_OK){
                    getPasswordList();
                }
            }
        });

        getPasswordList();
    }

    /**
     * Fetches the list for uid using the stored user token. The DESTROY binding ends the
     * subscription when the activity is destroyed, so no response reaches the adapter after that.
     * A failed request only shows a toast and keeps the rows already on screen.
     */
    private void getPasswordList(){
        RetrofitServiceManager.getInstance().getApi().getTempPasswordList(WXDoorbellAPI.getHeader(App.getUserToken()),uid,"app")
                .subscribeOn(Schedulers.io())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NetModel<TempPasswordResultData>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(NetModel<TempPasswordResultData> o) {
                        if(passwordAdapter!=null){
                            // The adapter receives the whole NetModel wrapper, not only the list
                            // inside it.
                            passwordAdapter.setData(o);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        App.showToast("请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.btn_back){
            this.finish();
        }else if(view.getId()==R.id.tv_add){
            // The add screen gets the same device ID and shares the result launcher, so a
            // successful add triggers a reload.
            Intent it=new Intent(this,AddPasswordActivity.class);
            it.putExtra("UID",uid);
            startAddActivity.launch(it);
        }
    }
}
