/*
 * Prefills the current display name. On save it sends a profile change with the new name, then
 * reopens NewMainActivity and closes itself. A signed-in user is assumed.
 */
package com.jalvimex.constantine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserProfileChangeRequest;

/**
 * Edits the signed-in user's display name, then returns to NewMainActivity (which finished itself
 * before opening this screen).
 */
public class ChangeInfoActivity extends AppCompatActivity {

    EditText displayName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_info);

        // The user is fetched once and captured by the listener, so the save applies to the user
        // signed in when the screen opened.
        final FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        displayName = (EditText) findViewById(R.id.display_name);
        displayName.setText(user.getDisplayName());

        Button save = (Button) findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = displayName.getText().toString();
                // An empty name is rejected with a toast; a name made only of spaces passes.
                if (name.isEmpty()) {
                    Toast.makeText(ChangeInfoActivity.this, "Please enter a name", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The returned Task is not observed, so the next screen opens at once, before the
                // update is confirmed.
                user.updateProfile(new UserProfileChangeRequest.Builder().setDisplayName(name).build());
                startActivity(new Intent(ChangeInfoActivity.this, NewMainActivity.class));
                // Finishing keeps back from returning to this form.
                finish();
            }
        });
    }
}
