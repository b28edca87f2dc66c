/*
 * Compound view that fills itself with custom_copyright_layout. Each of the three constructors
 * stores the context and then calls initView.
 */
package com.lanmero.shuttlebus.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.lanmero.shuttlebus.R;

public class CustomCopyrightView extends RelativeLayout {

    private Context context;

    private LayoutInflater inflater;

    public CustomCopyrightView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public CustomCopyrightView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public CustomCopyrightView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        inflater = LayoutInflater.from(context);
        // Clearing existing children first means the layout is present only once inside this view.
        removeAllViews();
        // With attachToRoot true, the inflated layout is added straight under this view.
        inflater.inflate(R.layout.custom_copyright_layout, this, true);
    }
}
