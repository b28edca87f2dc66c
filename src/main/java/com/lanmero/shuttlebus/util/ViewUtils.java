/*
 * View helpers: edit-state toggling, finding the hosting Activity, shrinking text until it fits on
 * one line, status-bar insets, generating view ids, measuring text width and detaching a WebView.
 */
package com.lanmero.shuttlebus.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import java.util.concurrent.atomic.AtomicInteger;

public final class ViewUtils {

    /**
     * 设置EditText的可编辑状态
     */
    public static void setEditable(EditText editText, boolean editable) {
        // Disabling alone would still allow focus, so both focus flags are switched with the
        // enabled state.
        editText.setEnabled(editable);
        editText.setFocusable(editable);
        editText.setFocusableInTouchMode(editable);
    }

    public static Context getActivity(Context context) {
        // Unwraps ContextWrapper layers until an Activity is found; a null context, or a chain
        // that ends in a non-wrapper, returns null.
        while (!(context instanceof Activity)) {
            if (context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            } else {
                return null;
            }
        }
        return context;
    }

    public static void autoShrinkText(final TextView view) {
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Each pass before drawing removes 1sp from the text size and cancels that draw,
                // so layout runs again. For example, 16sp text that wraps tries 15sp, then 14sp,
                // and so on, until it fits on one line or the size would drop below zero.
                if (view.getLineCount() > 1) {
                    float size = view.getTextSize() - ScreenUtils.sp2px(1f);
                    if (size >= 0) {
                        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                        return false;
                    }
                }
                // Once the text fits, or can shrink no further, the listener removes itself so
                // later draws are not affected.
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
    }

    public static void applyStatusBarPadding(View topMostView) {
        if (topMostView == null) return;
        int statusBarHeight = ScreenUtils.getStatusBarHeight(topMostView.getContext());
        ViewGroup.LayoutParams layoutParams = topMostView.getLayoutParams();
        // Only a fixed height grows by the status bar height, so the content area keeps its size;
        // wrap and match sizes already adapt to the extra padding.
        if (layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT && layoutParams.height != ViewGroup.LayoutParams.MATCH_PARENT)
            layoutParams.height += statusBarHeight;
        topMostView.setPadding(topMostView.getPaddingLeft(),
                topMostView.getPaddingTop() + statusBarHeight,
                topMostView.getPaddingRight(),
                topMostView.getPaddingBottom());
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) layoutParams;
            // The margin is reduced by the same amount so the view extends up behind the status
            // bar. Each call adds the inset again, and the view must already have layout params.
            mlp.topMargin -= statusBarHeight;
        }
    }

    private static final AtomicInteger idGenerator = new AtomicInteger(2000);

    public static int nextId() {
        while (true) {
            // A compare-and-set loop: if another thread changed the counter, the read is retried.
            // The value read is returned and the counter advances, wrapping back to 1 after
            // 0x00FFFFFF so ids stay below 0x01000000.
            final int result = idGenerator.get();
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) newValue = 1;
            if (idGenerator.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    /**
     * 测量字符串显示宽度
     *
     * @param paint 用于绘制字符串的画笔
     */
    public static int measureTextWidth(Paint paint, String s) {
        int len = s == null ? 0 : s.length();
        if (len > 0) {
            float[] charWidths = new float[len];

            paint.getTextWidths(s, charWidths);
            int width = 0;
            for (int i = 0; i < len; i++) {
                // Each character's width is rounded up before summing, so two characters 5.2 wide
                // give 12, not 10.4.
                width += (int) Math.ceil(charWidths[i]);
            }
            return width;
        } else {
            return 0;
        }
    }

    public static void removeWebView(WebView view) {
        if (view == null) return;
        ViewParent parent = view.getParent();
        // A view with no ViewGroup parent is returned untouched and is not destroyed; destroy runs
        // only after the view has been removed from its parent.
        if (parent != null && parent instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) parent;
            viewGroup.removeView(view);
            view.destroy();
        }
    }

}
