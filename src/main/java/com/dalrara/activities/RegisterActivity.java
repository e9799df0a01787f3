/*
 * Sign-up screen: the country spinner is filled from Utils.listCountry. A tap on register
 * validates the form in a fixed order, checks the network, then posts first name, last name,
 * email, referral email, the selected country's name and the password passed through Utils.getMD5.
 * A reply with code "1" shows the server's message in an alert that closes the screen. Other codes
 * show a non-empty message, and a null body or a failed call shows the generic network error.
 */
package com.dalrara.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalrara.R;
import com.dalrara.adapters.CountrySpinnerAdapter;
import com.dalrara.common.Preferences;
import com.dalrara.common.Utils;
import com.dalrara.models.CountryModel;
import com.dalrara.models.loginApi.LoginResponseModel;
import com.dalrara.retrofitApi.GetDataService;
import com.dalrara.retrofitApi.RetrofitClientInstance;
import com.dalrara.view.CustomSpinner;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    Activity activity;

    EditText etFirstName, etLastName, etEmailRegister, etRefEmail, etPasswordRegister;
    CustomSpinner spCountry;
    Button btnRegister;

    /**
     * Starts empty and is replaced in init; the spinner's adapter is built from the same list, so
     * a spinner position indexes it directly.
     */
    ArrayList<CountryModel> lstCountry = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        activity = RegisterActivity.this;
        setLightStatusBar();

        init();
    }

    private void init() {
        etFirstName = findViewById(R.id.etFirstName);
        etLastName = findViewById(R.id.etLastName);
        etEmailRegister = findViewById(R.id.etEmailRegister);
        etRefEmail = findViewById(R.id.etRefEmail);
        etPasswordRegister = findViewById(R.id.etPasswordRegister);
        spCountry = findViewById(R.id.spCountry);
        btnRegister = findViewById(R.id.btnRegister);

        lstCountry = Utils.listCountry(activity);
        spCountry.setAdapter(new CountrySpinnerAdapter(activity, lstCountry));

        //click
        btnRegister.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnRegister:
                // Validation alerts come first; the network check runs only on a valid form.
                if (isValid() && Utils.isNetworkAvailable(activity, true, false)) {
                    signUpAPI();
                }
                break;
        }
    }

    private void signUpAPI() {
        ShowProgressDialog(activity, getResources().getString(R.string.loading));
        // Uses the saved login token, which reads as the empty string before any login.
        GetDataService service = RetrofitClientInstance.UserApiClient(Preferences.getStringName("token_login")).create(GetDataService.class);
        Call<LoginResponseModel> call = service.signUp(etFirstName.getText().toString().trim(),
                etLastName.getText().toString().trim(),
                etEmailRegister.getText().toString().trim(),
                etRefEmail.getText().toString().trim(),
                lstCountry.get(spCountry.getSelectedItemPosition()).getName(),
                Utils.getMD5(etPasswordRegister.getText().toString().trim()));

        call.enqueue(new Callback<LoginResponseModel>() {
            @Override
            public void onResponse(Call<LoginResponseModel> call, Response<LoginResponseModel> response) {
                // Closed before any branch, so the dialog goes on every reply.
                hideProgressDialog();
                if (response.isSuccessful()) {
                    LoginResponseModel model = response.body();
                    if (model != null) {
                        // Only "1" counts as success; the reply's data object is not read here.
                        if (model.getResponseCode().equals("1")) {
                            // back to login once the message is read
                            Utils.showAlertWithFinish(activity, getString(R.string.app_name), model.getResponseMsg(), true);
                        } else {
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
            public void onFailure(Call<LoginResponseModel> call, Throwable t) {
                hideProgressDialog();
                // Reached when no reply could be read, such as a dropped connection or an
                // unparsable body.
                Utils.showAlert(activity,
                        activity.getResources().getString(R.string.app_name),
                        activity.getResources().getString(R.string.error_network));
                t.printStackTrace();
            }
        });
    }

    /**
     * Checks stop at the first failure and show one alert each, in this order: names, email,
     * referral email, then password presence and length.
     */
    private boolean isValid() {
        String email = etEmailRegister.getText().toString().trim();
        String refEmail = etRefEmail.getText().toString().trim();
        String password = etPasswordRegister.getText().toString().trim();

        // Both names must be non-empty; either one blank gives the same name error.
        if (Utils.isEmpty(etFirstName.getText()) || Utils.isEmpty(etLastName.getText())) {
            Utils.showAlert(activity, activity.getResources().getString(R.string.app_name),
                    activity.getResources().getString(R.string.error_name));
            return false;
        } else if (Utils.isEmpty(email) || !Utils.isValidEmailBOOLEAN(email)) {
            Utils.showAlert(activity, activity.getResources().getString(R.string.app_name),
                    activity.getResources().getString(R.string.error_email));
            return false;
        } else if (!refEmail.isEmpty() && !Utils.isValidEmailBOOLEAN(refEmail)) {
            Utils.showAlert(activity, activity.getResources().getString(R.string.app_name),
                    activity.getResources().getString(R.string.error_ref_email));
            return false;
        } else if (Utils.isEmpty(password)) {
            Utils.showAlert(activity, activity.getResources().getString(R.string.app_name),
                    activity.getResources().getString(R.string.error_password));
            return false;
        } else if (password.length() < 5) {
            Utils.showAlert(activity, activity.getResources().getString(R.string.app_name),
                    activity.getResources().getString(R.string.error_password_length));
            return false;
        }
        return true;
    }
}
