/*
 * Shows a splash layout and chooses the next screen. With the stored login flag set, it asks the
 * server whether the session is still valid before choosing. Otherwise it waits SPLASH_TIME_OUT
 * milliseconds and opens the login screen. A successful session check with the flag set stores the
 * returned redirect URL and opens the web view screen. An error status wipes all stored
 * preferences and opens the login screen. Each route finishes this activity with no transition
 * animation.
 */
package com.zalnevio.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.zalnevio.R;
import com.zalnevio.Utils.Logger;
import com.zalnevio.Utils.SharedPreferenceHelper;
import com.zalnevio.models.SessoinModel;
import com.zalnevio.retrofit.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashScreen extends BaseActivity {
    /**
     * Splash delay in milliseconds (1000 ms is one second), used only on the path where no login
     * flag is stored.
     */
    private static int SPLASH_TIME_OUT = 1000;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.layout_splash_screen);
        // A stored login flag skips the delay; the session check's response decides where to go
        // instead.
        if (SharedPreferenceHelper.getBooleanValue(SharedPreferenceHelper.KEY_Login,SplashScreen.this))
            checkSession();
        else
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The flag is read again when the delay ends, although it was false when the
                    // delay started.
                    if (SharedPreferenceHelper.getBooleanValue(SharedPreferenceHelper.KEY_Login,SplashScreen.this))
                        redirectTOWebActivity();
                    else
                        redirectTOMainActivity();
                }
            }, SPLASH_TIME_OUT);
    }

    public void redirectTOWebActivity() {
        startActivity(new Intent(SplashScreen.this, WebViewActivity.class));
        finish();
        overridePendingTransition(0, 0);
    }

    public void redirectTOMainActivity() {
        startActivity(new Intent(SplashScreen.this, MainActivity.class));
        finish();
        overridePendingTransition(0, 0);
    }
    public void checkSession(){
        // The stored user id is the only value sent to check the session.
        ApiClient.request().checkSession(SharedPreferenceHelper.getStringValue(SharedPreferenceHelper.KEY_USER_ID,this)).enqueue(new Callback<SessoinModel>() {
            @Override
            public void onResponse(Call<SessoinModel> call, Response<SessoinModel> response) {
                DismisProgressBar();
                Logger.LogE(getString(R.string.response) + response.body());
                SessoinModel sessoinModel = response.body();
                // no body on an unsuccessful HTTP response: handled as a failed check
                if (sessoinModel == null) {
                    onFailure(call, null);
                    return;
                }

                if (!sessoinModel.getStatus().equalsIgnoreCase(getString(R.string.error))) {
                    // The flag is read again before the returned redirect URL is stored for the
                    // web view screen.
                    if (SharedPreferenceHelper.getBooleanValue(SharedPreferenceHelper.KEY_Login,SplashScreen.this)) {
                        SharedPreferenceHelper.setStringValue(SharedPreferenceHelper.KEY_URL,sessoinModel.getRedirect_url(),SplashScreen.this);
                        redirectTOWebActivity();
                    } else {
                        redirectTOMainActivity();
                    }
                } else {
                    // On an error status all stored preferences are wiped, the login flag
                    // included, so the next launch takes the delay path.
                    SharedPreferenceHelper.clearSharedPreference(SplashScreen.this);
                    redirectTOMainActivity();
                }
            }

            @Override
            public void onFailure(Call<SessoinModel> call, Throwable t) {
                // On failure the retry message is shown and the login screen opens. The stored
                // values stay, so the next launch checks the session again.
                DismisProgressBar();
                showMessage(getString(R.string.try_again));
                redirectTOMainActivity();
            }
        });
    }
}
