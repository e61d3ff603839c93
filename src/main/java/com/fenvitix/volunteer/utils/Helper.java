/*
 * Static utilities shared across the app. They read and write two SharedPreferences files: one for
 * general keys and the login token, and one for the last notification's title, body and link. They
 * also log out by wiping the general file and opening LoginActivity, map API error codes to toasts
 * or a logout, and style the status bar. The preferences and editor fields are scratch holders
 * reassigned on every call, so nothing is cached between calls. logOut, handleCode and
 * whiteStatusBar cast the Context to Activity and need one.
 */
package com.fenvitix.volunteer.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.fenvitix.volunteer.LoginActivity;
import com.fenvitix.volunteer.R;

import es.dmoral.toasty.Toasty;

public class Helper {

    /**
     * Display names of city corporations; each has a numeric id constant below with the same
     * prefix.
     */
    public final static String CCC = "Chattogram City Corporation";
    public final static String RCC = "Rajshahi City Corporation";
    public final static String KCC = "Khulna City Corporation";
    public final static String DCC = "Dhaka City Corporation";
    public final static String GCC = "Gazipur City Corporation";
    public final static String NCC = "Narayanganj City Corporation";
    public final static String COCC = "Cumilla City Corporation";
    public final static String MCC = "Mymensingh City Corporation";
    public final static String BCC = "Barishal City Corporation";
    public final static String RACC = "Rangpur City Corporation";
    public final static String SCC = "Sylhet City Corporation";

    /**
     * Ids pair with the names above by prefix, e.g. CCC with CCC_ID 101; the numbers do not follow
     * the order of the names.
     */
    public final static int CCC_ID  = 101;
    public final static int RCC_ID  = 108;
    public final static int KCC_ID  = 106;
    public final static int DCC_ID  = 103;
    public final static int GCC_ID  = 104;
    public final static int NCC_ID  = 105;
    public final static int COCC_ID = 102;
    public final static int MCC_ID  = 107;
    public final static int BCC_ID  = 100;
    public final static int RACC_ID  = 109;
    public final static int SCC_ID  = 110;




    /**
     * Key for a first-launch flag; read through getBoolPref, it is true until something stores
     * false.
     */
    public final static String IS_FIRST_TIME = "IsFirstTimeLaunch";

    /**
     * Returns a fixed literal and reads nothing from preferences, unlike getToken, which returns
     * the stored login token.
     */
    public static String getStaticToken() {
        return "YOUR_STATIC_TOKEN";
    }

    /**
     * Reassigned by every getter, so it only refers to whichever file was read last.
     */
    @SuppressLint("StaticFieldLeak")
    private static SharedPreferences preferences;
    /**
     * Reassigned by every setter; each call opens its own editor and applies it, so no edits are
     * left pending between calls.
     */
    @SuppressLint("StaticFieldLeak")
    private static SharedPreferences.Editor editor;

    /**
     * Main file holding the token and general keys; deleteSP and logOut clear it entirely.
     */
    private static final String PREF_NAME = "VolunteerDoctorPoolBD";
    /**
     * Separate file for the notification fields, so clearing the main file on logout leaves them
     * untouched.
     */
    private static final String PREF_NAME_NOTIFICATION = "Notification";

    /**
     * Address opened by gotoSoftBD.
     */
    private static String softBDUrl = "http://vendor.example/";


    /**
     * Removes every key in the main file, the token included; apply writes to disk in the
     * background, but later reads see the cleared values at once.
     */
    public static void deleteSP(Context context) {
        editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.clear().apply();
    }

    /**
     * apply updates the in-memory copy at once, so a getIntPref right after sees the new value
     * even before the disk write finishes.
     */
    public static void setIntPref(Context context, String key, int value) {
        editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void setBoolPref(Context context, String key, boolean value) {
        editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static void setStringPref(Context context, String key, String value) {
        editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Stored under the key "token", which getToken reads back.
     */
    public static void setToken(Context context, String token) {
        editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("token", token);
        editor.apply();
    }


    /**
     * Overwrites all three keys together, so only the latest notification is kept.
     */
    public static void setNotificationPref(Context context, String title, String body, String link) {
        editor = context.getSharedPreferences(PREF_NAME_NOTIFICATION, Context.MODE_PRIVATE).edit();
        editor.putString("title", title);
        editor.putString("body", body);
        editor.putString("link", link);
        editor.apply();
    }

    /**
     * Empties only the notification file; the main file and the token stay.
     */
    public static void clearNotificationPref(Context context) {
        editor = context.getSharedPreferences(PREF_NAME_NOTIFICATION, Context.MODE_PRIVATE).edit();
        editor.clear().apply();
    }

    /**
     * This getter and the two below return an empty string when nothing has been stored.
     */
    public static String getNotificationTitle(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME_NOTIFICATION, Context.MODE_PRIVATE);
        return preferences.getString("title", "");
    }

    public static String getNotificationBody(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME_NOTIFICATION, Context.MODE_PRIVATE);
        return preferences.getString("body", "");
    }

    public static String getNotificationLink(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME_NOTIFICATION, Context.MODE_PRIVATE);
        return preferences.getString("link", "");
    }

    /**
     * An unset key reads as 0.
     */
    public static int getIntPref(Context context, String key) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return preferences.getInt(key, 0);
    }

    /**
     * An unset key reads as true, not false.
     */
    public static boolean getBoolPref(Context context, String key) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return preferences.getBoolean(key, true);
    }

    /**
     * An unset key reads as an empty string; getToken below likewise returns "" when no token has
     * been stored.
     */
    public static String getStringPref(Context context, String key) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return preferences.getString(key, "");
    }

    public static String getToken(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return preferences.getString("token", "");
    }

    /**
     * Opens softBDUrl in whichever app handles ACTION_VIEW for it; startActivity throws
     * ActivityNotFoundException if no app does.
     */
    public static void gotoSoftBD(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(softBDUrl)));
    }


    /**
     * The session is wiped before LoginActivity starts. CLEAR_TOP removes any activities above an
     * existing LoginActivity, and NO_HISTORY keeps LoginActivity off the back stack once it is
     * left. The context must be an Activity, because it is cast and finished; any other Context
     * throws ClassCastException.
     */
    public static void logOut(Context context) {
        deleteSP(context);
        context.startActivity(new Intent(context, LoginActivity.class).
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).
                addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY));

        ((Activity) context).finish();
    }

    /**
     * 401 shows the server's message as info and then logs out; 462 shows a fixed session-expired
     * text and then logs out. Any other code, e.g. 500, only shows the message as an error toast
     * and keeps the session.
     */
    public static void handleCode(Context context, int code, String message) {
        if (code == 401) {
            Toasty.info(context, message, Toast.LENGTH_LONG, true).show();
            logOut(context);
        } else if (code == 462) {
            Toasty.info(context, "Session expired. Please log in again.", Toast.LENGTH_LONG, true).show();
            logOut(context);
        } else {
            Toasty.error(context, message, Toast.LENGTH_LONG, true).show();
        }
    }


    /**
     * Does nothing below API 23, where the light status bar flag that darkens the icons against
     * white is not available. Otherwise it casts the context to Activity to reach its window.
     */
    public static void whiteStatusBar(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = ((Activity) context).getWindow();
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // finally change the color
            window.setStatusBarColor(ContextCompat.getColor(context, R.color.white));
            ((Activity) context).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
