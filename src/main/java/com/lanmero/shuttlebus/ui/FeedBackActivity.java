/*
 * Shows one feedback entry in one of two modes: an editable form that submits a title and content,
 * or a read-only view of an existing entry. onCreate reads the entry and the mode from the intent
 * extras "BEAN" and "TYPE", attaches afterTextChanged to both text fields, then calls
 * setFeedbackType. Type 2 hides the submit button and locks the fields, and any other type leaves
 * them editable. A successful submit builds a new entry, posts it on RxBus under code 2 for the
 * list screen, and switches this screen to read-only mode.
 */
package com.lanmero.shuttlebus.ui;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.AlignmentSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanmero.net.loader.NetLoader;
import com.lanmero.net.module.NetParam;
import com.lanmero.rx.lifecycle.BaseLifecycleActivity;
import com.lanmero.rx.rxbus.RxBus;
import com.lanmero.shuttlebus.R;
import com.lanmero.shuttlebus.bean.FeedbackBean;
import com.lanmero.shuttlebus.net.callback.NetCallbackWrapper;
import com.lanmero.shuttlebus.net.response.BaseResponse;
import com.lanmero.shuttlebus.session.AppState;
import com.lanmero.shuttlebus.session.Constants;
import com.lanmero.shuttlebus.util.DateFormatUtils;
import com.lanmero.shuttlebus.util.DialogUtils;
import com.lanmero.shuttlebus.util.ScreenUtils;
import com.lanmero.shuttlebus.util.ToastHandler;
import com.lanmero.shuttlebus.util.ViewUtils;
import com.lanmero.shuttlebus.view.TitleBar;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的意见反馈<br/>
 * <br/>
 */
public class FeedBackActivity extends BaseLifecycleActivity implements TextWatcher, View.OnClickListener {

    @BindView(R.id.titleBar)
    TitleBar titleBar;
    /**
     * Not bound by ButterKnife; onCreate sets it from the title bar's createTitleText.
     */
    TextView titleText;
    @BindView(R.id.feed_back_title_edt)
    EditText feed_back_title_edt;
    @BindView(R.id.feed_back_content_edt)
    EditText feed_back_content_edt;
    @BindView(R.id.tv_helpful)
    TextView tv_helpful;
    @BindView(R.id.btn_submit)
    Button mSubmitBtn;

