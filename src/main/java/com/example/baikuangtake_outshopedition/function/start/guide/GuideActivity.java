/*
 * Shows the guide screen: onCreate inflates activity_guide and only then binds the annotated
 * ImageView, because binding looks the view up by id in the layout already set.
 */
package com.example.baikuangtake_outshopedition.function.start.guide;

import android.os.Bundle;
import android.widget.ImageView;

import com.example.baikuangtake_outshopedition.R;
import com.example.baikuangtake_outshopedition.function.start.Base.BaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

public class GuideActivity extends BaseActivity {
    @BindView(R.id.image)
    ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);
    }
}
