/*
 * Opens the home screen and finishes at once, so back from home does not return to this launcher
 * activity.
 */
package com.velrilin.inforisk.songmeup;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, AppHomeActivity.class);
        startActivity(intent);
        finish();
    }
}
