/*
 * Sets activity_main_layout as its content and does nothing more; it has no delegate or presenter.
 */
package com.lanmero.shuttlebus.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lanmero.shuttlebus.R;

public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_layout);
    }
}
