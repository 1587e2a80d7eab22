/*
 * Shows the dialog_forgot_password layout and sends its clicks through onClick, where only
 * btnSubmit opens Constant.baseurl in an app that handles VIEW intents.
 */
package com.zalnevio.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import butterknife.ButterKnife;

import com.zalnevio.R;
import com.zalnevio.Utils.Constant;

/**
 * Sends the person to the portal, where the security code is reset.
 */
public class ForgotPasswordDialog extends Dialog {

    public ForgotPasswordDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_forgot_password);
        ButterKnife.bind(this);
    }

    public void onClick(View v) {
        if (v.getId() == R.id.btnSubmit) {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.baseurl)));
        }
        // Every click that reaches here closes the dialog, so cancel needs no branch of its own.
        dismiss();
    }
}
