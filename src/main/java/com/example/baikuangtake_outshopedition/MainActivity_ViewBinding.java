/*
 * Binds MainActivity's view fields to views found by id and clears them again on unbind. The
 * one-argument constructor searches the activity window's decor view, so the content view must
 * already be set. Each lookup goes through findRequiredViewAsType, which throws if a view is
 * missing or has the wrong type. unbind can run only once per binding.
 */
package com.example.baikuangtake_outshopedition;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.baikuangtake_outshopedition.function.start.View.MyWebView;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webViewId, "field 'webView'", MyWebView.class);
    target.launchImage = Utils.findRequiredViewAsType(source, R.id.launch_image, "field 'launchImage'", ImageView.class);
    target.errorBack = Utils.findRequiredViewAsType(source, R.id.error_back, "field 'errorBack'", ImageView.class);
    target.errorImg = Utils.findRequiredViewAsType(source, R.id.error_img, "field 'errorImg'", ImageView.class);
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // The target is nulled below, so a second unbind finds null here and throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.launchImage = null;
    target.errorBack = null;
    target.errorImg = null;
    target.errorLayout = null;
  }
}