    // 反馈类型  已反馈/未反馈
    private int feedType;
    /**
     * Entry shown in read-only mode. It comes from the "BEAN" extra and is replaced by a freshly
     * built entry after a successful submit. setFeedbackType(2) reads it, so it must be non-null
     * there.
     */
    FeedbackBean feedback;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_layout);

        ScreenUtils.setStatusBarTransparent(getWindow());
        // Must run after setContentView, because binding looks the views up in the inflated
        // layout; every @BindView field is null before this.
        ButterKnife.bind(this);

        feedback = (FeedbackBean)getIntent().getSerializableExtra("BEAN");
        // A missing extra defaults to 1, the editable mode.
        feedType = getIntent().getIntExtra("TYPE", 1);

        titleBar.setBackgroundResource(R.color.colorPrimary);
        // The back button shares onClick with the submit button; its id matches no case, so it
        // falls to default and finishes.
        titleBar.createBackButton().setOnClickListener(this);
        titleText = titleBar.createTitleText(getString(R.string.feedback_title));
        feed_back_title_edt.addTextChangedListener(this);
        feed_back_content_edt.addTextChangedListener(this);
        // Called once by hand so the submit button starts in the right state before any typing;
        // with both fields empty it is disabled and greyed.
        afterTextChanged(feed_back_content_edt.getText());
        ((GradientDrawable) feed_back_content_edt.getBackground()).setCornerRadius(ScreenUtils.dp2px(10.0F));

        setFeedbackType(feedType);
    }

    /**
     * Switches between the editable form and the read-only view; besides onCreate, the submit
     * success callback calls it with 2.
     */
    final void setFeedbackType(int type) {
        this.feedType = type;
        if (this.feedType == 2) {
            mSubmitBtn.setVisibility(View.GONE);
            ViewUtils.setEditable(feed_back_title_edt, false);
            ViewUtils.setEditable(feed_back_content_edt, false);

            // In read-only mode the locked fields take the entry's title and content, and a blank
            // line and a date line follow the content.
            feed_back_title_edt.setText(feedback.getTitle());
            feed_back_content_edt.setText(feedback.getContent() + "\n\n");
            String createTime = DateFormatUtils.formatDateOrToday(this, feedback.getCreateTime(), getString(R.string.yyyy_MM_dd));
            // The line reads as the formatted create time, a space, then the submit label string.
            SpannableString spannableString = new SpannableString(createTime + " " + getString(R.string.submit));
            spannableString.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//置后一行对齐
            // append keeps the span, so only this last line is aligned to the opposite edge while
            // the content above keeps its normal alignment.
            feed_back_content_edt.append(spannableString);
        } else {
            mSubmitBtn.setVisibility(View.VISIBLE);
            ViewUtils.setEditable(feed_back_title_edt, true);
            ViewUtils.setEditable(feed_back_content_edt, true);
        }

        // The same hint text is used in both modes.
        tv_helpful.setText(R.string.feedback_suggest_helpful);
    }

    @Override
    @OnClick(R.id.btn_submit)
    public void onClick(View view) {
        // Both the submit button and the title bar's back button reach here.
        switch (view.getId()) {
            case R.id.btn_submit:
                //提交反馈
                NetLoader.getInstance().buildRequest(Constants.ApiConfig.getBaseUrl(), "bus-managerment/feedback/addFeedback")
                        .withJson().addParams(new NetParam() {
                    @Override
                    public Map<String, String> generateParams() {
                        // Built when the request runs, so it takes the field text at that moment,
                        // trimmed as in afterTextChanged; AppState.loginData and its config must
                        // be set, or this throws.
                        Map<String, String> params = new HashMap<>();
                        params.put("accountId", String.valueOf(AppState.loginData.getAccountId()));
                        params.put("factoryId", String.valueOf(AppState.loginData.getConfig().getFactoryId()));
                        params.put("title", feed_back_title_edt.getText().toString().trim());
                        params.put("content", feed_back_content_edt.getText().toString().trim());
                        return params;
                    }
                }).callbackOn(AndroidSchedulers.mainThread())
                        .addCallBack(new NetCallbackWrapper<BaseResponse>() {

                            @Override
                            public void onStart() {
                                // The loading dialog shown here is dismissed in onFinish, whether
                                // the request succeeded or failed.
                                DialogUtils.showLoading(getActivity());
                            }

                            @Override
                            public void onSuccessInternal(BaseResponse baseResponse) {
                                // The entry is rebuilt locally from the trimmed fields and the
                                // device clock, not from the response, so the list screen can show
                                // it at once.
                                feedback = new FeedbackBean();
                                feedback.setTitle(feed_back_title_edt.getText().toString().trim());
                                feedback.setContent(feed_back_content_edt.getText().toString().trim());
                                feedback.setCreateTime(System.currentTimeMillis());
                                // Code 2 matches the @Subscribe on
                                // FeedBackListActivity.addNewItem, which inserts the entry at the
                                // top of that list.
                                RxBus.getInstance().post(2L, feedback);
                                // Switches to read-only mode; afterTextChanged then returns early
                                // because the button is gone.
                                setFeedbackType(2);
                            }

                            @Override
                            public void onErrorInternal(@Nullable Throwable e, @Nullable String code, @Nullable String msg) {
                                // Every failure shows the same generic message; code and msg are
                                // not shown.
                                ToastHandler.showResMessage(R.string.unknown_error);
                            }

                            @Override
                            public void onFinish(boolean hasError) {
                                DialogUtils.dismissLoading(getActivity());
                            }
                        }).addRxLifeCycle(this).post();

                break;
            default:
                finish();
                break;
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // In read-only mode the button is hidden, so nothing is recomputed.
        if (mSubmitBtn.getVisibility() != View.VISIBLE) return;
        // Both fields need at least one non-whitespace character; for example, title "  " with
        // content "ok" gives false.
        boolean enable = feed_back_title_edt.getText().toString().trim().length() > 0 && feed_back_content_edt.getText().toString().trim().length() > 0;
        if (enable) {
            // The state changes only on a transition, so typing more into fields that are already
            // valid leaves the button alone.
            if (!mSubmitBtn.isEnabled()) {
                mSubmitBtn.setEnabled(true);
                mSubmitBtn.getBackground().clearColorFilter();
            }
        } else {
            if (mSubmitBtn.isEnabled()) {
                mSubmitBtn.setEnabled(false);
                // SRC_IN with light grey replaces the background's colours to give a greyed look;
                // clearColorFilter above restores them.
                mSubmitBtn.getBackground().setColorFilter(Color.LTGRAY, PorterDuff.Mode.SRC_IN);
            }
        }
    }
}
