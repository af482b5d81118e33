/*
 * Screen reached when leaving the start screen. Yes only finishes this activity. No starts
 * MainActivity again and then finishes, so with either button this screen leaves the back stack.
 */
package com.galvirex.imagegallery.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.galvirex.imagegallery.R;

/**
 * Asks whether to leave the app: one button leaves, the other goes back to the start screen.
 */
public class Exit extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);

        findViewById(R.id.exit_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.exit_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Exit.this, MainActivity.class));
                // Finishing after starting keeps Exit off the stack, so pressing back on the
                // restarted start screen does not land here again.
                finish();
            }
        });
    }
}
