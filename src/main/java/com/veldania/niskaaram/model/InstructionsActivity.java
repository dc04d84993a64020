/*
 * Shows the fixed instructions layout; it keeps no state and reads no extras.
 */
package com.veldania.niskaaram.model;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.veldania.niskaaram.R;

/**
 * Tells how to use the steps pages.
 */
public class InstructionsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instructions);
    }
}
