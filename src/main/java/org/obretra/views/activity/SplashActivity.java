/*
 * Routes away from the splash screen each time it resumes: to the dashboard when the stored login
 * flag is set and a registration id is present, otherwise to the login screen, always in a cleared
 * task.
 */
package org.obretra.views.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import org.obretra.R;
import org.obretra.application.FirodiaApplication;

public class SplashActivity extends AppCompatActivity {

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        mContext = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent;

        if (FirodiaApplication.getLoginStatus()) {
            // A set login flag with an empty id still leads to the login screen.
            if (!TextUtils.isEmpty(FirodiaApplication.getRegId())) {
                intent = new Intent(mContext, DashboardActivity.class);
            } else {
                intent = new Intent(mContext, LoginActivity.class);
            }
            // Clearing the task removes the splash screen so back does not return to it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else {
            intent = new Intent(mContext, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        startActivity(intent);
    }
}
