/*
 * Wraps SweetAlertDialog to show a progress spinner or a warning on one Context, keeping only the
 * most recently shown dialog in mdialog. closeProgressDialog dismisses that dialog, whichever kind
 * it is, so a dialog shown earlier is no longer reachable from here.
 */
package com.fenvitix.volunteer.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

public class MyDialogs {

    private Context context;
    private SweetAlertDialog mdialog;

    public MyDialogs(Context context) {
        this.context = context;
    }

    public void showPorgressDialog(String title) {
        mdialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        mdialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        mdialog.setCancelable(true);
        mdialog.setTitleText(title);
        mdialog.show();
    }

    public void showAlartDialog(String title) {
        mdialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
        mdialog.setCancelable(true);
        mdialog.setTitleText(title);
        mdialog.show();
    }

    /**
     * If nothing has been shown yet, mdialog is null; the resulting exception is caught and
     * logged, so closing first does nothing.
     */
    public void closeProgressDialog() {
        try {
            mdialog.dismissWithAnimation();
        } catch (Exception e) {
            Log.e("My Progress", "closeProgressDialog: "+e.getLocalizedMessage() );
        }
    }
}
