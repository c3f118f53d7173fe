/*
 * Shows the activity_success_billing layout; onCreate only inflates it and adds no behavior of its
 * own.
 */
package com.jalvimex.constantine;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class SuccessBillingActivity extends AppCompatActivity {







    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_success_billing);





    }
}
