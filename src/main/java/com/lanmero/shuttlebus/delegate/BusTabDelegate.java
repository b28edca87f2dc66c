/*
 * Fills the shared three-slot container with a by-bus center fragment and a ticket fragment at the
 * bottom; createTopFragment is not overridden, so it returns null.
 */
package com.lanmero.shuttlebus.delegate;

import android.support.v4.app.Fragment;

import com.lanmero.shuttlebus.fragment.CenterByBusFragment;
import com.lanmero.shuttlebus.fragment.TicketFragment;

public class BusTabDelegate extends FragmentContainerDelegate {

    @Override
    public final Fragment createCenterFragment() {
        return new CenterByBusFragment();
    }

    @Override
    public final Fragment createBottomFragment() {
        return new TicketFragment();
    }
}
