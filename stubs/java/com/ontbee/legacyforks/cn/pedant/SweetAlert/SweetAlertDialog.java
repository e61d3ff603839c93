/*
 * Stands in for SweetAlertDialog from the sweet-alert-dialog library (com.ontbee legacy fork of
 * pedant's cn.pedant.SweetAlert). A small stand-in written for this project: only what the app
 * calls, views built in code.
 */
package com.ontbee.legacyforks.cn.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A dialog with a type mark, a title, a content text and confirm / cancel buttons. The confirm
 * button dismisses the dialog when no listener is set. The cancel button is shown only once a
 * cancel text or listener is set. The progress type shows a ProgressBar and no buttons.
 */
public class SweetAlertDialog extends Dialog {

    public static final int NORMAL_TYPE = 0;
    public static final int ERROR_TYPE = 1;
    public static final int WARNING_TYPE = 3;
    public static final int PROGRESS_TYPE = 5;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    private final TextView titleTV;
    private final TextView contentTV;
    private final Button confirmBT;
    private final Button cancelBT;
    private final ProgressHelper progressHelper;
    private OnSweetClickListener confirmClickListener;
    private OnSweetClickListener cancelClickListener;

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        int pad = dp(16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);
        root.setMinimumWidth(dp(280));

        ProgressBar progressBar = null;
        if (alertType == PROGRESS_TYPE) {
            progressBar = new ProgressBar(context);
            progressBar.setIndeterminate(true);
            root.addView(progressBar);
        } else if (alertType == ERROR_TYPE || alertType == WARNING_TYPE) {
            TextView markTV = new TextView(context);
            markTV.setText(alertType == ERROR_TYPE ? "\u2715" : "!");
            markTV.setTextSize(36);
            markTV.setTextColor(alertType == ERROR_TYPE ? Color.parseColor("#F27474") : Color.parseColor("#F8BB86"));
            markTV.setGravity(Gravity.CENTER);
            root.addView(markTV);
        }
        progressHelper = new ProgressHelper(progressBar);

        titleTV = new TextView(context);
        titleTV.setTextSize(20);
        titleTV.setGravity(Gravity.CENTER);
        titleTV.setVisibility(View.GONE);
        root.addView(titleTV);

        contentTV = new TextView(context);
        contentTV.setTextSize(16);
        contentTV.setGravity(Gravity.CENTER);
        contentTV.setPadding(0, dp(8), 0, 0);
        contentTV.setVisibility(View.GONE);
        root.addView(contentTV);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.CENTER);
        buttons.setPadding(0, dp(16), 0, 0);

        cancelBT = new Button(context);
        cancelBT.setAllCaps(false);
        cancelBT.setText("Cancel");
        cancelBT.setVisibility(View.GONE);
        cancelBT.setOnClickListener(v -> {
            if (cancelClickListener != null) {
                cancelClickListener.onClick(SweetAlertDialog.this);
            } else {
                dismissWithAnimation();
            }
        });
        buttons.addView(cancelBT);

        confirmBT = new Button(context);
        confirmBT.setAllCaps(false);
        confirmBT.setText("OK");
        confirmBT.setOnClickListener(v -> {
            if (confirmClickListener != null) {
                confirmClickListener.onClick(SweetAlertDialog.this);
            } else {
                dismissWithAnimation();
            }
        });
        buttons.addView(confirmBT);

        if (alertType == PROGRESS_TYPE) {
            buttons.setVisibility(View.GONE);
        }
        root.addView(buttons);

        setContentView(root);
    }

    private int dp(int value) {
        return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public SweetAlertDialog setTitleText(String text) {
        titleTV.setText(text);
        titleTV.setVisibility(text == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        contentTV.setText(text);
        contentTV.setVisibility(text == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        confirmBT.setText(text);
        return this;
    }

    public SweetAlertDialog setCancelText(String text) {
        cancelBT.setText(text);
        cancelBT.setVisibility(View.VISIBLE);
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmClickListener = listener;
        return this;
    }

    /**
     * Setting a cancel listener alone makes the cancel button visible in this stub; in the
     * library, setting the listener leaves the button hidden until cancel text is set or the
     * button is shown.
     */
    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        cancelClickListener = listener;
        cancelBT.setVisibility(View.VISIBLE);
        return this;
    }

    public ProgressHelper getProgressHelper() {
        return progressHelper;
    }

    /**
     * Closes the dialog (no animation in this stand-in).
     */
    public void dismissWithAnimation() {
        dismiss();
    }

    public static class ProgressHelper {
        private final ProgressBar progressBar;

        ProgressHelper(ProgressBar progressBar) {
            this.progressBar = progressBar;
        }

        public void setBarColor(int color) {
            if (progressBar != null) {
                progressBar.setIndeterminateTintList(ColorStateList.valueOf(color));
            }
        }
    }
}
