/*
 * Shows a cached loading dialog per activity, and adds notice and class-selection dialog
 * fragments. showLoading resolves the caller's context to its activity, reuses or creates a
 * LoadingDialog kept in the static map, clears its message, restarts the spinner and shows it.
 * dismissLoading removes the map entry and dismisses the dialog, which stops the spinner, so the
 * next showLoading builds a fresh dialog. The fragment helpers cast the activity to
 * AppCompatActivity and commit with state loss allowed.
 */
package com.lanmero.shuttlebus.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.CircularProgressDrawable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmero.shuttlebus.R;
import com.lanmero.shuttlebus.fragment.BlueClassesDialogFragment;
import com.lanmero.shuttlebus.fragment.NoticeDialogFragment;
import com.lanmero.shuttlebus.fragment.WhiteClassesDialogFragment;
import com.dravovio.yrecyclerview.CircularProgressView;

/**
 * Loading dialogs are cached per activity until dismissed, so repeated showLoading calls reuse one
 * dialog for each activity.
 */
public final class DialogUtils {

    /**
     * Keyed by the activity resolved from the caller's context. dismissLoading removes the entry.
     */
    private static ArrayMap<Context, LoadingDialog> dialogs = new ArrayMap<>();

    public static Dialog showLoading(Context context) {
        return createLoadingDialog(context);
    }

