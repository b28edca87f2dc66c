/*
 * Supplies the container layout and three factory hooks for its top, center and bottom fragments.
 * Each hook returns null here, and subclasses override only the slots they fill.
 */
package com.lanmero.shuttlebus.delegate;

import android.support.v4.app.Fragment;

import com.lanmero.shuttlebus.R;

/**
 *
 * 包含TopFragment, BottomFragment和CenterFragment的Layout
 */
public class FragmentContainerDelegate extends ButterKnifeDelegate {
    @Override
    public int getRootLayoutId() {
        return R.layout.vw_fragment_ui_container;
    }

    /**
     * @return 顶部的Fragment
     */
    public Fragment createTopFragment() {
        return null;
    }

    /**
     * @return 底部的Fragment
     */
    public Fragment createBottomFragment() {
        return null;
    }

    /**
     * @return 中间的Fragment
     */
    public Fragment createCenterFragment() {
        return null;
    }
}
