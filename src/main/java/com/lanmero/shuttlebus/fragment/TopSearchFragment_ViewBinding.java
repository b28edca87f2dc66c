/*
 * Binds TopSearchFragment's edit box as a field and sends debounced clicks of the search button to
 * onClick; unbind clears both and throws if called twice.
 */
package com.lanmero.shuttlebus.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmero.shuttlebus.R;

public class TopSearchFragment_ViewBinding implements Unbinder {
  private TopSearchFragment target;

  private View searchView;

  @UiThread
  public TopSearchFragment_ViewBinding(final TopSearchFragment target, View source) {
    this.target = target;

    View view;
    target.mSearchEdit = Utils.findRequiredViewAsType(source, R.id.top_search_edt, "field 'mSearchEdit'", EditText.class);
    // The button is only a click target: the fragment keeps no field for it, so the binding holds
    // it in order to detach the listener later.
    view = Utils.findRequiredView(source, R.id.top_search_btn, "method 'onClick'");
    searchView = view;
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
    TopSearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchEdit = null;

    searchView.setOnClickListener(null);
    searchView = null;
  }
}
