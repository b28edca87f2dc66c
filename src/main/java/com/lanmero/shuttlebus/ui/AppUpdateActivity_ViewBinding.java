/*
 * Connects `AppUpdateActivity`'s annotated fields to views in the given layout, failing if a
 * required view is absent. It routes clicks on the update button to `onClick` through a listener
 * that ignores rapid repeat clicks. `unbind` clears the fields and that listener and may be called
 * only once; a second call throws.
 */
package com.lanmero.shuttlebus.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmero.shuttlebus.R;
import com.lanmero.shuttlebus.view.TitleBar;

public class AppUpdateActivity_ViewBinding implements Unbinder {
  private AppUpdateActivity target;

  private View btnUpdateView;

  @UiThread
  public AppUpdateActivity_ViewBinding(final AppUpdateActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    // The lookup and the cast are split because the same view is also kept for its click listener.
    view = Utils.findRequiredView(source, R.id.btn_update, "field 'btn_update' and method 'onClick'");
    target.btn_update = Utils.castView(view, R.id.btn_update, "field 'btn_update'", Button.class);
    btnUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Routing goes through the activity's `onClick`, so its id switch decides the action.
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AppUpdateActivity target = this.target;
    // Nulling `target` makes a later `unbind` throw rather than clear twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.tv_version = null;
    target.tv_content = null;
    target.btn_update = null;

    // The listener is removed so the view no longer holds a reference back to the activity.
    btnUpdateView.setOnClickListener(null);
    btnUpdateView = null;
  }
}
