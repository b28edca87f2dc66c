/*
 * Binds NoticeDialogFragment's content TextView and wires the confirm button to its onClick;
 * unbind clears both and throws if called again.
 */
package com.lanmero.shuttlebus.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmero.shuttlebus.R;

public class NoticeDialogFragment_ViewBinding implements Unbinder {
  private NoticeDialogFragment target;

  private View confirmView;

  @UiThread
  public NoticeDialogFragment_ViewBinding(final NoticeDialogFragment target, View source) {
    this.target = target;

    View view;
    target.mDialogNoticeContent = Utils.findRequiredViewAsType(source, R.id.dialog_notice_content_tv, "field 'mDialogNoticeContent'", TextView.class);
    // The button has no field in the fragment, so it is only looked up as required and kept in
    // confirmView for unbind.
    view = Utils.findRequiredView(source, R.id.dialog_notice_confirm_btn, "method 'onClick'");
    confirmView = view;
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
    NoticeDialogFragment target = this.target;
    // Once target is nulled, any later unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDialogNoticeContent = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
