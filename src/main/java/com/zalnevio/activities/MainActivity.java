/*
 * Login screen. It validates a mobile number and password, checks connectivity, then sends both
 * through ApiClient's login call. If the response status equals the error string, the server's
 * message is shown. Any other status stores the login flag, user id and redirect URL, then
 * replaces this screen with WebViewActivity. It also opens the forgot-password dialog or the
 * signup screen, and keeps BaseActivity's network receiver registered while visible.
 */
package com.zalnevio.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalnevio.R;
import com.zalnevio.Utils.Logger;
import com.zalnevio.Utils.SharedPreferenceHelper;
import com.zalnevio.models.UserModel;
import com.zalnevio.retrofit.ApiClient;

import retrofit2.Call;
import retrofit2.Response;

public class MainActivity extends BaseActivity {

    @BindView(R.id.etusername)
    EditText etusername;
    @BindView(R.id.etpassword)
    EditText etpassword;
    private String username = "";
    private String password = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        init();
    }

    public void init() {
        // Runs after setContentView so the bound views already exist.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.btnSubit, R.id.tvForgotPd, R.id.tvRegister})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubit:

                // Validation runs first and short-circuits, so the offline toast appears only for
                // valid input.
                if (checkValidation() && checkInternet()) {
                    // Both values are sent as typed, untrimmed, although checkValidation measured
                    // the trimmed username.
                    username = etusername.getText().toString();
                    password = etpassword.getText().toString();
                    showProgressBar(this);
                    Call<UserModel> call = ApiClient.request().login(username, password);
                    call.enqueue(new retrofit2.Callback<UserModel>() {
                        @Override
                        public void onResponse(Call<UserModel> call, Response<UserModel> response) {
                            DismisProgressBar();
                            Logger.LogE(getString(R.string.response) + response.body());
                            UserModel userModel = response.body();
                            // no body on an unsuccessful HTTP response
                            if (userModel == null) {
                                showMessage(getString(R.string.try_again));
                                return;
                            }

                            // Only the error status is treated as failure; every other value
                            // counts as success.
                            if (userModel.getStatus().equalsIgnoreCase(getString(R.string.error))) {
                                showMessage(userModel.getMessage());
                            } else {
                                Logger.LogE(getString(R.string.url_is) + " " + userModel.getRedirect_url());
                                SharedPreferenceHelper.setBooleanValue(SharedPreferenceHelper.KEY_Login, true, MainActivity.this);
                                SharedPreferenceHelper.setStringValue(SharedPreferenceHelper.KEY_USER_ID, userModel.getUser_id(), MainActivity.this);
                                SharedPreferenceHelper.setStringValue(SharedPreferenceHelper.KEY_URL, userModel.getRedirect_url(), MainActivity.this);
                                startActivity(new Intent(MainActivity.this, WebViewActivity.class));
                                // Finishing with a zero transition swaps screens without
                                // animation, and back from WebViewActivity does not return here.
                                finish();
                                overridePendingTransition(0, 0);
                            }
                        }

                        @Override
                        public void onFailure(Call<UserModel> call, Throwable t) {
                            DismisProgressBar();
                            // A transport or conversion failure shows the same retry message as a
                            // missing body.
                            showMessage(getString(R.string.try_again));
                        }
                    });
                }
                break;
            case R.id.tvForgotPd:
                //open dialog
                ForgotPasswordDialog dialog = new ForgotPasswordDialog(this);
                dialog.show();
                break;
            case R.id.tvRegister:
                // open SignUpActivity
                startActivity(SignupActivity.class);
                activityEntryAnimation();

                break;
        }
    }

    public boolean checkValidation() {
        boolean isValid = false;
        if (TextUtils.isEmpty(etusername.getText().toString())) {
            showMessage(getString(R.string.enter_username));
        } else if (getValue(etusername).length() < 10) {
            showMessage("Please enter 10 digit mobile number.");
        }
        else if (TextUtils.isEmpty(etpassword.getText().toString())) {
            showMessage(getString(R.string.enter_password));
        } else {
            isValid = true;
        }
        return isValid;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and removed in onStop, so network toasts appear only while this screen
        // is visible.
        registerReceiver();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unRegisteredReceiver();
    }
}
