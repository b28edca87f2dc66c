/*
 * Fills the delegate's ten view fields from the root view; each lookup fails if the id is missing
 * or the view has the wrong type. The phone and full-line text views also get
 * DebouncingOnClickListener instances that forward to onClick, and those two views are kept here
 * so unbind can remove the listeners. unbind nulls every field and detaches both listeners;
 * calling it again throws because target is already null.
 */
package com.lanmero.shuttlebus.delegate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmero.shuttlebus.R;
import com.lanmero.shuttlebus.view.CustomTitleView;

public class LineDetailDelegate_ViewBinding implements Unbinder {
  private LineDetailDelegate target;

  private View lineAllView;

  private View phoneView;

  @UiThread
  public LineDetailDelegate_ViewBinding(final LineDetailDelegate target, View source) {
    this.target = target;

    target.mCustomTitleView = Utils.findRequiredViewAsType(source, R.id.custom_title_ctv, "field 'mCustomTitleView'", CustomTitleView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.businfo_list_rlv, "field 'mRecyclerView'", RecyclerView.class);
    target.mLineNumber = Utils.findRequiredViewAsType(source, R.id.businfo_line_number_tv, "field 'mLineNumber'", TextView.class);
    target.mCardNumber = Utils.findRequiredViewAsType(source, R.id.businfo_card_number_tv, "field 'mCardNumber'", TextView.class);
    target.mLineFromTo = Utils.findRequiredViewAsType(source, R.id.businfo_line_from_to_tv, "field 'mLineFromTo'", TextView.class);
    target.mSeatNumber = Utils.findRequiredViewAsType(source, R.id.businfo_seat_number_tv, "field 'mSeatNumber'", TextView.class);
    target.mDriverName = Utils.findRequiredViewAsType(source, R.id.businfo_driver_tv, "field 'mDriverName'", TextView.class);
    // Looked up once as a plain View, so the same object serves as the field value and as the host
    // of the click listener.
    phoneView = Utils.findRequiredView(source, R.id.businfo_phone_tv, "field 'mDriverPhone' and method 'onClick'");
    // castView checks that the found view is a TextView before it is stored in mDriverPhone.
    target.mDriverPhone = Utils.castView(phoneView, R.id.businfo_phone_tv, "field 'mDriverPhone'", TextView.class);
    phoneView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    lineAllView = Utils.findRequiredView(source, R.id.businfo_line_all_tv, "field 'mLineAll' and method 'onClick'");
    target.mLineAll = Utils.castView(lineAllView, R.id.businfo_line_all_tv, "field 'mLineAll'", TextView.class);
    lineAllView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.businfo_description_tv, "field 'mDescription'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    LineDetailDelegate target = this.target;
    // A second unbind fails here instead of silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCustomTitleView = null;
    target.mRecyclerView = null;
    target.mLineNumber = null;
    target.mCardNumber = null;
    target.mLineFromTo = null;
    target.mSeatNumber = null;
    target.mDriverName = null;
    target.mDriverPhone = null;
    target.mLineAll = null;
    target.mDescription = null;

    // Clearing the listeners drops these views' references to the delegate, which they hold
    // through the anonymous listener classes.
    phoneView.setOnClickListener(null);
    phoneView = null;
    lineAllView.setOnClickListener(null);
    lineAllView = null;
  }
}
