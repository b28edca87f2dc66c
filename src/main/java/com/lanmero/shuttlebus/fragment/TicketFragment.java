/*
 * Drives a shuttle-bus ticket panel whose look and button action follow the int field state.
 * Location events on RxBus code 5 set state from the static AppState.reserveData, and showState
 * redraws the icon, the label and a notice built from styled span pieces. In state 2 a tap on the
 * create icon sends a ticket request through MakeTicketLoader with MakeTicketCallBack, and the
 * Runnable tasks in this package then close the loading dialog and either toast or redraw from
 * state. The up arrow collapses the panel, after which fillOrderState replaces the notice with a
 * line and station summary, and showState keeps doing so while the panel is collapsed. onResume
 * refreshes the message dot, which also answers RxBus code 19.
 */
package com.lanmero.shuttlebus.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.lanmero.net.module.NetParam;
import com.lanmero.rx.rxbus.RxBus;
import com.lanmero.rx.rxbus.annotation.Subscribe;
import com.lanmero.rx.rxbus.event.EventThread;
import com.lanmero.shuttlebus.R;
import com.lanmero.shuttlebus.bean.Stations;
import com.lanmero.shuttlebus.net.callback.MakeTicketCallBack;
import com.lanmero.shuttlebus.net.callback.NetCallbackWrapper;
import com.lanmero.shuttlebus.net.converter.MakeTicketConverter;
import com.lanmero.shuttlebus.net.loader.MakeTicketLoader;
import com.lanmero.shuttlebus.net.loader.MsgCenterLoader;
import com.lanmero.shuttlebus.net.response.BaseResponse;
import com.lanmero.shuttlebus.net.response.MsgCenterListResp;
import com.lanmero.shuttlebus.session.AppState;
import com.lanmero.shuttlebus.session.Constants;
import com.lanmero.shuttlebus.ui.H5Activity;
import com.lanmero.shuttlebus.ui.OrderMainPageActivity;
import com.lanmero.shuttlebus.ui.TicketDetailActivity;
import com.lanmero.shuttlebus.util.BusUtils;
import com.lanmero.shuttlebus.util.ClickGuard;
import com.lanmero.shuttlebus.util.DialogUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The Runnable tasks in this package read activity and state, and TicketFragment_ViewBinding
 * assigns the view fields when ButterKnife.bind runs.
 */
public class TicketFragment extends Fragment {
    @BindView(R.id.bottom_notice_tv)
    TextView mNotice;
    @BindView(R.id.ticket_part_llt)
    LinearLayout mTicketPartLLT;
    @BindView(R.id.ticket_part_bg_llt)
    LinearLayout mTicketPartBgLLT;
    @BindView(R.id.ticket_show_ticket)
    TextView mTicketShowTv;
    @BindView(R.id.create_ticket_iv)
    ImageView mCreateTicketIv;
    @BindView(R.id.up_arrow_iv)
    ImageView mArrowIv;
    @BindView(R.id.bottom_personal_dot_iv)
    ImageView mBottomPersonalDot;

