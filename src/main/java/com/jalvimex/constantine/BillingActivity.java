/*
 * The last form of the checkout shows the shared Cart's rounded total. On confirm it requires both
 * fields to be non-empty before it opens the thank-you screen.
 */
package com.jalvimex.constantine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Billing step after the cart: shows the cart total and asks for a name and an address.
 */
public class BillingActivity extends AppCompatActivity {

    /**
     * These are kept as fields so the click listener, created later in onCreate, can read their
     * current text.
     */
    EditText billingName;
    EditText address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billing);

        TextView total = (TextView) findViewById(R.id.total);
        // Same format as the cart screen's total.
        total.setText(String.format("$ %s", Cart.getInstance().getPrice()));

        billingName = (EditText) findViewById(R.id.billing_name);
        address = (EditText) findViewById(R.id.address);

        Button confirm = (Button) findViewById(R.id.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isEmpty only rejects zero-length text, so a single space counts as filled. A
                // rejected form shows a toast and starts nothing.
                if (billingName.getText().toString().isEmpty() || address.getText().toString().isEmpty()) {
                    Toast.makeText(BillingActivity.this, "Please fill in name and address", Toast.LENGTH_SHORT).show();
                    return;
                }
                // This screen stays on the back stack, and nothing here clears the Cart.
                startActivity(new Intent(BillingActivity.this, SuccessBillingActivity.class));
            }
        });
    }
}
