/*
 * Looks up the custom_h5 WebView in the given root and stores it in the delegate's mWebView,
 * failing if it is missing or not a WebView; unbind clears the field.
 */
package com.lanmero.shuttlebus.delegate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmero.shuttlebus.R;

public class H5Delegate_ViewBinding implements Unbinder {
  private H5Delegate target;

  @UiThread
  public H5Delegate_ViewBinding(H5Delegate target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.custom_h5, "field 'mWebView'", WebView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    H5Delegate target = this.target;
    // A second unbind throws here because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
  }
}
