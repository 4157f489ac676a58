/*
 * An activity with no code beyond what AppCompatActivity provides.
 */
package com.example.baikuangtake_outshopedition.function.start.webView;

import androidx.appcompat.app.AppCompatActivity;

public class WebActivity extends AppCompatActivity {
}
