package com.tencent.android.tpush;

/**
 * Stand-in for Tencent XG push (not served): a tapped notification of the push service.
 */
public class XGPushClickedResult {
}
