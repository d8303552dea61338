/*
 * Sets up two buttons, each starting a new activity on top of this one. The hub is never finished,
 * so the back button returns to it.
 */
package com.bridarex.display.amoled.edge.lighting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.bridarex.display.amoled.edge.lighting.Display_Amoled.Activities.FirstActivity;
import com.bridarex.display.amoled.edge.lighting.EDGE_Display.Activity.LightingActivity;

/**
 * The hub every onboarding screen ends in: one button opens the AMOLED display home, the other
 * the edge lighting screen.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.btn_amoled).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Explicit intent to FirstActivity, the AMOLED home whose tiles lead to the clock
                // and settings screens.
                startActivity(new Intent(MainActivity.this, FirstActivity.class));
            }
        });
        findViewById(R.id.btn_edge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Explicit intent to LightingActivity, the edge lighting screen.
                startActivity(new Intent(MainActivity.this, LightingActivity.class));
            }
        });
    }
}
