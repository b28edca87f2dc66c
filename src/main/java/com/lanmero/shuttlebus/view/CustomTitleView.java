/*
 * Shared title bar view that inflates custom_title_layout into itself and caches its back area and
 * title text. The two setters then act on those cached children. All three constructors store the
 * context before initView, which needs it for the inflater.
 */
package com.lanmero.shuttlebus.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmero.shuttlebus.R;

/**
 * Description 通用的标题栏view
 */
public class CustomTitleView extends RelativeLayout {

    private Context context;

    private LayoutInflater inflater;

    private ImageView backIcon;

    private RelativeLayout backLayout;

    private TextView titleText; // 标题

    public CustomTitleView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public CustomTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public CustomTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        inflater = LayoutInflater.from(context);
        removeAllViews();
        // These params replace the root params the layout file would set, giving full width and
        // content height.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Inflating with a null parent ignores the layout root's own layout attributes, so addView
        // supplies them.
        View layoutView = inflater.inflate(R.layout.custom_title_layout, null);
        addView(layoutView, params);
        // Lookups run after addView so findViewById can reach the inflated children; a missing id
        // would leave the field null and the setters below would throw.
        backIcon = findViewById(R.id.custom_back_iv);
        backLayout = findViewById(R.id.custom_back_llt);
        titleText = findViewById(R.id.custom_title_tv);
    }

    /**
     * 设置返回按钮的点击事件
     * @param listener
     */
    public void setBackActionOnClickListener(OnClickListener listener) {
        // The listener goes on the surrounding back layout rather than the icon, so a tap anywhere
        // in that area triggers it.
        backLayout.setOnClickListener(listener);
    }

    /**
     * 设置标题
     * @param title
     */
    public void setTitleTxt(String title) {
        titleText.setText(title);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Logs top and bottom padding each time the size changes, under the tag as written.
        Log.e("123asd", getPaddingTop()+" "+getPaddingBottom());
    }
}
