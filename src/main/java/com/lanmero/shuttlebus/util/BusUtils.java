/*
 * Static helpers for the shuttle bus screens: role and work-shift checks against the session and
 * saved preferences, locale-aware text, map colour resources per bus line, URL building, and
 * location and time checks for boarding. isWithinBoardingWindow reads the current reservation from
 * AppState and records the closest station in the shared static nearestStation for other code to
 * read afterwards. getWorkState, isOvertime and isOvertimeState all read the same saved WORK_STATE
 * integer.
 */
package com.lanmero.shuttlebus.util;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.lanmero.shuttlebus.R;
import com.lanmero.shuttlebus.app.AppEngine;
import com.lanmero.shuttlebus.bean.Stations;
import com.lanmero.shuttlebus.session.AppState;
import com.lanmero.shuttlebus.session.Constants;

import java.text.ParseException;

/**
 * Description: biz utilities
 * 专车小巴辅助工具类
 */
public final class BusUtils {
    /**
     * if online driver
     * 是否是司机
     */
    public static boolean isDriver() {
        // A job type of "0" marks a driver; TextUtils.equals returns false rather than throwing
        // when the job type is null.
        return AppState.loginData != null && TextUtils.equals("0", AppState.loginData.getUser().getJobType());
    }

    /**
     * if online conductor
     * 是否是售票员
     */
    public static boolean isConductor() {
        return AppState.loginData != null && TextUtils.equals("1", AppState.loginData.getUser().getJobType());
    }

    /**
     * get current working state
     * 正在进行的工作状态
     */
    public static String getWorkState() {
        // A missing key yields -1, which like any other unlisted code falls through the switch to
        // the default "WHITE_ROUTINE".
        int state = PrefsStorage.load("WORK_STATE", -1);
        String type = "WHITE_ROUTINE";
        switch (state) {
            case 101:
                type = "WHITE_ROUTINE";
                break;
            case 102:
                type = "WHITE_OVERTIME";
                break;
            case 201:
                type = "AM";
                break;
            case 202:
                type = "NOON";
                break;
            case 203:
                type = "PM";
                break;
            case 204:
                type = "BLUE_OVERTIME";
                break;
        }
        return type;
    }

    /**
     * @return whether device language is Chinese
     * <p>
     * 语言是否是中文
     */
    public static boolean isChineseLocale(Context context) {
        String language = context.getResources()
                .getConfiguration().locale.getLanguage();
        if (language.endsWith("zh"))
            return true;
        else
            return false;
    }

    /**
     * @return locale string of number
     * <p>
     * 把数字转化为序数词 :eg: 第4站
     */
    public static String ordinalNumber(int number) {
        String[] suffixes = {"", "st", "nd", "rd", "th"};
        // The last digit picks the suffix, and 0, 4 to 9 and the teens all share "th"; e.g. 23
        // gives "23rd", 7 gives "7th", 10 gives "10th" and 12 gives "12th".
        int ones = number % 10;
        if (ones > 4 || ones == 0 || number % 100 / 10 == 1)
            ones = 4;
        // Only non-Chinese locales get an English suffix, because the Chinese text supplies its
        // own ordinal wording around the bare number.
        if (!BusUtils.isChineseLocale(AppEngine.getInstance())) {
            return number + suffixes[ones];
        } else {
            return String.valueOf(number);
        }
    }

    /**
     * 获取图片路径
     */
    public static String getFileUrl(String fileUrl) {
        // Null and empty input both return the literal "error" instead of a URL.
        if (TextUtils.isEmpty(fileUrl)) {
            return "error";
        } else if (fileUrl.startsWith("http")) {
            //完整的url
            return fileUrl;
        } else {
            // The relative path is appended directly after "file/getUrl" with no separator
            // inserted, so the caller's value must begin with whatever belongs there.
            return Constants.ApiConfig.getBaseUrl() + "file/getUrl" + fileUrl;
        }
    }

