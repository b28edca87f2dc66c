/*
 * Row holder base class: the constructor makes the holder handle clicks and long presses on the
 * whole row view. A click is forwarded to the TimeListener set through setListener. Subclasses
 * inherit this wiring.
 */
package com.lanmero.shuttlebus.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanmero.shuttlebus.listener.BaseListener;
import com.lanmero.shuttlebus.listener.TimeListener;

public class BaseListHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Receives the holder's position on each row click; it stays null until setListener is called,
     * and clicks are ignored while it is null.
     */
    protected TimeListener listener;

    protected BaseListener longClickListener;

    public final void setListener(TimeListener listener) {
        this.listener = listener;
    }

    public BaseListHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onTick(getPosition());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (longClickListener != null) {
            getPosition();
        }
        // Returning true consumes the long press, so Android does not also deliver a click for the
        // same touch.
        return true;
    }
}
