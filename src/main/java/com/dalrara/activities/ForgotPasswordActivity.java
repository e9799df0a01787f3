/*
 * Password-reset screen: a tap on submit checks the typed email, then the network, then posts the
 * trimmed email to the backend's forgotPassword call while a progress dialog shows. The reply
 * decides what the user sees. Code "1" shows the server's message in an alert that closes the
 * screen, and any other code shows the message unless it is empty. A null body or a failed call
 * shows the generic network error.
 */
package com.dalrara.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalrara.R;
import com.dalrara.common.Preferences;
import com.dalrara.common.Utils;
import com.dalrara.models.CommonResponseModel;
import com.dalrara.retrofitApi.GetDataService;
import com.dalrara.retrofitApi.RetrofitClientInstance;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordActivity extends BaseActivity implements View.OnClickListener {
    Activity activity;

    EditText etEmailForgot;
    Button btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        activity = ForgotPasswordActivity.this;
        setLightStatusBar();

        init();
    }

    private void init() {
        etEmailForgot = findViewById(R.id.etEmailForgot);
        btnSubmit = findViewById(R.id.btnSubmit);

        //click
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                // Short-circuit order: an invalid email alerts and stops before the network check
                // runs, and the call starts only when both checks pass.
                if (isValid() && Utils.isNetworkAvailable(activity, true, false)) {
                    forgotPasswordAPI();
                }
                break;
        }
    }

    private void forgotPasswordAPI() {
        ShowProgressDialog(activity, getResources().getString(R.string.loading));
        // The stored login token goes to the client; before any login it reads as the empty
        // string.
        GetDataService service = RetrofitClientInstance.UserApiClient(Preferences.getStringName("token_login")).create(GetDataService.class);
        Call<CommonResponseModel> call = service.forgotPassword(etEmailForgot.getText().toString().trim());

        call.enqueue(new Callback<CommonResponseModel>() {
            @Override
            public void onResponse(Call<CommonResponseModel> call, Response<CommonResponseModel> response) {
                // Dismissed before any branch, so the dialog closes on every reply, whatever its
                // code.
                hideProgressDialog();
                if (response.isSuccessful()) {
                    CommonResponseModel model = response.body();
                    if (model != null) {
                        // Any code other than "1", such as "0", is treated as a refusal.
                        if (model.getResponseCode().equals("1")) {
                            // back to login once the message is read
                            Utils.showAlertWithFinish(activity, getString(R.string.app_name), model.getResponseMsg(), true);
                        } else {
                            // An empty message shows nothing and leaves the user on the form.
                            if (!model.getResponseMsg().isEmpty()) {
                                Utils.showAlert(activity,
                                        getString(R.string.app_name),
                                        model.getResponseMsg());
                            }
                        }
                    } else {
                        Utils.showAlert(activity,
                                activity.getResources().getString(R.string.app_name),
                                activity.getResources().getString(R.string.error_network));
                    }
                }
            }

            @Override
            public void onFailure(Call<CommonResponseModel> call, Throwable t) {
                // Retrofit lands here when no reply could be read, such as a dropped connection or
                // a body Gson could not parse.
                hideProgressDialog();
                Utils.showAlert(activity,
                        activity.getResources().getString(R.string.app_name),
                        activity.getResources().getString(R.string.error_network));
                t.printStackTrace();
            }
        });
    }

    private boolean isValid() {
        String email = etEmailForgot.getText().toString().trim();

        // The empty check runs first, so a blank field gets the same email error as a malformed
        // one.
        if (Utils.isEmpty(email) || !Utils.isValidEmailBOOLEAN(email)) {
            Utils.showAlert(activity, activity.getResources().getString(R.string.app_name),
                    activity.getResources().getString(R.string.error_email));
            return false;
        }
        return true;
    }
}
