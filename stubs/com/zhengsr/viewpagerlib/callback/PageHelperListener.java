package com.zhengsr.viewpagerlib.callback;

import android.view.View;

/**
 * Stand-in for the viewpagerlib library (not served here): fills the view of one page.
 */
public interface PageHelperListener<T> {
    void getItemView(View view, T data);
}
