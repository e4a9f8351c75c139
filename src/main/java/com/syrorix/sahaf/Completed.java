/*
 * Shows a confirmation screen, which CreatePost opens once a post's file upload succeeds. Both the
 * geriDon button and the back key start MainActivity and finish this activity, so it does not stay
 * on the back stack.
 */
package com.syrorix.sahaf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class Completed extends AppCompatActivity {
    private Button geriDon;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_completed);
        getSupportActionBar().hide();
        geriDon = (Button) findViewById(R.id.geriDon);
        geriDon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed() already finishes this activity; MainActivity is started afterwards
        // so that back leads there.
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
        finish();
    }

}
