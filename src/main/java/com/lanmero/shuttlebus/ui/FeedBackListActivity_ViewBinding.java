/*
 * Binds FeedBackListActivity's list view, title bar and feedback button by id, and sends clicks on
 * the button to the activity's onClick. unbind nulls those fields and removes the click listener,
 * and it throws IllegalStateException if called a second time.
 */
package com.lanmero.shuttlebus.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmero.shuttlebus.R;
import com.lanmero.shuttlebus.view.TitleBar;
import com.dravovio.yrecyclerview.lor.LoadOrRefreshView;

public class FeedBackListActivity_ViewBinding implements Unbinder {
  private FeedBackListActivity target;

  /**
   * Held so unbind can detach the listener set in the constructor.
   */
  private View feedbackView;

  @UiThread
  public FeedBackListActivity_ViewBinding(final FeedBackListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from the layout or the view has another
    // type.
    target.lor = Utils.findRequiredViewAsType(source, R.id.lor, "field 'lor'", LoadOrRefreshView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    view = Utils.findRequiredView(source, R.id.btn_feedback, "field 'btn_feedback' and method 'onClick'");
    target.btn_feedback = Utils.castView(view, R.id.btn_feedback, "field 'btn_feedback'", Button.class);
    feedbackView = view;
    // Debounced, so a click right after another is dropped and a quick double tap does not open
    // the form twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedBackListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lor = null;
    target.titleBar = null;
    target.btn_feedback = null;

    feedbackView.setOnClickListener(null);
    feedbackView = null;
  }
}
