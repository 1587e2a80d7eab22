/*
 * Connects the signup layout to SignupActivity: eleven views are stored in the activity's fields,
 * and seven views get click listeners that all call its onClick; unbind undoes both. tvState and
 * tvCity serve as both a field and a click target, so each is looked up once and then cast. The
 * constructor must run on the UI thread after the layout is set. A missing id or a wrong view type
 * ends in an exception that names the field or method in question.
 */
package com.zalnevio.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnevio.R;

public class SignupActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses it as the marker that the bindings were cleared.
   */
  private SignupActivity target;

  /**
   * These views are kept only so unbind can remove the listeners set on them.
   */
  private View tvCityView;
  private View tvStateView;
  private View btnRegisterView;
  private View llStateView;
  private View llCityView;
  private View flStateView;
  private View flcityView;

  @UiThread
  public SignupActivity_ViewBinding(SignupActivity target) {
    // Searches the decor view, which covers the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignupActivity_ViewBinding(final SignupActivity target, View source) {
    this.target = target;

    View view;
    // Each typed lookup fails at bind time if the view is missing or of another type. Layout
    // mistakes therefore surface when the screen opens rather than on first use.
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.mToolBar, "field 'mToolBar'", Toolbar.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditText.class);
    target.etConfirmSecurityCode = Utils.findRequiredViewAsType(source, R.id.etConfirmSecurityCode, "field 'etConfirmSecurityCode'", EditText.class);
    target.etSecurityCode = Utils.findRequiredViewAsType(source, R.id.etSecurityCode, "field 'etSecurityCode'", EditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", EditText.class);
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.etMobile, "field 'etMobile'", EditText.class);
    target.etEstateName = Utils.findRequiredViewAsType(source, R.id.etEstateName, "field 'etEstateName'", EditText.class);
    target.spState = Utils.findRequiredViewAsType(source, R.id.spState, "field 'spState'", Spinner.class);
    target.spCity = Utils.findRequiredViewAsType(source, R.id.spCity, "field 'spCity'", Spinner.class);
    // One lookup feeds both the field and the listener. castView checks that the view is a
    // TextView before it is assigned.
    view = Utils.findRequiredView(source, R.id.tvCity, "field 'tvCity' and method 'onClick'");
    target.tvCity = Utils.castView(view, R.id.tvCity, "field 'tvCity'", TextView.class);
    tvCityView = view;
    // All seven listeners are debouncing, so a rapid double tap on any of them reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvState, "field 'tvState' and method 'onClick'");
    target.tvState = Utils.castView(view, R.id.tvState, "field 'tvState'", TextView.class);
    tvStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRegister, "method 'onClick'");
    btnRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llState, "method 'onClick'");
    llStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llCity, "method 'onClick'");
    llCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.flState, "method 'onClick'");
    flStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.flcity, "method 'onClick'");
    flcityView = view;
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
    SignupActivity target = this.target;
    // Unbinding twice throws, since target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared first. Then each stored view loses its listener, which holds the
    // activity.
    target.mToolBar = null;
    target.etName = null;
    target.etConfirmSecurityCode = null;
    target.etSecurityCode = null;
    target.etEmail = null;
    target.etMobile = null;
    target.etEstateName = null;
    target.spState = null;
    target.spCity = null;
    target.tvCity = null;
    target.tvState = null;

    tvCityView.setOnClickListener(null);
    tvCityView = null;
    tvStateView.setOnClickListener(null);
    tvStateView = null;
    btnRegisterView.setOnClickListener(null);
    btnRegisterView = null;
    llStateView.setOnClickListener(null);
    llStateView = null;
    llCityView.setOnClickListener(null);
    llCityView = null;
    flStateView.setOnClickListener(null);
    flStateView = null;
    flcityView.setOnClickListener(null);
    flcityView = null;
  }
}
