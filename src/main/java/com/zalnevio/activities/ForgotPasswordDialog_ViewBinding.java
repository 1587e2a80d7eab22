/*
 * Wires the dialog's submit and cancel views to its onClick handler and removes that wiring on
 * unbind. The one-argument constructor finds the views in the dialog window's decor view. Both
 * views are required, so a missing id fails during binding. DebouncingOnClickListener drops rapid
 * repeat taps. unbind clears the listeners and references and may run only once; a second call
 * throws IllegalStateException.
 */
package com.zalnevio.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnevio.R;

public class ForgotPasswordDialog_ViewBinding implements Unbinder {
  private ForgotPasswordDialog target;

  private View btnSubmitView;

  private View btnCancelView;

  @UiThread
  public ForgotPasswordDialog_ViewBinding(ForgotPasswordDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgotPasswordDialog_ViewBinding(final ForgotPasswordDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnSubmit, "method 'onClick'");
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCancel, "method 'onClick'");
    btnCancelView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}
