/*
 * Drop-down menu offering four flash modes: off, on, torch and auto. A tap on any option is passed
 * unchanged to the listener the caller registers, which decides what the tapped view's id means,
 * and then the popup dismisses itself.
 */
package com.accenture.jifeng.views.wechat_camera;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.accenture.jifeng.R;

public class FlashPopupWindow extends PopupWindow implements View.OnClickListener {
    private CameraContract.Presenter presenter;
    private OnFlashListener onFlashListener;

    public FlashPopupWindow(Context context, CameraContract.Presenter presenter) {
        super(context);
        this.presenter = presenter;
        View view = LayoutInflater.from(context).inflate(R.layout.popup_wechatcamera_flash, null);
        setContentView(view);

        // Focusable plus outside-touchable with a background lets outside taps and the back key
        // dismiss it.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        view.findViewById(R.id.tv_off).setOnClickListener(this);
        view.findViewById(R.id.tv_on).setOnClickListener(this);
        view.findViewById(R.id.tv_torch).setOnClickListener(this);
        view.findViewById(R.id.tv_auto).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // If no listener is set, a tap just closes the popup.
        if (onFlashListener != null) {
            onFlashListener.onClick(v);
        }
        // Dismissing also fires any OnDismissListener, which CameraActivity uses to hide the
        // system bars again.
        dismiss();
    }

    public void setOnFlashListener(OnFlashListener onFlashListener) {
        this.onFlashListener = onFlashListener;
    }

    /**
     * Receives the tapped option view. Callers switch on its id: tv_off, tv_on, tv_torch or
     * tv_auto.
     */
    public interface OnFlashListener {
        void onClick(View v);
    }
}
