/*
 * Base activity that initializes the RxTool helper library with the activity each time it is
 * created.
 */
package com.example.baikuangtake_outshopedition.function.start.Base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.vondear.rxtool.RxTool;

public class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RxTool.init(this);
    }

}