    /**
     * 站名旁边的上,下车提示图标
     */
    public static int getDingIcon(int busLine) {
        int icon = R.mipmap.blue_ding_icon;
        switch (busLine) {
            case 1:
                icon = R.mipmap.blue_ding_icon;
                break;
            case 2:
                icon = R.mipmap.cyan_ding_icon;
                break;
            case 3:
                icon = R.mipmap.green_ding_icon;
                break;
            case 4:
                icon = R.mipmap.yellow_ding_icon;
                break;
            case 5:
                icon = R.mipmap.orange_ding_icon;
                break;
            case 6:
                icon = R.mipmap.purple_ding_icon;
                break;
        }
        return icon;
    }

    /**
     * 站名旁边的上,下车提示图标
     */
    public static int getDingIconGrey(int busLine) {
        // Uses the same line-to-colour order as getDingIcon but returns the "no" variant of each
        // icon, again defaulting to blue.
        int icon = R.mipmap.blue_ding_no_icon;
        switch (busLine) {
            case 1:
                icon = R.mipmap.blue_ding_no_icon;
                break;
            case 2:
                icon = R.mipmap.cyan_ding_no_icon;
                break;
            case 3:
                icon = R.mipmap.green_ding_no_icon;
                break;
            case 4:
                icon = R.mipmap.yellow_ding_no_icon;
                break;
            case 5:
                icon = R.mipmap.orange_ding_no_icon;
                break;
            case 6:
                icon = R.mipmap.purple_ding_no_icon;
                break;
        }
        return icon;
    }

    /**
     * item background according to bus line
     * 标签背景色, 各条线路背景色不同
     */
    public static int getBusLineBackground(int busLine) {
        // Follows the same colour order as the icon helpers, so a line's tag background matches
        // its pin colour.
        int background = R.drawable.bg_busline_blue_square_shape;
        switch (busLine) {
            case 1:
                background = R.drawable.bg_busline_blue_square_shape;
                break;
            case 2:
                background = R.drawable.bg_busline_cyan_square_shape;
                break;
            case 3:
                background = R.drawable.bg_busline_green_square_shape;
                break;
            case 4:
                background = R.drawable.bg_busline_yellow_square_shape;
                break;
            case 5:
                background = R.drawable.bg_busline_orange_square_shape;
                break;
            case 6:
                background = R.drawable.bg_busline_purple_square_shape;
                break;
        }
        return background;
    }

    /**
     * Expects "longitude,latitude", so "116.4,39.9" becomes latitude 39.9 and longitude 116.4;
     * fewer than two parts or non-numeric text throws.
     */
    public static LatLng parseLatLng(String location) {
        String[] latLngStr = location.split(",");
        double lat = Double.parseDouble(latLngStr[1]);
        double lng = Double.parseDouble(latLngStr[0]);
        return new LatLng(lat, lng);
    }

    /**
     * Only 0 maps to female; 1 and every other value, including unknown ones, map to male.
     */
    public static String getGenderLabel(Context context, int gender) {
        if (gender == 0) {
            return context.getResources().getString(R.string.female);
        } else if (gender == 1) {
            return context.getResources().getString(R.string.male);
        } else {
            return context.getResources().getString(R.string.male);
        }
    }

    /**
     * The key and value are concatenated as they are, with no URL encoding, and a null value
     * becomes the text "null"; the first parameter starts with "?" and later ones with "&".
     */
    public static String appendQueryParam(String url, String key, Object value) {
        if (url.contains("?")) {
            url += "&" + key + "=" + value;
        } else {
            url += "?" + key + "=" + value;
        }
        return url;
    }

    /**
     * Set only by isWithinBoardingWindow, and only when the time check passes and a config exists;
     * it stays null when the reservation has no stations.
     */
    public static Stations nearestStation;

