/*
 * Shows the start screen, whose button handlers open MainActivity (btn_devam) or WebActivity
 * (btn_gizli). onPause calls finish, so once another activity covers this screen it is closed, and
 * back navigation from the next screen does not return here.
 */
package com.sn.studio;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class StartActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
    }

    @Override
    protected void onPause() {
        super.onPause();
        finish();
    }

    public void btn_devam(View view) {
        Intent yeniIntent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(yeniIntent);
    }

    public void btn_gizli(View view) {
        Intent yeniIntent = new Intent(getApplicationContext(), WebActivity.class);
        startActivity(yeniIntent);
    }
}