    private static Dialog createLoadingDialog(Context context) {
        try {
            // The resolved context is the map key, so different contexts that resolve to the same
            // activity share one dialog.
            Context activity = ViewUtils.getActivity(context);
            LoadingDialog dialog = dialogs.get(activity);
            if (dialog == null) {
                dialog = new LoadingDialog(activity);
                dialogs.put(activity, dialog);
            }
            // Clearing the text makes show hide the message view, so a message from an earlier use
            // never lingers.
            dialog.messageView.setText(null);
            // Starting only when idle avoids restarting a spinner that is already turning on a
            // reused dialog.
            if (!dialog.progressDrawable.isRunning()) {
                dialog.progressDrawable.start();
            }
            dialog.show();
            return dialog;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Does nothing when no dialog is kept for this activity.
     */
    public static void dismissLoading(Context context) {
        try {
            Context activity = ViewUtils.getActivity(context);
            // Removing the entry before dismissing means a later showLoading builds a new dialog
            // rather than reusing one already dismissed.
            LoadingDialog dialog = dialogs.remove(activity);
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A borderless, non-cancelable dialog whose content is a hand-drawn rounded white card with a
     * shadow. The card holds a circular spinner with an optional message to its right, since a
     * LinearLayout is horizontal by default.
     */
    private static final class LoadingDialog extends Dialog {

        TextView messageView;
        private CircularProgressView progressView;
        CircularProgressDrawable progressDrawable;

        LoadingDialog(Context context) {
            super(context);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A transparent window background leaves only the drawn card visible.
            getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
            // Neither outside touches nor the back key dismiss it; only dismissLoading ends it.
            setCanceledOnTouchOutside(false);
            setCancelable(false);

            // The 6 dp radius serves as the corner radius, the shadow blur and the inset on every
            // side; at density 2 it is 12 px.
            final int radius = ScreenUtils.dp2px(6);
            final int shadowDx = radius;
            final int shadowDy = radius;
            final int shadow = 0x35000000;

            final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
            paint.setColor(0xffffffff);
            paint.setShadowLayer(radius, 0, 0, shadow);

            LinearLayout progressLinear = new LinearLayout(context) {
                private RectF rect = new RectF();

                @Override
                protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
                    super.onSizeChanged(w, h, oldw, oldh);
                    // The card rect is inset by the shadow size on each side, so the blur drawn
                    // around it stays inside the view bounds.
                    rect.set(shadowDx, shadowDy, getWidth() - shadowDx, getHeight() - shadowDy);
                }

                @Override
                protected final void onDraw(Canvas canvas) {
                    canvas.drawRoundRect(rect, radius, radius, paint);
                }
            };

            // A shadow layer on a non-text shape is drawn only by software rendering on older API
            // levels, hence the software layer.
            progressLinear.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            // A LinearLayout skips onDraw by default, so without this the card would not be
            // painted.
            progressLinear.setWillNotDraw(false);
            // The padding clears both the 15 dp spacing and the shadow inset: at density 2 that is
            // 30 + 12 = 42 px on each side.
            int cardPadding = ScreenUtils.dp2px(15) + radius;
            progressLinear.setPadding(cardPadding, cardPadding, cardPadding, cardPadding);

            progressView = new CircularProgressView(context);
            progressDrawable = progressView.getProgressDrawable();
            progressDrawable.setCenterRadius(ScreenUtils.dp2px(15));
            progressDrawable.setStrokeWidth(ScreenUtils.dp2px(5));
            progressDrawable.setColorSchemeColors(
                    context.getResources().getColor(R.color.colorPrimary));
            progressLinear.addView(progressView,
                    new LinearLayout.LayoutParams(ScreenUtils.dp2px(50), ScreenUtils.dp2px(50)));

            messageView = new TextView(context);
            messageView.setTextSize(16);
            messageView.setTextColor(0xff000000);
            messageView.setMaxLines(2);
            messageView.setEllipsize(TextUtils.TruncateAt.END);
            int textPadding = ScreenUtils.dp2px(10);
            messageView.setPadding(textPadding, 0, textPadding, 0);
            // The message takes the width left beside the 50 dp spinner and is centered
            // vertically; long text stops at two lines with an ellipsis.
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            progressLinear.addView(messageView, layoutParams);

            setContentView(progressLinear);
        }

        @Override
        public final void show() {
            // Visibility follows the text at every show, so an empty message leaves only the
            // spinner.
            if (TextUtils.isEmpty(messageView.getText())) {
                messageView.setVisibility(View.GONE);
            } else {
                messageView.setVisibility(View.VISIBLE);
            }
            // Calling show on a visible dialog only refreshes the message visibility.
            if (!isShowing()) {
                super.show();
            }
        }

        @Override
        public final void dismiss() {
            // Stopping the drawable ends its animation; createLoadingDialog starts it again before
            // the next show.
            progressDrawable.stop();
            super.dismiss();
        }
    }

    public static void showNotice(Activity activity, int content) {
        showNotice(activity, content, null);
    }

    /**
     * content is a string resource id read from the activity, and listener, possibly null, is
     * handed to the fragment as its confirm action. The activity must be an AppCompatActivity, or
     * the cast fails.
     */
    public static void showNotice(Activity activity, int content,
                                  View.OnClickListener listener) {
        NoticeDialogFragment dialogFragment = new NoticeDialogFragment();
        FragmentTransaction fragmentTransaction =
                ((AppCompatActivity) activity).getSupportFragmentManager()
                        .beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

        dialogFragment.content = activity.getString(content);
        dialogFragment.confirmListener = listener;
        dialogFragment.setCancelable(false);

        // The tag "dialogFragment" is shared with the dialogs added by showClassesDialog. As there,
        // state loss is allowed, so an answer that arrives after the screen stopped shows its
        // notice when the screen comes back.
        fragmentTransaction.add(dialogFragment, "dialogFragment");
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Drivers get the white dialog and conductors the blue one, with the driver check made first;
     * a user who is neither gets no dialog. Both dialogs are non-cancelable and share the tag
     * "dialogFragment".
     */
    public static void showClassesDialog(Activity activity) {
        if (BusUtils.isDriver()) {
            WhiteClassesDialogFragment dialogFragment = new WhiteClassesDialogFragment();
            dialogFragment.setCancelable(false);
            FragmentTransaction fragmentTransaction =
                    ((AppCompatActivity) activity).getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            fragmentTransaction.add(dialogFragment, "dialogFragment");
            fragmentTransaction.commitAllowingStateLoss();
        } else if (BusUtils.isConductor()) {
            BlueClassesDialogFragment dialogFragment = new BlueClassesDialogFragment();
            dialogFragment.setCancelable(false);
            FragmentTransaction fragmentTransaction =
                    ((AppCompatActivity) activity).getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            fragmentTransaction.add(dialogFragment, "dialogFragment");
            fragmentTransaction.commitAllowingStateLoss();
        }
    }
}