    public static boolean isWithinBoardingWindow(final AMapLocation location) {
        boolean timeIn = false;
        boolean distanceIn = false;
        //传送时间必须在班次前后1小时
        if (null != AppState.reserveData
                && AppState.reserveData.getReserve() != null) {
            long start = AppState.reserveData.getReserve().getFirstStationTime();
            long end = AppState.reserveData.getReserve().getLastStationTime();

            // Widens whichever of the two station times is earlier or later by one hour (3,600,000
            // ms), so a trip from 8:00 to 9:00 accepts 7:00 to 10:00, both ends excluded.
            long startTime = Math.min(start, end) - (1 * 60 * 60 * 1000);
            long now = System.currentTimeMillis();
            long endTime = Math.max(start, end) + (1 * 60 * 60 * 1000);
            timeIn = now > startTime && now < endTime;
        }
        if (timeIn) {
            if (null != AppState.reserveData
                    && AppState.reserveData.getConfig() != null) {
                //获取设置的上下车距离范围
                float ticketDistance = AppState.reserveData.getConfig().getMakeTicketDistance();
                //站点距离限制 >= 当前位置与离当前最近站点的距离
                float distance = -1f; //单位为m
                Stations nearest = null;
                if (null != AppState.reserveData
                        && AppState.reserveData.getReserve() != null
                        && AppState.reserveData.getReserve().getStations() != null) {
                    int toOrFro = AppState.reserveData.getReserve().getToOrFro();
                    for (Stations station : AppState.reserveData.getReserve().getStations()) {
                        String location_str = "";
                        // Direction 0 measures against each station's "to" coordinates and
                        // direction 1 against its "fro" coordinates.
                        if (toOrFro == 0) {
                            location_str = station.getToLocation();
                        } else if (toOrFro == 1) {
                            location_str = station.getFroLocation();
                        }
                        LatLng latLng = parseLatLng(location_str);
                        LatLng currLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                        // Straight-line distance in metres between the device fix and the station.
                        float stationDistance = AMapUtils.calculateLineDistance(currLatLng, latLng);

                        if (distance == -1 || stationDistance < distance) {
                            distance = stationDistance;
                            nearest = station;
                        }
                    }
                }
                nearestStation = nearest;
                // Boarding is allowed when the nearest station lies within the configured
                // distance, for example a 200 m limit with the nearest station 150 m away.
                if (ticketDistance >= distance) {
                    distanceIn = true;
                }
            }
        }
        return timeIn && distanceIn;
    }

    public static boolean isDepartureSoon(String firstStationStr) {
        String format = "yyyy-MM-dd HH:mm";
        if (TextUtils.isEmpty(firstStationStr)) {
            return false;
        }
        long now = System.currentTimeMillis();
        long stationTime = 0;
        try {
            stationTime = DateFormatUtils
                    .parseToMillis(firstStationStr, format);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
        // Returns true from 30 minutes before the first-station time onward, including after
        // departure, so 08:30 reads true from 08:00. Empty or unparsable input returns false.
        long startTime = stationTime - (30 * 60 * 1000);
        return now >= startTime;
    }

    public static String formatMinutes(Context context, int minutes) {
        // The count and the localised unit are joined with no space between them.
        return minutes + context.getResources().getString(R.string.minute);
    }

    public static boolean isOvertime() {
        int state = PrefsStorage.load("WORK_STATE", -1);
        // Gives the same answer as isOvertimeState, since 102 is the only code that getWorkState
        // maps to "WHITE_OVERTIME".
        return state == 102;
    }

    public static boolean isOvertimeState() {
        return TextUtils.equals("WHITE_OVERTIME", BusUtils.getWorkState());
    }

    public static double[] offsetCoordinate(double x, double y) {
        double[] results = new double[2];
        // 52.35987755982988 = π * 3000 / 180
        double angle = Math.atan2(y, x) + 0.0000030d * Math.cos(x * 52.35987755982988);
        double radius = Math.sqrt(x * x + y * y) + 0.00002d * Math.sin(y * 52.35987755982988);
        results[0] = radius * Math.cos(angle) + 0.0065d;
        results[1] = radius * Math.sin(angle) + 0.006d;
        return results;
    }

}
