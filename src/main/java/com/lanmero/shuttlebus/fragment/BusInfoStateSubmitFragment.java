/*
 * Shows the booking screen for one bus station, where the user picks a single ride on the booked
 * day or a long-time range starting from a chosen day, sees whether seats remain, and then submits
 * either a reservation or a waiting-list entry. The host must set the public station, date, shift
 * and toOrFro fields before the view is created, because refreshViews reads them straight away.
 * Each change of mode or date goes through queryRemainingSeats, which recomputes the shared
 * startTime and endTime and makes the submit button unclickable. Seat counts arrive in
 * acceptSeatNumber on RxBus code 7; that method makes the button clickable again and may switch
 * the screen to waiting-list mode. The submit tap sends the same startTime and endTime, and the
 * result helpers below close or leave the screen.
 */
package com.lanmero.shuttlebus.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanmero.net.module.NetParam;
import com.lanmero.rx.lifecycle.ActivityStackManager;
import com.lanmero.rx.rxbus.RxBus;
import com.lanmero.rx.rxbus.annotation.Subscribe;
import com.lanmero.rx.rxbus.event.EventThread;
import com.lanmero.shuttlebus.R;
import com.lanmero.shuttlebus.bean.Stations;
import com.lanmero.shuttlebus.session.AppState;
import com.lanmero.shuttlebus.ui.ByBusMainPageActivity;
import com.lanmero.shuttlebus.ui.StationSuggestionActivity;
import com.lanmero.shuttlebus.util.BusUtils;
import com.lanmero.shuttlebus.util.DateFormatUtils;
import com.lanmero.shuttlebus.util.DialogUtils;
import com.lanmero.shuttlebus.util.ToastHandler;
import com.lanmero.shuttlebus.net.callback.AddBusWaitingCallBack;
import com.lanmero.shuttlebus.net.callback.QueryReserveReserveCallBack;
import com.lanmero.shuttlebus.net.callback.SurplusSeatingCallBack;
import com.lanmero.shuttlebus.net.converter.AddBusWaitingConverter;
import com.lanmero.shuttlebus.net.converter.QueryReserveReserveConverter;
import com.lanmero.shuttlebus.net.converter.SurplusSeatingConverter;
import com.lanmero.shuttlebus.net.loader.AddBusWaitingLoader;
import com.lanmero.shuttlebus.net.loader.QueryReserveReserveLoader;
import com.lanmero.shuttlebus.net.loader.SurplusSeatingLoader;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class BusInfoStateSubmitFragment extends Fragment {
    /**
     * Request values set by the host: date is parsed as yyyy-MM-dd and joined with shift for the
     * departure check, and toOrFro is sent as it is with the seat query and the reservation.
     */
    public String toOrFro;
    public String date;
    public String shift;
    public Stations station;
    public Activity activity;
    /**
     * Kept across onCreateView calls, so a fragment whose view is rebuilt reuses the first
     * inflated layout instead of inflating again.
     */
    View rootView = null;
    private Resources resources;

    @BindView(R.id.businfo_request_state)
    TextView mStateName;
    @BindView(R.id.businfo_single_time_tv)
    TextView mSingleTime;
    @BindView(R.id.businfo_monthly_time_tv)
    TextView mMonthlyTime;
    @BindView(R.id.businfo_monthly_time_iv)
    ImageView mMonthlyTimeChoice;
    @BindView(R.id.businfo_submit_tv)
    TextView mSubmitTv;
    @BindView(R.id.businfo_submit_btn)
    public Button mSubmitBtn;
    @BindView(R.id.businfo_submit_notice)
    TextView mSubmitNotice;
    @BindView(R.id.businfo_time_line)
    View mTimeLine;
    @BindView(R.id.businfo_monthly_parent_llt)
    LinearLayout mMonthlyParent;
    /**
     * Accepts only a day strictly after today as the new long-time start; any other pick falls
     * back to the booked date, and both cases redraw the range and query seats again.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener= new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // If parsing fails, both values stay 0, the difference below is 0 rather than
            // negative, and the pick is treated as not in the future.
            long dateChoseMillis = 0;
            long dateNowMillis = 0;
            try {
                // DatePicker months are zero-based, so 1 is added for the text date; the selected*
                // fields keep the zero-based value.
                String dateChose = year + "-" + (monthOfYear +1) + "-" + dayOfMonth;
                dateChoseMillis = DateFormatUtils.parseToMillis(dateChose, "yyyy-MM-dd");
                String dateNow = DateFormatUtils.formatDate(new Date(),"yyyy-MM-dd");
                dateNowMillis  = DateFormatUtils.parseToMillis(dateNow,"yyyy-MM-dd");
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Both sides are midnight values from the same format, so picking today gives 0 and is
            // rejected; only a later day gives a negative difference.
            if (dateNowMillis - dateChoseMillis < 0){
                selectedYear = year;
                selectedMonth = monthOfYear;
                selectedDay = dayOfMonth;
            }else{
                // The false argument keeps the departure dialog from showing again on each
                // rejected pick.
                resetSelectedDate(false);
            }
            updateMonthlyTime(selectedYear,selectedMonth,selectedDay);
            queryRemainingSeats();

        }
    };
    /**
     * Start of the long-time range in Calendar terms, with a zero-based month; seeded from the
     * booked date by resetSelectedDate and changed only by a valid date pick.
     */
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    /**
     * End of the conductor's weekly range, written only by updateMonthlyTime; it stays 0 until
     * that has run.
     */
    private long weekEndMillis = 0;
    /**
     * End of the driver's monthly range, written only in the driver branch of refreshViews.
     */
    private long monthEndMillis = 0;
    private int seatNumber;
    /**
     * Starts false, so the screen opens in long-time mode unless the single-ride label is tapped
     * or clicked in code.
     */
    boolean singleMode = false;
    /**
     * Set by each seat answer: true only while the last one was 0 long-term seats, when a submit
     * goes to the waiting list.
     */
    private boolean waitingForSeat = false;
    /**
     * Written by queryRemainingSeats and read again at submit, so the request covers the same
     * range the last seat query asked about.
     */
    String startTime = "";
    String endTime = "";
    /**
     * At the day change the booked date may now be today or past, so the labels and selected date
     * are rebuilt; seats are not queried again here.
     */
    private BroadcastReceiver dateChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshViews();
            if (BusUtils.isConductor()) {
                ToastHandler.showResMessage(R.string.order_time_changed);
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        resources = getActivity().getResources();

        // Paired with destroy in onDestroy; between the two, acceptSeatNumber can receive seat
        // counts.
        RxBus.getInstance().init(this);
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_DATE_CHANGED);
        // Registered on the activity, not the fragment, so it must be unregistered on the same
        // activity in onDestroy; unregistering a receiver that was never registered throws.
        activity.registerReceiver(dateChangedReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        RxBus.getInstance().destroy(this);
        activity.unregisterReceiver(dateChangedReceiver);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A second call reuses the cached view, and ButterKnife binds the fields to it again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_businfo_statesubmit, null);
        }
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // refreshViews must run first, because queryRemainingSeats builds its range from the
        // selected date and end millis that refreshViews sets.
        refreshViews();
        queryRemainingSeats();
        // Shrinks the layout step by step until the notice no longer overlaps the submit text.
        mSubmitBtn.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Runs before each frame until the notice's bottom edge is at or above the top of
                // the submit text.
                if (mSubmitNotice.getBottom() > mSubmitTv.getTop()) {
                    // Each pass scales the text and vertical margins by 0.9; the submit button is
                    // also a TextView inside the root, so its top margin drops to about 0.81, e.g.
                    // 100 px becomes 90 and then 81.
                    shrinkViews(rootView);
                    shrinkSubmitButtonMargin();
                }else{
                    removeOnPreDrawListener();
                    return true;
                }
                // Returning false cancels this frame, so layout runs again with the smaller sizes
                // before the next check.
                return false;
            }

            // Recurses through containers and changes only leaf views; margins of the containers
            // themselves are left as they are.
            private void shrinkViews(View v) {
                if (v instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) v;
                    for (int i = 0; i < viewGroup.getChildCount(); i++) {
                        shrinkViews(viewGroup.getChildAt(i));
                    }
                } else {
                    if (v instanceof TextView) {
                        TextView textView = (TextView) v;
                        // Works in pixels from getTextSize, so each pass compounds, e.g. 20 px,
                        // then 18, then 16.2.
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * 0.9f);
                    }
                    ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                    if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                        // The int cast truncates, so small margins reach 0 quickly, e.g. 3 becomes
                        // 2, then 1, then 0.
                        marginLayoutParams.topMargin = (int) (marginLayoutParams.topMargin * 0.9);
                        marginLayoutParams.bottomMargin = (int) (marginLayoutParams.bottomMargin * 0.9);
                    }
                }
            }

            private void shrinkSubmitButtonMargin() {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mSubmitBtn.getLayoutParams();
                layoutParams.topMargin = (int) (layoutParams.topMargin * 0.9);
            }

            private void removeOnPreDrawListener() {
                mSubmitBtn.getViewTreeObserver().removeOnPreDrawListener(this);
            }
        });
    }

    private void refreshViews() {
        // station must already be set; a null station fails here.
        mStateName.setText(station.getName());
        // Resets the range start to the booked date and may show the departure-soon dialog.
        resetSelectedDate(true);

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, selectedYear);
        calendar.set(Calendar.MONTH, selectedMonth);
        calendar.set(Calendar.DAY_OF_MONTH, selectedDay);
        String selectedDate = DateFormatUtils.formatMillis(calendar.getTimeInMillis(), resources.getString(R.string.yyyy_MM_dd));
        // toOrFro 0 on the station chooses the to-work label; any other value chooses the off-work
        // label.
        if (station.getToOrFro() == 0) {
            mSingleTime.setText(resources.getString(R.string.state_submit_work ,selectedDate));
        } else {
            mSingleTime.setText(resources.getString(R.string.state_submit_offwork,selectedDate));
        }
        // Conductors get a seven-day range and the date-picker icon; drivers get a range that runs
        // to a month end and no picker.
        if (BusUtils.isConductor()) {
            updateMonthlyTime(selectedYear, selectedMonth, selectedDay);
            mMonthlyTimeChoice.setVisibility(View.VISIBLE);
        } else if (BusUtils.isDriver()) {
            int startDay = selectedDay;
            int startYear = selectedYear;
            int startMonth = selectedMonth;
            calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, startYear);
            calendar.set(Calendar.MONTH, startMonth);
            calendar.set(Calendar.DAY_OF_MONTH, startDay);
            String startDate = DateFormatUtils.formatMillis(calendar.getTimeInMillis(), resources.getString(R.string.yyyy_MM_dd));

            StringBuilder endDateText = new StringBuilder();
            // A start before day 20 ends on the last day of the same month; from day 20 on it ends
            // on the last day of the next month, e.g. day 19 ends this month and day 20 ends next
            // month.
            if (startDay < 20) {
                monthEndMillis = DateFormatUtils.lastDayOfMonth(startYear,startMonth).getTime();
                endDateText.append(DateFormatUtils.formatMillis(monthEndMillis, resources.getString(R.string.MM_dd)));
            } else {
                monthEndMillis = DateFormatUtils.lastDayOfMonth(startYear,startMonth+1).getTime();
                endDateText.append(DateFormatUtils.formatMillis(monthEndMillis, resources.getString(R.string.MM_dd)));
            }
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(resources.getString(R.string.state_submit_longtime));
            stringBuilder.append(startDate);
            stringBuilder.append(resources.getString(R.string.to));
            stringBuilder.append(endDateText);
            mMonthlyTime.setText(stringBuilder.toString());
            mMonthlyTimeChoice.setVisibility(View.GONE);
        }
        // performClick runs the bound single-ride handler, which sets singleMode and starts a seat
        // query.
        if (BusUtils.isOvertime()) {
            mSingleTime.performClick();
            mMonthlyParent.setVisibility(View.GONE);
        } else {
            mMonthlyParent.setVisibility(View.VISIBLE);
        }

        SpannableStringBuilder submitNoticeSpan = new SpannableStringBuilder();
        String firstNotice = activity.getResources().getString(R.string.order_notice1);
        submitNoticeSpan.append(firstNotice);
        // The first notice part is grey and 11 dp; the second part, appended below, is 13 dp,
        // underlined and tappable.
        submitNoticeSpan.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.color_818181)), 0,
                firstNotice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        submitNoticeSpan.setSpan(new AbsoluteSizeSpan(activity.getResources().getDimensionPixelSize(R.dimen.dp_11)), 0, firstNotice.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        String secondNotice = activity.getResources().getString(R.string.order_notice2);
        SpannableStringBuilder secondNoticeSpan = new SpannableStringBuilder(secondNotice);
        secondNoticeSpan.setSpan(new AbsoluteSizeSpan(activity.getResources().getDimensionPixelSize(R.dimen.dp_13)), 0,
                secondNotice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        secondNoticeSpan.setSpan(new UnderlineSpan(), 0, secondNotice.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // updateDrawState sets the link colour after the default styling so the default link
        // colour is replaced.
        secondNoticeSpan.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(activity.getResources().getColor(R.color.color_F4B83F));
            }

            @Override
            public void onClick(View widget) {
                activity.startActivity(new Intent(activity, StationSuggestionActivity.class));
            }
        }, 0, secondNotice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        submitNoticeSpan.append(secondNoticeSpan);
        mSubmitTv.setText(submitNoticeSpan);
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        mSubmitTv.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the background normally drawn over a tapped link.
        mSubmitTv.setHighlightColor(activity.getResources().getColor(android.R.color.transparent));
        // This last check overrides the monthly-row visibility set by the isOvertime branch above,
        // so it decides whether that row shows.
        if (BusUtils.isOvertimeState()) {
            mTimeLine.setVisibility(View.GONE);
            mMonthlyParent.setVisibility(View.GONE);
        } else {
            mTimeLine.setVisibility(View.VISIBLE);
            mMonthlyParent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the selected day from the date field, or from today when date is missing or cannot be
     * parsed, since the exception is ignored and the calendar keeps the current day.
     */
    public final void resetSelectedDate(boolean shouldShowNoticeDialog) {
        Calendar calendar = Calendar.getInstance();
        try {
            long dateMillis = DateFormatUtils.parseToMillis(date, "yyyy-MM-dd");
            calendar.setTimeInMillis(dateMillis);
        } catch (Exception ignore) {
        }
        // date and shift are joined with one space for BusUtils.isDepartureSoon; the dialog shows
        // only when that check passes and the caller asks for it.
        boolean shouldShowNotice = BusUtils.isDepartureSoon(date + " " + shift);
        if (shouldShowNotice
                && shouldShowNoticeDialog) {

            // Continue just closes the dialog; choosing another shift posts AppState.lastLocation
            // on RxBus code 11 and finishes the activity.
            new AlertDialog.Builder(activity)
                    .setMessage(R.string.state_submit_long_time_notice)
                    .setPositiveButton(R.string.str_continue, null)
                    .setNegativeButton(R.string.state_submit_re_chose_shift, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            RxBus.getInstance().post(11L, AppState.lastLocation);
                            activity.finish();
                        }
                    })
                    .show();
        }
        // Runs whether or not the dialog shows, so the selected fields are set before the dialog
        // is answered.
        selectedYear = calendar.get(Calendar.YEAR);
        selectedMonth = calendar.get(Calendar.MONTH);
        selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Resets waitingForSeat on each answer, so a count above 0 after a waiting state sends later
     * submits as reservations again; the red waiting styling is not changed back here.
     */
    @Subscribe(code = 7, thread = EventThread.MAIN_THREAD)
    public void acceptSeatNumber(Integer seatNumber) {
        this.seatNumber = seatNumber;
        waitingForSeat = false;

        // No single seat in the overtime state closes the screen; outside it a notice offers
        // long-time mode and queries again once closed.
        if (this.seatNumber == 0 && singleMode && BusUtils.isOvertimeState()) {
            activity.finish();
        } else if (this.seatNumber == 0 && singleMode && !BusUtils.isOvertimeState()) {
            DialogUtils.showNotice(activity, R.string.order_single_noseat, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    singleMode = false;
                    mSingleTime.setTextColor(resources.getColor(R.color.color_363636));
                    mMonthlyTime.setTextColor(resources.getColor(R.color.color_F4B83F));
                    queryRemainingSeats();
                }
            });
        } else if (this.seatNumber == 0 && !singleMode) {
            waitingForSeat = true;
            mSingleTime.setTextColor(resources.getColor(R.color.color_363636));
            mMonthlyTime.setTextColor(resources.getColor(R.color.color_F44040));
            mSubmitBtn.setBackgroundResource(R.drawable.bg_f44040_shape);
            mSubmitBtn.setText(activity.getString(R.string.order_houbu));
            mSubmitBtn.setTextColor(Color.WHITE);
            mSubmitNotice.setVisibility(View.VISIBLE);
            // Only the long-time label inside the current range text is swapped, so the dates stay
            // as they were.
            mMonthlyTime.setText(mMonthlyTime.getText().toString().replace(activity.getString(R.string.state_submit_longtime),
                    activity.getString(R.string.state_submit_longtime_wait)));
        }
        // Undoes the setClickable(false) made by queryRemainingSeats, whatever the count.
        mSubmitBtn.setClickable(true);
    }

    @OnClick({R.id.businfo_single_time_tv, R.id.businfo_monthly_time_tv, R.id.businfo_submit_btn,R.id.businfo_monthly_time_iv})
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.businfo_single_time_tv:
                singleMode = true;
                mSingleTime.setTextColor(resources.getColor(R.color.color_F4B83F));
                mMonthlyTime.setTextColor(resources.getColor(R.color.color_363636));
                queryRemainingSeats();
                break;
            // With no break, a tap on the picker icon opens the dialog and also runs the long-time
            // branch below, so one query starts now and another when a date is set.
            case R.id.businfo_monthly_time_iv:
                new DatePickerDialog(activity,dateSetListener,selectedYear,selectedMonth,selectedDay).show();
            case R.id.businfo_monthly_time_tv:
                singleMode = false;
                mSingleTime.setTextColor(resources.getColor(R.color.color_363636));
                mMonthlyTime.setTextColor(resources.getColor(R.color.color_F4B83F));
                queryRemainingSeats();
                break;
            case R.id.businfo_submit_btn:
                // The view is disabled until a result arrives; showUnknownError enables it again.
                view.setEnabled(false);
                // waitingForSeat is true only after the last seat answer was 0 in long-time mode,
                // so this branch sends a waiting-list entry instead of a reservation.
                if (waitingForSeat) {
                    NetParam addBusWaitingNetParam = new NetParam() {
                        @Override
                        public Map<String, String> generateParams() {

                            Map<String, String> map = new HashMap<String, String>();
                            map.put("factoryId", String.valueOf(AppState.loginData.getConfig().getFactoryId()));
                            map.put("lineId", String.valueOf(station.getLineId()));
                            map.put("stationId", String.valueOf(station.getId()));
                            map.put("accountId", String.valueOf(AppState.loginData.getAccountId()));
                            map.put("shift", BusUtils.getWorkState());
                            map.put("startTime",String.valueOf(startTime));
                            map.put("endTime",String.valueOf(endTime));
                            return map;
                        }
                    };
                    AddBusWaitingCallBack addBusWaitingCallBack = new AddBusWaitingCallBack();
                    addBusWaitingCallBack.setFragment(this);
                    new AddBusWaitingLoader(activity, addBusWaitingCallBack,
                            new AddBusWaitingConverter(), addBusWaitingNetParam)
                            .load(null);
                } else {
                    NetParam queryNetParam = new NetParam() {
                        @Override
                        public Map<String, String> generateParams() {

                            Map<String, String> map = new HashMap<String, String>();
                            map.put("lineId", String.valueOf(station.getLineId()));
                            map.put("lineRelId", String.valueOf(station.getLineRelId()));
                            map.put("stationId", String.valueOf(station.getId()));
                            map.put("accountId", String.valueOf(AppState.loginData.getAccountId()));
                            // The type is read when the parameters are built, so it matches
                            // singleMode at that moment.
                            map.put("type", singleMode ? "SINGLE" : "LONG_TIME");
                            map.put("shift", BusUtils.getWorkState());
                            map.put("toOrFro", toOrFro);
                            map.put("startTime",String.valueOf(startTime));
                            map.put("endTime",String.valueOf(endTime));
                            return map;
                        }
                    };
                    QueryReserveReserveCallBack queryReserveReserveCallBack = new QueryReserveReserveCallBack();
                    queryReserveReserveCallBack.setFragment(this);
                    new QueryReserveReserveLoader(activity, queryReserveReserveCallBack,
                            new QueryReserveReserveConverter(), queryNetParam)
                            .load(null);
                }

                break;
            default:
                break;
        }
    }

    private void queryRemainingSeats() {
        // Prevents a submit with a range whose seat count has not come back yet.
        mSubmitBtn.setClickable(false);
        // Calendar months are zero-based, so 1 is added and the parts are zero-padded, e.g. year
        // 2020, month index 0, day 5 gives 2020-01-05.
        startTime =String.format("%04d-%02d-%02d", selectedYear, selectedMonth+1, selectedDay);
        // A single ride covers one day; otherwise conductors use the seven-day end and everyone
        // else the month end, which stays 0 if refreshViews never set it.
        if (singleMode) {
            endTime = startTime;
        } else if (BusUtils.isConductor()) {
            endTime = DateFormatUtils.formatMillis(weekEndMillis,"yyyy-MM-dd");
        }else{
            endTime = DateFormatUtils.formatMillis(monthEndMillis,"yyyy-MM-dd");
        }
        NetParam netParam = new NetParam() {
            @Override
            public Map<String, String> generateParams() {

                Map<String, String> map = new HashMap<String, String>();
                map.put("lineRelId", String.valueOf(station.getLineRelId()));
                map.put("type", singleMode ? "SINGLE" : "LONG_TIME");
                map.put("toOrFro", toOrFro);
                map.put("startTime", startTime);
                map.put("endTime", endTime);
                return map;
            }
        };
        SurplusSeatingCallBack surplusSeatingCallBack = new SurplusSeatingCallBack();
        new SurplusSeatingLoader(activity, surplusSeatingCallBack, new SurplusSeatingConverter(), netParam)
                .load(null);
    }

    private void updateMonthlyTime(int y, int m, int d) {
        String startDate = "";
        String endDate = "";
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, y);
            calendar.set(Calendar.MONTH, m);
            calendar.set(Calendar.DAY_OF_MONTH, d);
            startDate = DateFormatUtils.formatMillis(calendar.getTimeInMillis(), resources.getString(R.string.yyyy_MM_dd));
            // Calendar rolls an overflowing day into the next month, e.g. day 28 plus 6 in a
            // 30-day month gives day 34, shown as the 4th of the next month.
            calendar.set(Calendar.DAY_OF_MONTH, d + 6);
            weekEndMillis = calendar.getTimeInMillis();
            endDate = DateFormatUtils.formatMillis(weekEndMillis, resources.getString(R.string.MM_dd));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String longTime = resources.getString(R.string.state_submit_longtime);
        String to = resources.getString(R.string.to);
        mMonthlyTime.setText(longTime + startDate + to + endDate);
    }

    /**
     * Turns a server error code into a notice; unknown or null codes get the general message, and
     * closing the notice posts the last location on code 11 and finishes the activity.
     */
    public final void showSubmitFailure(String code) {
        int resId = R.string.state_submit_fail;
        if ("3003".equals(code)) {
            resId = R.string.state_submit_fail_3003;
        } else if ("4001".equals(code)) {
            resId = R.string.state_submit_fail_4001;
        }
        DialogUtils.showNotice(activity, resId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxBus.getInstance().post(11L, AppState.lastLocation);
                activity.finish();
            }
        });
    }

    /**
     * Called when the success notice closes: opens the ride page for the new reservation and
     * closes the booking screens, so the activity is not finished again.
     */
    public final boolean openRidePage() {
        // Calls the listener directly with the submit button as the view, so the ride page opens
        // without a real tap.
        new OpenRidePageListener(this).onClick(mSubmitBtn);
        return true;
    }

    /**
     * Enables the submit button disabled in onClick, so the user can try again.
     */
    public final void showUnknownError() {
        mSubmitBtn.setEnabled(true);
        ToastHandler.showResMessage(R.string.host_unknown_exception);
    }

    /**
     * Starts the main bus page, then pops every activity tracked by ActivityStackManager; the new
     * activity is started before the pop.
     */
    public static final class OpenRidePageListener implements View.OnClickListener {
        final BusInfoStateSubmitFragment fragment;

        public OpenRidePageListener(BusInfoStateSubmitFragment busInfoStateSubmitFragment) {
            fragment = busInfoStateSubmitFragment;
        }

        @Override
        public final void onClick(View view) {
            Intent intent = new Intent(this.fragment.activity, ByBusMainPageActivity.class);
            fragment.activity.startActivity(intent);
            ActivityStackManager.popAllActivity();
        }
    }

    /**
     * Finishes the host activity when clicked, using the activity field set in the fragment's
     * onCreate.
     */
    public static final class FinishActivityListener implements View.OnClickListener {
        final BusInfoStateSubmitFragment fragment;

        public FinishActivityListener(BusInfoStateSubmitFragment busInfoStateSubmitFragment) {
            this.fragment = busInfoStateSubmitFragment;
        }

        @Override
        public final void onClick(View view) {
            fragment.activity.finish();
        }
    }
}
