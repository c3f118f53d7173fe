package com.jalvimex.constantine;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Only shows a short text about the shop.
 */
public class AboutUs extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
    }
}
