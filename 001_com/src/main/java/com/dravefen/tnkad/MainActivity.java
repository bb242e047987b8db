/*
 * An empty activity: creation runs only the default AppCompatActivity setup, with no layout.
 */
package com.dravefen.tnkad;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
