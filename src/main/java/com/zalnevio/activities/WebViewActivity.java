/*
 * Its only content is what BaseActivity's setWebview builds from the url under KEY_URL, which
 * login or the session check stores before this screen opens.
 */
package com.zalnevio.activities;

import android.os.Bundle;

import com.zalnevio.Utils.SharedPreferenceHelper;

/**
 * The portal screen: the stored url in the WebView that BaseActivity makes.
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setWebview(SharedPreferenceHelper.getStringValue(SharedPreferenceHelper.KEY_URL, this)));
    }
}
