/*
 * Collects an email and password, checks them locally, and when the form is valid and the network
 * check passes, posts them to the login endpoint through Retrofit. A response code of "1" stores
 * the returned login details, user id and token in Preferences and replaces the whole task with
 * HomeActivity. Code "2" opens a dialog whose positive button calls resendConfirmation with the
 * same email field, and other codes show the server message when it is non-empty. Both network
 * methods share the BaseActivity progress dialog: each shows it before enqueueing and hides it
 * first in both callbacks.
 */
package com.dalrara.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrara.R;
import com.dalrara.common.Preferences;
import com.dalrara.common.Utils;
import com.dalrara.models.CommonResponseModel;
import com.dalrara.models.loginApi.LoginDataModel;
import com.dalrara.models.loginApi.LoginResponseModel;
import com.dalrara.retrofitApi.GetDataService;
import com.dalrara.retrofitApi.RetrofitClientInstance;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Kept as this activity so anonymous callbacks and dialog listeners can pass it as their
     * context.
     */
    Activity activity;

    EditText etEmailLogin, etPasswordLogin;
    TextView tvForgot;
    Button btnLogin, btnSignUp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        activity = LoginActivity.this;
        setLightStatusBar();

        init();
    }

    /**
     * Must run after setContentView, because findViewById resolves against the inflated
     * activity_login layout; this activity is the single click handler for all three controls.
     */
    private void init() {
        etEmailLogin = findViewById(R.id.etEmailLogin);
        etPasswordLogin = findViewById(R.id.etPasswordLogin);
        tvForgot = findViewById(R.id.tvForgot);

        btnLogin = findViewById(R.id.btnLogin);
        btnSignUp = findViewById(R.id.btnSignUp);

        //click
        tvForgot.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        btnSignUp.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // isValid runs before the network check, so a bad form shows its own alert without
        // touching connectivity, and the && short-circuit means loginAPI runs only when both pass.
        switch (v.getId()) {
            case R.id.btnLogin:
                if (isValid() && Utils.isNetworkAvailable(activity, true,false)) {
                    loginAPI();
                }
                break;
            case R.id.tvForgot:
                startActivity(new Intent(activity,ForgotPasswordActivity.class));
                break;
            case R.id.btnSignUp:
                startActivity(new Intent(activity, RegisterActivity.class));
                break;
        }
    }

    private void loginAPI(){
        ShowProgressDialog(activity, getResources().getString(R.string.loading));
        // The client is built with the token_login value stored at this moment, which a successful
        // login overwrites below.
        GetDataService service = RetrofitClientInstance.UserApiClient(Preferences.getStringName("token_login")).create(GetDataService.class);
        // Email and password are trimmed as in isValid; the password is passed through
        // Utils.getMD5, and the platform string "android" and the stored firebase device token go
        // with it.
        Call<LoginResponseModel> call = service.login(etEmailLogin.getText().toString().trim(),
                Utils. getMD5(etPasswordLogin.getText().toString().trim()),
                "android",
                Preferences.getStringName("device_token_firebase"));

        call.enqueue(new Callback<LoginResponseModel>() {
            @Override
            public void onResponse(Call<LoginResponseModel> call, Response<LoginResponseModel> response) {
                // Hidden before any branching so the dialog is dismissed on every path, including
                // a non-2xx status.
                hideProgressDialog();
                if (response.isSuccessful()) {
                    LoginResponseModel model = response.body();
                    if(model != null){
                        // Response codes are compared as strings; on "1" the toast shows before
                        // data is checked, so a null data block still toasts but does not
                        // navigate.
                        if (model.getResponseCode().equals("1")) {
                            Utils.ShowToastNormal(activity, model.getResponseMsg());

                            LoginDataModel loginDataModel = model.getData();
                                if (loginDataModel != null) {
                                    // The full login object is stored first; SplashActivity checks
                                    // Preferences.GetLoginObject() to decide whether to skip this
                                    // screen, and the new token_login is used by later API
                                    // clients.
                                    Preferences.SetLoginDetails(loginDataModel);
                                    Preferences.SetStringName("USERS_ID", loginDataModel.getUser_id());
                                    Preferences.SetStringName("token_login", loginDataModel.getToken());

                                    startActivity(new Intent(activity,HomeActivity.class));
                                    // finishAffinity closes this activity and the ones below it in
                                    // the task, so Back from HomeActivity does not return to
                                    // login.
                                    finishAffinity();
                                }
                        }
                        else if (model.getResponseCode().equals("2")) {
                            // Only the positive re-send button has a listener. It rechecks the
                            // network and then calls resendConfirmation, which reads the email
                            // field as it is at tap time.
                            Utils.showCustomDialog(activity,
                                    activity.getResources().getString(R.string.app_name),
                                    model.getResponseMsg(),
                                    activity.getResources().getString(R.string.re_send),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if(Utils.isNetworkAvailable(activity,true,false))
                                            {
                                                resendConfirmation();
                                            }
                                        }
                                    },
                                    activity.getResources().getString(R.string.cancel),
                                    null,
                                    false,true);
                        }
                        else {
                            // An empty message is skipped, so such a response only dismisses the
                            // progress dialog.
                            if (!model.getResponseMsg().isEmpty()) {
                                Utils.showAlert(activity,
                                        getString(R.string.app_name),
                                        model.getResponseMsg());
                            }
                        }
                    }
                    else{
                        // A successful status with no parsed body is reported with the generic
                        // network error text.
                        Utils.showAlert(activity,
                                activity.getResources().getString(R.string.app_name),
                                activity.getResources().getString(R.string.error_network));
                    }
                }
            }
            @Override
            public void onFailure(Call<LoginResponseModel> call, Throwable t) {
                // Transport or conversion failures hide the progress dialog and show the generic
                // network error; the stack trace only goes to the log.
                hideProgressDialog();
                Utils.showAlert(activity,
                        activity.getResources().getString(R.string.app_name),
                        activity.getResources().getString(R.string.error_network));
                t.printStackTrace();
            }
        });
    }

    /**
     * Follows the same show, enqueue and hide pattern as loginAPI, but sends only the trimmed
     * email to resendConfirm. Success shows the server message, and other codes show it only when
     * it is non-empty.
     */
    private void resendConfirmation() {
        ShowProgressDialog(activity, getResources().getString(R.string.loading));
        GetDataService service = RetrofitClientInstance.UserApiClient(Preferences.getStringName("token_login")).create(GetDataService.class);
        Call<CommonResponseModel> call = service.resendConfirm(etEmailLogin.getText().toString().trim());

        call.enqueue(new Callback<CommonResponseModel>() {
            @Override
            public void onResponse(Call<CommonResponseModel> call, Response<CommonResponseModel> response) {
                hideProgressDialog();
                if (response.isSuccessful()) {
                    CommonResponseModel model = response.body();
                    if(model != null){
                        if (model.getResponseCode().equals("1")) {
                            Utils.showAlert(activity,
                                    getString(R.string.app_name),
                                    model.getResponseMsg());
                        }
                        else {
                            if (!model.getResponseMsg().isEmpty()) {
                                Utils.showAlert(activity,
                                        getString(R.string.app_name),
                                        model.getResponseMsg());
                            }
                        }
                    }
                    else{
                        Utils.showAlert(activity,
                                activity.getResources().getString(R.string.app_name),
                                activity.getResources().getString(R.string.error_network));
                    }
                }
            }
            @Override
            public void onFailure(Call<CommonResponseModel> call, Throwable t) {
                hideProgressDialog();
                Utils.showAlert(activity,
                        activity.getResources().getString(R.string.app_name),
                        activity.getResources().getString(R.string.error_network));
                t.printStackTrace();
            }
        });
    }

    /**
     * Checks for an empty email, then the email format, then an empty password, then the password
     * length. It stops at the first failure with one alert, so the user sees one problem at a
     * time. An empty email and a malformed one share the error_email text.
     */
    private boolean isValid() {
        String email = etEmailLogin.getText().toString().trim();
        String password = etPasswordLogin.getText().toString().trim();

        if (Utils.isEmpty(email)) {
            Utils.showAlert(activity, activity.getResources().getString(R.string.app_name),
                    activity.getResources().getString(R.string.error_email));
            return false;
        } else if (!Utils.isValidEmailBOOLEAN(email)) {
            Utils.showAlert(activity, activity.getResources().getString(R.string.app_name),
                    activity.getResources().getString(R.string.error_email));
            return false;
        }
        else if (Utils.isEmpty(password)) {
            Utils.showAlert(activity, activity.getResources().getString(R.string.app_name),
                    activity.getResources().getString(R.string.error_password));
            return false;
        } else if(etPasswordLogin.length() < 5){
            Utils.showAlert(activity, activity.getResources().getString(R.string.app_name),
                    activity.getResources().getString(R.string.error_password_length));
            return false;
        }
        return true;
    }
}
