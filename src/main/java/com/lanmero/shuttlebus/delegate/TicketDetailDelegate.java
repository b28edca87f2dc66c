/*
 * Renders a ride ticket: the line badge and name, today's date and weekday, the passenger's
 * details and avatar, the bus plate and driver, and the ticket's creation time. showTicketDetail
 * fills every view from the response and the logged-in user in AppState. It also keeps the
 * response, so a tap on the driver's phone can open the dialer with that number. initWidget must
 * run first, because it sets the activity and resources that showTicketDetail reads. setPresenter
 * ignores its argument.
 */
package com.lanmero.shuttlebus.delegate;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanmero.rx.lifecycle.ILifeCycle;
import com.lanmero.shuttlebus.R;
import com.lanmero.shuttlebus.app.AppEngine;
import com.lanmero.shuttlebus.bean.User;
import com.lanmero.shuttlebus.contract.TicketDetailContract;
import com.lanmero.shuttlebus.session.AppState;
import com.lanmero.shuttlebus.net.loader.ImageUrlLoader;
import com.lanmero.shuttlebus.net.response.TicketDetailResponse;
import com.lanmero.shuttlebus.util.BusUtils;
import com.lanmero.shuttlebus.util.DateFormatUtils;
import com.lanmero.shuttlebus.view.CustomTitleView;
import com.dravovio.imageloader.base.ImageLoaderManager;
import com.dravovio.imageloader.base.LoadConfig;

import java.util.Calendar;
import java.util.Date;

public class TicketDetailDelegate extends ButterKnifeDelegate implements TicketDetailContract.TicketDetailView {

    @BindView(R.id.custom_title_ctv)
    CustomTitleView mCustomTitleView;

    @BindView(R.id.ticket_line_number)
    TextView mLineNumber;

    @BindView(R.id.ticket_line_to_from)
    TextView mLineToFrom;

    @BindView(R.id.ticket_line_time)
    TextView mLineTime;

    @BindView(R.id.ticket_my_info_tv)
    TextView myInfo;

    @BindView(R.id.ticket_my_head_iv)
    ImageView myHeadIcon;

    @BindView(R.id.ticket_driver_tv)
    TextView mDriverInfo;

    @BindView(R.id.ticket_driver_phone_tv)
    TextView mDriverPhone;

    @BindView(R.id.ticket_driver_time_tv)
    TextView mCreateTime;

