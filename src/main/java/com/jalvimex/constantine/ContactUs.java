package com.jalvimex.constantine;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Only shows the shop's email, phone and address.
 */
public class ContactUs extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
    }
}
