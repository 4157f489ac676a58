package com.zhengsr.viewpagerlib.bean;

import android.view.View;

import com.zhengsr.viewpagerlib.indicator.TransIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the viewpagerlib library (not served here): the pages' data, the indicator and
 * the view shown on the last page.
 */
public class PageBean<T> {
    public final List<T> datas;
    public final TransIndicator indicator;
    public final View openView;

    private PageBean(Builder<T> builder) {
        datas = builder.datas;
        indicator = builder.indicator;
        openView = builder.openView;
    }

    public static class Builder<T> {
        private final List<T> datas = new ArrayList<>();
        private TransIndicator indicator;
        private View openView;

        public Builder<T> data(List<? extends T> datas) {
            this.datas.addAll(datas);
            return this;
        }

        public Builder<T> indicator(TransIndicator indicator) {
            this.indicator = indicator;
            return this;
        }

        public Builder<T> openView(View openView) {
            this.openView = openView;
            return this;
        }

        public PageBean<T> builder() {
            return new PageBean<>(this);
        }
    }
}