    private Activity activity;
    private Resources resources;
    /**
     * Set by showTicketDetail; onClick reads the driver's phone from it, so the phone tap relies
     * on a ticket having been shown.
     */
    private TicketDetailResponse response;
    @Override
    public int getRootLayoutId() {
        return R.layout.activity_ticket_detail_layout;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        activity = getActivity();
        resources = activity.getResources();

        mCustomTitleView.setTitleTxt(activity.getResources().getString(R.string.ticket_title));
        mCustomTitleView.setBackActionOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                activity.finish();
            }
        });
    }

    @Override
    public void setPresenter(TicketDetailContract.TicketDetailPresenter presenter) {

    }

    @OnClick({R.id.ticket_driver_phone_tv})
    public void onClick(View view) {
        String number;
        switch (view.getId()) {
            case R.id.ticket_driver_phone_tv:
               // The number comes from the stored response, not from the styled text shown in
               // mDriverPhone.
               number = response.getData().getBus().getDriver().getPhone();
                if (!TextUtils.isEmpty(number)) {
                    Intent intent;
                    // Any exception from starting the dialer, such as no app handling ACTION_DIAL,
                    // is caught and ignored, so the tap then does nothing.
                    try {
                        // ACTION_DIAL opens a dialer with the number filled in; it does not place
                        // the call itself.
                        intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    } catch (Exception e) {

                    }
                }
                break;
        }
    }



    @Override
    public final void showTicketDetail(TicketDetailResponse response) {
        this.response = response;

        // The line code is formatted into the bottom_line_number string, and its colour code picks
        // the badge background.
        mLineNumber.setText(resources.getString(R.string.bottom_line_number, String.valueOf(response.getData().getLineCode())));
        mLineNumber.setBackgroundResource(BusUtils.getBusLineBackground(response.getData().getColorCode()));
        mLineToFrom.setText(response.getData().getLineName());
        // The pattern interleaves the localized month and day suffixes from resources between "MM"
        // and "dd", and it formats the current time, not a ticket time.
        String date = DateFormatUtils.formatMillis(System.currentTimeMillis(), "MM" + resources.getString(R.string.month) + "dd" + resources.getString(R.string.date));

        // Weekday names, indexed from Sunday
        String[] weekDaysCn = {"\u661f\u671f\u65e5", "\u661f\u671f\u4e00", "\u661f\u671f\u4e8c", "\u661f\u671f\u4e09",
                "\u661f\u671f\u56db", "\u661f\u671f\u4e94", "\u661f\u671f\u516d"};
        String[] weekDaysEn = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives 0
        // to 6 and matches both arrays; Wednesday is 4, giving index 3.
        int dayIndex = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (dayIndex < 0) {
            dayIndex = 0;
        }
        String week = BusUtils.isChineseLocale(AppEngine.getContext()) ? weekDaysCn[dayIndex] : weekDaysEn[dayIndex];
        mLineTime.setText(resources.getString(R.string.ticket_time, date, week));

        String station = response.getData().getStationName();

        // Passenger details come from the logged-in user in AppState, not from the ticket
        // response; only the station name comes from the ticket.
        User user = AppState.loginData.getUser();
        String name = user.getName();
        String employeeNo = user.getJobNumber();
        String sex = BusUtils.getGenderLabel(activity, user.getGender());
        myInfo.setText(resources.getString(R.string.ticket_my_info, station, name, employeeNo, sex));

        // The default avatar is set first, so it stays when the user has no image.
        myHeadIcon.setImageResource(R.mipmap.default_avatar_squar_icon);
        if (user.getImage() != null) {
            // Values starting with "http" are loaded at once. Anything else is first resolved to a
            // URL by ImageUrlLoader, whose callback then loads it with the same settings.
            if (user.getImage().startsWith("http")) {
                LoadConfig config = ImageLoaderManager.newConfig(activity);
                config.url = BusUtils.getFileUrl(user.getImage());
                config.placeholderResId = R.mipmap.default_avatar_squar_icon;
                config.scaleType = ImageView.ScaleType.CENTER_CROP;
                config.build().into(myHeadIcon);
            } else {
                // The activity is cast to ILifeCycle, so the hosting activity must implement it.
                ImageUrlLoader.load((ILifeCycle) activity, user.getImage(), new ImageUrlLoader.Callback() {
                    @Override
                    public final void onCall(String imageUrl) {
                        LoadConfig config = ImageLoaderManager.newConfig(activity);
                        config.url = BusUtils.getFileUrl(imageUrl);
                        config.placeholderResId = R.mipmap.default_avatar_squar_icon;
                        config.scaleType = ImageView.ScaleType.CENTER_CROP;
                        config.build().into(myHeadIcon);
                    }
                });
            }
        }

        mDriverInfo.setText(resources.getString(R.string.ticket_card, response.getData().getBus().getPlateNumber(), response.getData().getBus().getDriver().getName()));
        String phone = resources.getString(R.string.ticket_phone_number, response.getData().getBus().getDriver().getPhone());

        // The formatted phone text is split at its first full-width colon. For "Tel：138", split is
        // 3 and the label is "Tel：". The label gets color_888888 over indices 0 to 3, so the colon
        // itself stays uncoloured, and "138" gets color_F4B83F.
        int split = phone.indexOf("：");
        SpannableStringBuilder phoneLabel = new SpannableStringBuilder(phone.substring(0, split + 1));
        phoneLabel.setSpan(new ForegroundColorSpan(resources.getColor(R.color.color_888888)), 0, split, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        String phoneString = phone.substring(split + 1, phone.length());
        SpannableStringBuilder phoneValue = new SpannableStringBuilder(phoneString);
        phoneValue.setSpan(new ForegroundColorSpan(resources.getColor(R.color.color_F4B83F)), 0, phoneString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        mDriverPhone.setText(phoneLabel.append(phoneValue));
        // Unlike the date line above, this uses the ticket's creation time and appends hours and
        // minutes.
        String createTime = DateFormatUtils.formatMillis(response.getData().getCreateTime(), "MM" + resources.getString(R.string.month) + "dd" + resources.getString(R.string.date) + " HH:mm");

        mCreateTime.setText(resources.getString(R.string.ticket_create_time, createTime));
    }
}
