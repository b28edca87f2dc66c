/*
 * Runs one runtime permission request at a time through static state. requestPermissions records
 * every permission's current state, asks only for the missing ones under request code 666, and
 * keeps the callback. The activity must forward its onRequestPermissionsResult here, which updates
 * the states, calls back and clears everything. A second request made before the result replaces
 * the stored states and callback.
 */
package com.lanmero.shuttlebus.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

public final class PermissionHelper {

    /**
     * Both fields live between requestPermissions and the forwarded result, and reset clears them.
     */
    private static List<PermissionState> pendingStates;
    private static PermissionCallback callback;

    public static void requestPermissions(Activity activity, String[] permissions,
                                          PermissionCallback callback) {
        pendingStates = new ArrayList<>(permissions.length);
        List<String> pendingList = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            boolean granted = ActivityCompat.checkSelfPermission(activity, permissions[i])
                    == PackageManager.PERMISSION_GRANTED;
            pendingStates.add(new PermissionState(permissions[i], granted));
            if (!granted) {
                pendingList.add(permissions[i]);
            }
        }
        // When nothing is missing, the callback runs at once and nothing is stored.
        if (pendingList.isEmpty()) {
            callback.onResult(pendingStates);
            reset();
            return;
        }
        PermissionHelper.callback = callback;
        ActivityCompat.requestPermissions(activity,
                pendingList.toArray(new String[pendingList.size()]), 666);
    }

    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                                  @NonNull int[] grantResults) {
        // No stored callback means no request is pending, so the result is dropped.
        if (callback == null) {
            reset();
            return;
        }
        switch (requestCode) {
            case 666:
                if (grantResults.length > 0) {
                    // Each returned permission is matched by name against the stored states,
                    // leaving the already granted ones true.
                    for (int i = 0; i < grantResults.length; i++) {
                        for (int j = 0; j < pendingStates.size(); j++) {
                            PermissionState permissionState = pendingStates.get(j);
                            if (permissions[i].equals(permissionState.permission)) {
                                permissionState.granted =
                                        grantResults[i] == PackageManager.PERMISSION_GRANTED;
                            }
                        }
                    }
                    callback.onResult(pendingStates);
                } else {
                    // Empty results, which Android gives for an interrupted request, report the
                    // states as first checked, with the missing ones still false.
                    callback.onResult(pendingStates);
                }
                break;
        }
        // Any other request code also clears the state, without calling back.
        reset();
    }

    /**
     * An empty list counts as all granted.
     */
    public static boolean allGranted(List<PermissionState> states) {
        boolean allGranted = true;
        for (int i = 0; i < states.size(); i++) {
            if (!states.get(i).granted) {
                allGranted = false;
            }
        }
        return allGranted;
    }

    private static void reset() {
        callback = null;
        pendingStates = null;
    }

    public interface PermissionCallback {
        void onResult(List<PermissionState> result);
    }

    public static final class PermissionState {
        public String permission;
        public boolean granted;

        public PermissionState(String permission, boolean granted) {
            this.permission = permission;
            this.granted = granted;
        }
    }
}
