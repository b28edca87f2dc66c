/*
 * Binds FeedBackActivity's views by id and routes clicks on the submit button to its onClick, then
 * undoes all of that in unbind. The constructor fills the target's fields from the source view.
 * unbind nulls them and removes the click listener, and a second unbind throws
 * IllegalStateException.
 */
package com.lanmero.shuttlebus.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmero.shuttlebus.R;
import com.lanmero.shuttlebus.view.TitleBar;

public class FeedBackActivity_ViewBinding implements Unbinder {
  private FeedBackActivity target;

  /**
   * Kept so unbind can remove the click listener installed in the constructor.
   */
  private View submitView;

  @UiThread
  public FeedBackActivity_ViewBinding(final FeedBackActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type; titleText is not bound here.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.feed_back_title_edt = Utils.findRequiredViewAsType(source, R.id.feed_back_title_edt, "field 'feed_back_title_edt'", EditText.class);
    target.feed_back_content_edt = Utils.findRequiredViewAsType(source, R.id.feed_back_content_edt, "field 'feed_back_content_edt'", EditText.class);
    target.tv_helpful = Utils.findRequiredViewAsType(source, R.id.tv_helpful, "field 'tv_helpful'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'mSubmitBtn' and method 'onClick'");
    target.mSubmitBtn = Utils.castView(view, R.id.btn_submit, "field 'mSubmitBtn'", Button.class);
    submitView = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a quick double
    // tap does not send the request twice.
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
    FeedBackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a later unbind hits the check above.
    this.target = null;

    target.titleBar = null;
    target.feed_back_title_edt = null;
    target.feed_back_content_edt = null;
    target.tv_helpful = null;
    target.mSubmitBtn = null;

    submitView.setOnClickListener(null);
    submitView = null;
  }
}
