/*
 * Shows a guide screen as a pager of three full-screen images with a page indicator and a start
 * button. It extends WebActivity and runs that class's onCreate before setting its own layout.
 * Tapping the button starts MainActivity; this screen is not finished, so pressing back returns to
 * it.
 */
package com.example.baikuangtake_outshopedition.function.start;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.example.baikuangtake_outshopedition.MainActivity;
import com.example.baikuangtake_outshopedition.R;
import com.example.baikuangtake_outshopedition.function.start.webView.WebActivity;
import com.zhengsr.viewpagerlib.bean.PageBean;
import com.zhengsr.viewpagerlib.callback.PageHelperListener;
import com.zhengsr.viewpagerlib.indicator.TransIndicator;
import com.zhengsr.viewpagerlib.view.GlideViewPager;

import java.util.ArrayList;
import java.util.List;

public class StartActivity extends WebActivity {

    /**
     * The array order sets the page order, so the first entry is the first guide page.
     */
    private static final Integer[] RES = {R.mipmap.guide_page1, R.mipmap.guide_page2, R.mipmap.guide_page3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        initView();
    }

    public void initView() {

        GlideViewPager viewPager = findViewById(R.id.splase_viewpager);
        TransIndicator bottomLayout = findViewById(R.id.splase_bottom_layout);
        Button btn = findViewById(R.id.splase_start_btn);

        List<Integer> list = new ArrayList<>();
        // Each resource id is copied into a list because the page builder takes its data as a
        // list.
        for (int i = 0; i < RES.length; i++) {
            list.add(RES[i]);
        }
        // The indicator and the start button are handed to the builder so the pager library can
        // drive them as the pages change.
        PageBean pageBean = new PageBean.Builder<>()
                .data(list)
                .indicator(bottomLayout)
                .openView(btn)
                .builder();

        // guide_image_layout is used for each page. getItemView receives that page's list entry as
        // an Object, which is cast back to the Integer drawable id stored above.
        viewPager.setPageListener(pageBean, R.layout.guide_image_layout, new PageHelperListener() {
            @Override
            public void getItemView(View view, Object data) {
                ImageView imageView = view.findViewById(R.id.icon);
                imageView.setImageResource((Integer) data);
            }

        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(StartActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });
    }
}
