/*
 * Stand-in for AMap's navigation SDK (com.amap.api.navi.AMapNavi), which is served only as native
 * Arm code with another listener API. Only the members the app calls: one engine per process,
 * listeners, and a drive route whose time is computed from its start and end points
 * (great-circle distance times a road factor, at a fixed town speed). Callbacks arrive on the
 * main thread, as the real engine delivers them.
 */
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMapNavi {
    /** Roads are longer than the straight line between two points. */
    static final double ROAD_FACTOR = 1.3;
    /** Average drive speed in metres per second (30 km/h). */
    static final double SPEED_MPS = 30 / 3.6;

    private static AMapNavi instance;
    private final List<AMapNaviListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapNaviPath naviPath;

    private AMapNavi() {
    }

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi();
        }
        return instance;
    }

    /** A listener added to the engine is told that the engine is ready. */
    public void addAMapNaviListener(final AMapNaviListener listener) {
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listeners.contains(listener)) {
                    listener.onInitNaviSuccess();
                }
            }
        });
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    /** Driving strategy code: avoid congestion, avoid highways, avoid tolls, prefer highways. */
    public int strategyConvert(boolean congestion, boolean avoidHighway, boolean avoidCost, boolean prioritiseHighway, boolean multipleRoute) {
        return (congestion ? 1 : 0) | (avoidHighway ? 2 : 0) | (avoidCost ? 4 : 0) | (prioritiseHighway ? 8 : 0) | (multipleRoute ? 16 : 0);
    }

    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        if (from == null || from.isEmpty() || to == null || to.isEmpty()) {
            post(null);
            return false;
        }
        double metres = distance(from.get(0), to.get(to.size() - 1)) * ROAD_FACTOR;
        post(new AMapNaviPath((int) Math.round(metres / SPEED_MPS)));
        return true;
    }

    public AMapNaviPath getNaviPath() {
        return naviPath;
    }

    private void post(final AMapNaviPath path) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                AMapCalcRouteResult result = new AMapCalcRouteResult();
                if (path != null) {
                    naviPath = path;
                }
                for (AMapNaviListener l : listeners) {
                    if (path != null) {
                        l.onCalculateRouteSuccess(result);
                    } else {
                        l.onCalculateRouteFailure(result);
                    }
                }
            }
        });
    }

    static double distance(NaviLatLng a, NaviLatLng b) {
        double r = 6371000;
        double lat1 = Math.toRadians(a.getLatitude()), lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1, dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
