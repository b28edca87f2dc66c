package com.lanmero.shuttlebus.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanmero.shuttlebus.R;

public class NoticeDialogFragment extends DialogFragment {

    private View rootView = null;

    @BindView(R.id.dialog_notice_content_tv)
    TextView mDialogNoticeContent;

    /**
     * The caller sets these fields before show(). A null confirmListener means confirm only closes
     * the dialog. content is saved with the screen's state and shown again when it is recreated;
     * confirmListener can't be saved, so confirm only closes a recreated dialog.
     */
    public String content = "";
    public View.OnClickListener confirmListener = null;

    public NoticeDialogFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_notice_dialog, null);
        } else if (rootView.getParent() != null) {
            // Still in the window of the dialog shown before.
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The text is applied once when the view is created. Changing content afterwards does not
        // update what is shown.
        if (savedInstanceState != null) {
            content = savedInstanceState.getString("content", content);
        }
        mDialogNoticeContent.setText(content);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("content", content);
    }

    @OnClick({R.id.dialog_notice_confirm_btn})
    public void onClick(View v) {
        if(v.getId() == R.id.dialog_notice_confirm_btn) {
            // The dialog is dismissed before the listener runs, so the listener is called while
            // the dialog is already closing.
            dismiss();
            if(confirmListener != null) {
                confirmListener.onClick(v);
            }
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

}
