/*
 * Stands in for AppUpdater (com.github.javiersantos.appupdater, javiersantos/AppUpdater). A small
 * stand-in written for this project. There is no store lookup here: the store's latest version
 * comes from the Java system property "appupdater.latest" (unset = no update known).
 */
package com.github.javiersantos.appupdater;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

/**
 * start() compares the installed versionName with the latest version and shows a dialog only
 * when the latest is newer. Buttons whose text is "" are left out. The update button opens the
 * app's store page.
 */
public class AppUpdater {

    private static final String LATEST_VERSION_PROPERTY = "appupdater.latest";

    private final Context context;
    private String title = "Update available";
    private String content = "A new version is available.";
    private String buttonUpdate = "Update";
    private String buttonDismiss = "Dismiss";
    private String buttonDoNotShowAgain = "Don't show again";
    private Boolean cancelable = true;

    public AppUpdater(Context context) {
        this.context = context;
    }

    public AppUpdater setTitleOnUpdateAvailable(String title) {
        this.title = title;
        return this;
    }

    public AppUpdater setContentOnUpdateAvailable(String content) {
        this.content = content;
        return this;
    }

    public AppUpdater setButtonUpdate(String text) {
        this.buttonUpdate = text;
        return this;
    }

    public AppUpdater setButtonDismiss(String text) {
        this.buttonDismiss = text;
        return this;
    }

    public AppUpdater setButtonDoNotShowAgain(String text) {
        this.buttonDoNotShowAgain = text;
        return this;
    }

    public AppUpdater setCancelable(Boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public void start() {
        String latest = System.getProperty(LATEST_VERSION_PROPERTY);
        if (latest == null || latest.trim().isEmpty()) {
            return;
        }
        String installed;
        try {
            installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("AppUpdater", "start: " + e.getLocalizedMessage());
            return;
        }
        if (installed == null || compareVersions(latest.trim(), installed) <= 0) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setCancelable(cancelable == null || cancelable);
        if (!isEmpty(buttonUpdate)) {
            builder.setPositiveButton(buttonUpdate, (dialog, which) -> openStore());
        }
        if (!isEmpty(buttonDismiss)) {
            builder.setNegativeButton(buttonDismiss, (dialog, which) -> dialog.dismiss());
        }
        if (!isEmpty(buttonDoNotShowAgain)) {
            builder.setNeutralButton(buttonDoNotShowAgain, (dialog, which) -> dialog.dismiss());
        }
        builder.show();
    }

    private void openStore() {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e("AppUpdater", "openStore: " + e.getLocalizedMessage());
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /**
     * Compares dotted version numbers part by part ("1.10" > "1.9"); missing parts count as 0 and
     * any non-digit characters in a part are ignored.
     */
    static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            long na = i < pa.length ? number(pa[i]) : 0;
            long nb = i < pb.length ? number(pb[i]) : 0;
            if (na != nb) {
                return na < nb ? -1 : 1;
            }
        }
        return 0;
    }

    private static long number(String part) {
        String digits = part.replaceAll("[^0-9]", "");
        if (digits.isEmpty()) {
            return 0;
        }
        try {
            return Long.parseLong(digits);
        } catch (NumberFormatException e) {
            return Long.MAX_VALUE;
        }
    }
}
