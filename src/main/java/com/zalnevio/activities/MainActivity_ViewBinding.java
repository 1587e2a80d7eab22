/*
 * Connects the login screen's two text fields to MainActivity and sends clicks from three views to
 * its onClick; unbind undoes both. The constructor must run on the UI thread after the layout is
 * set, because each lookup throws when its id is missing from the view tree.
 */
package com.zalnevio.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnevio.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View btnSubitView;
  private View tvRegisterView;
  private View tvForgotPdView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the root, so every id is searched in the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.etusername = Utils.findRequiredViewAsType(source, R.id.etusername, "field 'etusername'", EditText.class);
    target.etpassword = Utils.findRequiredViewAsType(source, R.id.etpassword, "field 'etpassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnSubit, "method 'onClick'");
    btnSubitView = view;
    // The debouncing listener lets only one tap through per burst, so a quick double tap calls
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvRegister, "method 'onClick'");
    tvRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvForgotPd, "method 'onClick'");
    tvForgotPdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etusername = null;
    target.etpassword = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so the views no
    // longer keep it reachable.
    btnSubitView.setOnClickListener(null);
    btnSubitView = null;
    tvRegisterView.setOnClickListener(null);
    tvRegisterView = null;
    tvForgotPdView.setOnClickListener(null);
    tvForgotPdView = null;
  }
}
