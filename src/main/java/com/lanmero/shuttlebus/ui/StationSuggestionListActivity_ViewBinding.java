/*
 * Connects StationSuggestionListActivity's fields to its layout views and sends the feedback
 * button's clicks to its onClick. The constructor finds and casts each view and installs a
 * debouncing listener. unbind nulls the fields, removes that listener, and throws if it is called
 * a second time.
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

public class StationSuggestionListActivity_ViewBinding implements Unbinder {
  private StationSuggestionListActivity target;

  /**
   * Kept so that unbind can remove the click listener set on this view.
   */
  private View viewFeedbackSuggestBtn;

  @UiThread
  public StationSuggestionListActivity_ViewBinding(final StationSuggestionListActivity target,
      View source) {
    this.target = target;

    View view;
    target.lor = Utils.findRequiredViewAsType(source, R.id.lor, "field 'lor'", LoadOrRefreshView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    // Looked up as a plain View first, so the same object can be cast to Button for the field and
    // also kept for the listener.
    view = Utils.findRequiredView(source, R.id.feedback_suggest_btn, "field 'feedback_suggest_btn' and method 'onClick'");
    target.feedback_suggest_btn = Utils.castView(view, R.id.feedback_suggest_btn, "field 'feedback_suggest_btn'", Button.class);
    viewFeedbackSuggestBtn = view;
    // ButterKnife's DebouncingOnClickListener drops rapid repeat clicks; each click it accepts
    // calls target.onClick.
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
    StationSuggestionListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lor = null;
    target.titleBar = null;
    target.feedback_suggest_btn = null;

    // Removing the listener releases the reference it holds to the activity.
    viewFeedbackSuggestBtn.setOnClickListener(null);
    viewFeedbackSuggestBtn = null;
  }
}
