/*
 * Shows a full-width popup at the top of the screen, built from the permission layout, which holds
 * a title and a message text view. Each constructor stores the context and then calls initView.
 * initView inflates the layout, sizes the window to full width and content height, and makes it
 * focusable. show places the window and onClick dismisses it.
 */
package com.quavelin.ui.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavelin.R;

public class PermissionWindow extends PopupWindow implements View.OnClickListener {
    private Context context;
    private View contentView;

    private TextView titleView;
    private TextView messageView;
    public PermissionWindow(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public PermissionWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public PermissionWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // The layout is inflated without a parent because the popup window supplies its own
        // container.
        contentView = LayoutInflater.from(context).inflate(R.layout.popu_permission, null);
        setContentView(contentView);
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);

        // Match-parent width with wrap-content height gives a full-width strip only as tall as the
        // title and message.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setFocusable(true);
        //设置外部是否可点
        setOutsideTouchable(false);
        // An argument-less ColorDrawable has color 0, so the popup background stays transparent.
        setBackgroundDrawable( new ColorDrawable());

        titleView = contentView.findViewById(R.id.tvTitle);
        messageView = contentView.findViewById(R.id.tvContent);
    }

    public void show() {
        // TOP | START with zero offsets pins the popup to the top-left corner of the window.
        showAtLocation(getContentView(), Gravity.TOP | Gravity.START, 0, 0);
    }

    @Override
    public void onClick(View v) {
        this.dismiss();
        v.getId();
    }
}
