package com.tencent.android.tpush;

/**
 * Stand-in for Tencent XG push (not served): a notification the push service showed.
 */
public class XGPushShowedResult {
}
