/*
 * Fills the delegate's titleBar from the root view and attaches click listeners to the handbook,
 * feedback and FAQ buttons, all forwarding to onClick. The listeners are DebouncingOnClickListener
 * instances, which suppress rapid repeat clicks. unbind clears the field and detaches the
 * listeners, and a second call throws.
 */
package com.lanmero.shuttlebus.delegate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmero.shuttlebus.R;
import com.lanmero.shuttlebus.view.TitleBar;

public class HelpCenterDelegate_ViewBinding implements Unbinder {
  private HelpCenterDelegate target;

  private View faqView;

  private View feedbackView;

  private View useBookView;

  @UiThread
  public HelpCenterDelegate_ViewBinding(final HelpCenterDelegate target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    // The button is kept in a field here only so unbind can remove its listener; the delegate has
    // no field for it.
    faqView = Utils.findRequiredView(source, R.id.btn_faq, "method 'onClick'");
    faqView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    feedbackView = Utils.findRequiredView(source, R.id.btn_feedback, "method 'onClick'");
    feedbackView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    useBookView = Utils.findRequiredView(source, R.id.btn_use_book, "method 'onClick'");
    useBookView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    HelpCenterDelegate target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;

    // Removing the listeners drops the buttons' references to the delegate, which they hold
    // through the anonymous listener classes.
    faqView.setOnClickListener(null);
    faqView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    useBookView.setOnClickListener(null);
    useBookView = null;
  }
}