    /**
     * Inflated once and then reused, so a recreated view gets back the same tree with its current
     * widget contents.
     */
    private View rootView = null;
    /**
     * True while the ticket part is shown; the up arrow flips it, and showState checks it to
     * overwrite the notice with the order summary.
     */
    private boolean expanded = true;
    public int state = 1; //票状态：1 不能创建车票，2 可以创建车票，3 已有车票
    private Stations pendingStation = null; //准备购票的站点
    /**
     * Copied from pendingStation at the moment of the create tap, so the request's generateParams
     * uses the station chosen then, even if a later location event changes pendingStation.
     */
    private Stations ticketStation = null; //购票的站点
    /**
     * Cached in onCreate; showState and every span helper read their colours, sizes and strings
     * from it.
     */
    private Resources resources;
    public Activity activity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Held for the fragment's life; the dialogs, intents, link spans and Runnable tasks all
        // use it.
        activity = getActivity();
        resources = activity.getResources();
        // Registers the @Subscribe methods for codes 5 and 19; onDestroy undoes this.
        RxBus.getInstance().init(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null root, the container's layout params are not applied to the inflated root
        // here.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_ticket_view, null);
        }
        // Rebinds fields and click listeners on every call, including when rootView is reused.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Copies the width value into the height, so a fixed pixel width makes the background box
        // square.
        ViewGroup.LayoutParams lp = mTicketPartBgLLT.getLayoutParams();
        lp.height = lp.width;
        mTicketPartBgLLT.setLayoutParams(lp);
        // Before any location event arrives, state is still 1, so the panel first shows the grey,
        // non-creating look.
        showState(state);
    }

    @OnClick({R.id.create_ticket_iv, R.id.bottom_personal_center_iv, R.id.up_arrow_iv, R.id.bottom_personal_message_iv})
    public void onClick(View view) {
        // Taps that ClickGuard flags as too fast are dropped before any branch runs.
        if (ClickGuard.isRapidClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.create_ticket_iv:
                //判断状态
                if (state == 2) {
                    // The Runnable tasks of this package each dismiss this loading dialog.
                    DialogUtils.showLoading(activity);
                    ticketStation = pendingStation;
                    // Parameters come from AppState's login and reservation data plus
                    // ticketStation, and load(null) starts the request.
                    new MakeTicketLoader<>(getActivity(), new MakeTicketCallBack(this), new MakeTicketConverter(), new NetParam() {
                        @Override
                        public Map<String, String> generateParams() {
                            Map<String, String> params = new HashMap<>();
                            params.put("accountId", String.valueOf(AppState.loginData.getAccountId()));
                            params.put("lineId", String.valueOf(AppState.reserveData.getReserve().getLineId()));
                            params.put("shift", BusUtils.getWorkState());
                            params.put("stationId", String.valueOf(ticketStation.getId()));
                            params.put("toOrFro", String.valueOf(AppState.reserveData.getReserve().getToOrFro()));
                            params.put("reserveId", String.valueOf(AppState.reserveData.getReserve().getId()));
                            // A toOrFro of 0 sends the station's to-location; any other value
                            // sends its fro-location.
                            params.put("location", AppState.reserveData.getReserve().getToOrFro() == 0 ? ticketStation.getToLocation() : ticketStation.getFroLocation());
                            return params;
                        }
                    }).load(null);
                } else if (state == 3) {
                    //跳转到车票详情页面
                    Intent intent = new Intent(activity, TicketDetailActivity.class);
                    // In state 3 the tap opens the ticket detail screen with no extras.
                    activity.startActivity(intent);
                }
                break;
            case R.id.bottom_personal_center_iv:
                // Without login data the tap does nothing; otherwise accountId is appended to the
                // personal-centre URL and the page opens in H5Activity.
                if (AppState.loginData != null) {
                    String url = BusUtils.appendQueryParam(Constants.ApiConfig.personalCenterUrl, "accountId",
                            AppState.loginData.getAccountId());
                    Intent intent = new Intent(activity, H5Activity.class);
                    intent.putExtra("URL", url);
                    activity.startActivity(intent);
                }
                break;
            case R.id.up_arrow_iv:
                // Collapsing hides the ticket part, whitens the background and turns the notice
                // into the order summary; expanding restores the drawable background and redraws
                // the notice for the current state.
                if (expanded) {
                    expanded = false;
                    mArrowIv.setImageResource(R.mipmap.up_arrow_icon);
                    mTicketPartLLT.setVisibility(View.GONE);
                    mTicketPartBgLLT.setBackgroundColor(Color.WHITE);
                    fillOrderState(mNotice);
                } else {
                    expanded = true;
                    mArrowIv.setImageResource(R.mipmap.down_arrow_icon);
                    mTicketPartLLT.setVisibility(View.VISIBLE);
                    mTicketPartBgLLT.setBackgroundResource(R.drawable.bg_by_bus_ticket_shape);
                    showState(state);
                }
                break;
            case R.id.bottom_personal_message_iv:
                // Same pattern as the personal-centre branch, but with the message-centre URL.
                if (AppState.loginData != null) {
                    Intent intent = new Intent(activity, H5Activity.class);
                    String messageCenterUrl = BusUtils.appendQueryParam(Constants.ApiConfig.messageCenterUrl, "accountId",
                            AppState.loginData.getAccountId());
                    intent.putExtra("URL", messageCenterUrl);
                    activity.startActivity(intent);
                }
                break;
        }
    }

    /**
     * 根据定位更新票状态
     */
    @Subscribe(code = 5L, thread = EventThread.MAIN_THREAD)
    public void onLocationChanged(AMapLocation location) {
        // A reservation takes priority over an existing ticket. With neither, or without reserve
        // data, state stays as it was. Outside the boarding window state falls to 1, but
        // pendingStation keeps its last value.
        if (null == AppState.reserveData) return;
        if (AppState.reserveData.getReserve() != null) {
            if (BusUtils.isWithinBoardingWindow(location)) {
                // BusUtils.nearestStation is read as it stands when the event arrives.
                pendingStation = BusUtils.nearestStation;
                state = 2;
            } else {
                state = 1;
            }
        } else if (AppState.reserveData.getTicket() != null) {
            state = 3;
        }
        // The Runnable reads the state field when it runs, so any change made before then is what
        // gets drawn.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showState(state);
            }
        });
    }


    /**
     * 根据状态展示页面信息
     * state代表状态字
     */
    void showState(int state) {
        // Values other than 1, 2 and 3 leave the views untouched, but the collapsed check below
        // still runs.
        switch (state) {
            case 1:
                //不能创建车票
                mCreateTicketIv.setImageResource(R.mipmap.stand_alone_logo_grey);
                mTicketShowTv.setText(resources.getString(R.string.ticket_create));
                mTicketShowTv.setTextColor(resources.getColor(R.color.color_818181));
                // The make-ticket distance is formatted into ticket_notice4, and the whole piece
                // is grey at dp_16 rather than buildGrayText's dp_13.
                String distanceText = resources.getString(R.string.ticket_notice4, String.valueOf(AppState.getMakeTicketDistance()));
                SpannableStringBuilder distanceSsb = new SpannableStringBuilder(distanceText);
                distanceSsb.setSpan(new ForegroundColorSpan(resources.getColor(R.color.color_818181)), 0, distanceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                distanceSsb.setSpan(new AbsoluteSizeSpan(resources.getDimensionPixelSize(R.dimen.dp_16)), 0, distanceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Pieces are appended in order, and only the last one, from buildLinkText,
                // responds to taps.
                mNotice.setText(buildGrayText(resources.getString(R.string.ticket_notice1)).
                        append(buildDarkText(resources.getString(R.string.ticket_notice2))).
                        append(buildGrayText(resources.getString(R.string.ticket_notice3))).
                        append(distanceSsb).
                        append(buildGrayText(resources.getString(R.string.ticket_notice5))).
                        append(buildLinkText(resources.getString(R.string.ticket_notice6))));
                // Without LinkMovementMethod the ClickableSpan pieces would not receive taps.
                mNotice.setMovementMethod(LinkMovementMethod.getInstance());
                mNotice.setHighlightColor(resources.getColor(android.R.color.transparent)); //设置点击后的颜色为透明，否则会一直出现高亮
                break;
            case 2:
                //可以创建车票
                mCreateTicketIv.setImageResource(R.mipmap.stand_alone_logo_shadow);
                mTicketShowTv.setText(resources.getString(R.string.ticket_create));
                mTicketShowTv.setTextColor(resources.getColor(R.color.color_363636));
                // Same shape as case 1, with a dark dp_13 piece in place of the distance piece.
                mNotice.setText(buildGrayText(resources.getString(R.string.ticket_yellow_1)).
                        append(buildDarkText(resources.getString(R.string.ticket_yellow_2))).
                        append(buildGrayText(resources.getString(R.string.ticket_yellow_3))).
                        append(buildDarkSmallText(resources.getString(R.string.ticket_yellow_4))).
                        append(buildGrayText(resources.getString(R.string.ticket_yellow_5))).
                        append(buildLinkText(resources.getString(R.string.ticket_yellow_6))));
                mNotice.setMovementMethod(LinkMovementMethod.getInstance());
                mNotice.setHighlightColor(resources.getColor(android.R.color.transparent));
                break;
            case 3:
                //已有车票，可查看车票
                mCreateTicketIv.setImageResource(R.mipmap.stand_alone_logo_yellow);
                mTicketShowTv.setText(resources.getString(R.string.ticket_show));
                mTicketShowTv.setTextColor(resources.getColor(R.color.color_363636));
                // There is no link piece here, so taps on the notice do nothing, though the
                // movement method is still set.
                mNotice.setText(buildGrayText(resources.getString(R.string.ticket_shadow_1)).
                        append(buildDarkText(resources.getString(R.string.ticket_shadow_2))).
                        append(buildGrayText(resources.getString(R.string.ticket_shadow_3))).
                        append(buildDarkSmallText(resources.getString(R.string.ticket_shadow_4))).
                        append(buildGrayText(resources.getString(R.string.ticket_shadow_5))));
                mNotice.setMovementMethod(LinkMovementMethod.getInstance());
                mNotice.setHighlightColor(resources.getColor(android.R.color.transparent));
                break;
        }
        // While collapsed, the notice just drawn is replaced by the summary, so later state
        // changes keep showing the line and station.
        if (!expanded) {
            fillOrderState(mNotice);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads the message list; a non-null, non-empty list shows the dot, and
        // anything else hides it.
        MsgCenterLoader.loadMsgList(false, null, new NetCallbackWrapper() {
            @Override
            public void onSuccessInternal(@NonNull BaseResponse response) {
                MsgCenterListResp resp = (MsgCenterListResp) response;
                showDot(resp.getDatas() != null && !resp.getDatas().isEmpty());
            }
        });
    }

    /**
     * Also receives bus code 19. show is unboxed, so a null value throws. INVISIBLE keeps the
     * dot's space in the layout.
     */
    @Subscribe(code = 19L, thread = EventThread.MAIN_THREAD)
    public void showDot(Boolean show) {
        if (show) {
            mBottomPersonalDot.setVisibility(View.VISIBLE);
        } else {
            mBottomPersonalDot.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the subscriptions made in onCreate.
        RxBus.getInstance().destroy(this);
    }

    /**
     * 在不展开的状态下填充订单状态
     */
    private void fillOrderState(TextView textView) {
        // Without reserve data the notice keeps whatever text it already had.
        if (null == AppState.reserveData) return;

        // Both stay empty when there is neither a reservation nor a ticket, which gives a summary
        // with a blank line and station.
        String lineNumber = "";
        String station = "";
        if (AppState.reserveData.getReserve() != null) {
            //有班次
            lineNumber = String.valueOf(AppState.reserveData.getReserve().getLineCode());
            // Linear search for the station whose id equals the reservation's stationId; the first
            // match wins, and no match leaves station empty.
            Iterator<Stations> iterator = AppState.reserveData.getReserve().getStations().iterator();
            while (iterator.hasNext()) {
                Stations s = iterator.next();
                if (s.getId() == AppState.reserveData.getReserve().getStationId()) {
                    station = s.getStationName();
                    // getName is used only when stationName is null.
                    if (null == station) {
                        station = s.getName();
                    }
                    break;
                }
            }
        } else if (AppState.reserveData.getTicket() != null) {
            //无班次，只有车票
            lineNumber = String.valueOf(AppState.reserveData.getTicket().getLineCode());
            station = AppState.reserveData.getTicket().getStationName();
        }
        // Grey connecting pieces sit around the line number and the station, which are drawn
        // yellow but do nothing on tap.
        textView.setText(buildGrayText(resources.getString(R.string.order_state_1)).
                append(buildPlainLinkText(resources.getString(R.string.bottom_line_number, lineNumber))).
                append(buildGrayText(resources.getString(R.string.order_state_2))).
                append(buildPlainLinkText(station)).
                append(buildGrayText(resources.getString(R.string.order_state_3))));
    }

    /**
     * Puts the whole text in color_818181 at dp_13; the other helpers differ only in colour, size
     * and clickability.
     */
    private SpannableStringBuilder buildGrayText(String text) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        ssb.setSpan(new ForegroundColorSpan(resources.getColor(R.color.color_818181)), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new AbsoluteSizeSpan(resources.getDimensionPixelSize(R.dimen.dp_13)), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    /**
     * Dark color_373636 at the small dp_13 size.
     */
    private SpannableStringBuilder buildDarkSmallText(String text) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        ssb.setSpan(new ForegroundColorSpan(resources.getColor(R.color.color_373636)), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new AbsoluteSizeSpan(resources.getDimensionPixelSize(R.dimen.dp_13)), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    /**
     * Dark color_373636 at the larger dp_16 size.
     */
    private SpannableStringBuilder buildDarkText(String text) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        ssb.setSpan(new ForegroundColorSpan(resources.getColor(R.color.color_373636)), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new AbsoluteSizeSpan(resources.getDimensionPixelSize(R.dimen.dp_16)), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    /**
     * Underlined, dp_16 and painted color_F4C240; a tap opens OrderMainPageActivity and finishes
     * the host activity, so this fragment goes away with it.
     */
    private SpannableStringBuilder buildLinkText(String text) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        ssb.setSpan(new AbsoluteSizeSpan(resources.getDimensionPixelSize(R.dimen.dp_16)), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new UnderlineSpan(), 0, text.length(),  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Runs after super, which sets the link colour, so this colour is the one drawn.
                ds.setColor(resources.getColor(R.color.color_F4C240));
            }

            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(activity, OrderMainPageActivity.class);
                activity.startActivity(intent);
                activity.finish();
            }
        }, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    /**
     * Looks like a link because super.updateDrawState underlines it, but its onClick is empty.
     */
    private SpannableStringBuilder buildPlainLinkText(String text) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        ssb.setSpan(new AbsoluteSizeSpan(resources.getDimensionPixelSize(R.dimen.dp_16)), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(resources.getColor(R.color.color_F4C240));
            }

            @Override
            public void onClick(View widget) {
            }
        }, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }
}
