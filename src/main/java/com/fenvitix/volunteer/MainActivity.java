/*
 * Drives the volunteer home screen: a navigation drawer, an availability on/off toggle backed by
 * server calls, a session timer run by TimerService, and the notifications around them. onCreate
 * binds views, fetches the messaging token, then calls init, which asks the server for the current
 * status and afterwards loads the profile call statistics. Only a user press on the on or off
 * button sets flagForSessionTime, so TimerService is started or stopped only when the server
 * confirms such a press. Between onResume and onPause a receiver shows the service's time
 * broadcasts and raises a notification when a session finishes.
 */
package com.fenvitix.volunteer;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.javiersantos.appupdater.AppUpdater;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.fenvitix.volunteer.api.ApiClient;
import com.fenvitix.volunteer.api.ApiInterface;
import com.fenvitix.volunteer.models.DoctorsProfilePojo;
import com.fenvitix.volunteer.models.GetUserDataPojo;
import com.fenvitix.volunteer.models.SimplePojo;
import com.fenvitix.volunteer.utils.APIFailedCallBack;
import com.fenvitix.volunteer.utils.Helper;
import com.fenvitix.volunteer.utils.MyChecker;
import com.fenvitix.volunteer.utils.MyDialogs;
import com.fenvitix.volunteer.utils.WindowUtils;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import es.dmoral.toasty.Toasty;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home activity; it serves as the drawer's item listener and as the shared click handler for the
 * three session buttons, while the APIFailedCallBack method is left empty.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, APIFailedCallBack, View.OnClickListener {
    private static final String TAG = "MainActivity";
    /**
     * Held as a field so anonymous listeners and Retrofit callbacks can pass the activity where a
     * plain this would be the inner class.
     */
    private Context context = this;
    @BindView(R.id.rdBtnOn)
    Button btnOnRB;
    @BindView(R.id.rdBtnOff)
    Button btnOffRB;
    @BindView(R.id.civProfilePic)
    CircleImageView civProfilePic;
    @BindView(R.id.radioGroup)
    LinearLayout radioGroup;
    @BindView(R.id.consultedPatientTV)
    TextView consultedPatientTV;
    @BindView(R.id.consultedTIMETV)
    TextView consultedTIMETV;
    @BindView(R.id.helplineTV)
    TextView helplineTV;
    @BindView(R.id.imageView6)
    ImageView imageView6;
    @BindView(R.id.cvMain_card)
    CardView CvMainCard;

    Date c;
    String date_time;
    /**
     * Set in timerInit and used by startTimer and stopTimer. They hold the session start time
     * under "data" and its length in seconds under "second" in the default preferences.
     */
    SharedPreferences mpref;
    SharedPreferences.Editor mEditor;
    Calendar calendar;
    SimpleDateFormat simpleDateFormat;

    /**
     * Looked up with findViewById in onCreate rather than bound by ButterKnife, so they too are
     * only valid after onCreate has run.
     */
    private ConstraintLayout suspectPatientBTCL,callHistoryBTCL,scheduleAvailabilityBTCL;
    private Spinner availableForSP;
    private Button sessionStartBT,sessionPauseBT,sessionCloseBT;
    private TextView timerTV;

    @BindView(R.id.ivBack)
    ImageView ivMenu;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    private CircleImageView propicDrHeader;
    private TextView nameDrHeader, mobileDrHeader,userNameDrHeader;

    /**
     * Keeps the builder from the most recent refreshNotifications call; each call replaces it.
     */
    private NotificationCompat.Builder builder;
    /** The session-end notification's receiver, on the application context; released in onDestroy. */
    private BroadcastReceiver notificationReceiver;
    private TextView
            profileBTTV,
            scheduleAvailabilityBTTV,
            patientInformationBTTV,
            referTreatmentBTTV,
            suspectedPatientBTTV,
            callHistoryBTTV,
            termsAndConditionBTTV,
            changePasswordBTTV,
            logoutBTTV,
            doctorHotlineBTTV;

    private MyDialogs myProgress;
    private MyChecker myChecker;
    private CardView overlapCV1,overlapCV2,overlapCV3;

    /**
     * token stays an empty string until the messaging token task succeeds; the other strings are
     * read once from preferences in onCreate.
     */
    private String token = "", username, name, userID, mobile;
    private String avatar;
    private  View header;

    /**
     * Spinner index 0 to 8, which startTimer maps to 1 to 9 hours.
     */
    private int availabilityTimeSelectedPosition = 0,status=0;
    /**
     * True only from a user press on the on or off button until the server reply is handled. Every
     * reply path except a network failure resets it, so a "Try Again" after a failure still starts
     * or stops the timer.
     */
    private boolean flagForSessionTime = false;
    private int itemPosition = 0;
    /**
     * 1 after the server reports availability on, 0 after it reports off.
     */
    private int initialStatus = 0, currentStatus = 0;
    private int PERMISSION_ID = 44;
    private ApiInterface apiInterface;
    /**
     * These three round-trip through onSaveInstanceState and the restore block at the end of
     * onCreate, so they survive a configuration change.
     */
    private int seconds=0;
    private boolean running;
    private boolean wasRunning;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind, because binding looks up views in the
        // inflated layout and would fail on an empty window.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        WindowUtils.setWindow(this);



        NavigationView navigationView = findViewById(R.id.nav_view);
        // The cast holds only while the drawer's background is a MaterialShapeDrawable; any other
        // background drawable would throw ClassCastException here.
        MaterialShapeDrawable navViewBackground = (MaterialShapeDrawable) navigationView.getBackground();
        // Rounds the top-right corner at 100 and both bottom corners at 90, leaving the top-left
        // corner as it was.
        navViewBackground.setShapeAppearanceModel(
                navViewBackground.getShapeAppearanceModel()
                        .toBuilder()
                        .setTopRightCorner(CornerFamily.ROUNDED,100)
                        .setBottomRightCorner(CornerFamily.ROUNDED, 90)
                        .setBottomLeftCorner(CornerFamily.ROUNDED, 90)
                        .build());

        overlapCV1= findViewById(R.id.overlapCV1);
        overlapCV2=findViewById(R.id.overlapCV2);
        overlapCV3=findViewById(R.id.overlapCV3);
        suspectPatientBTCL=findViewById(R.id.suspectPatientBTCL);
        callHistoryBTCL=findViewById(R.id.callHistoryBTCL);
        scheduleAvailabilityBTCL=findViewById(R.id.scheduleAvailabilityBTCL);
        availableForSP=findViewById(R.id.availableForSP);
        sessionStartBT=findViewById(R.id.sessionStartBT);
        sessionPauseBT=findViewById(R.id.sessionPauseBT);
        sessionCloseBT=findViewById(R.id.sessionCloseBT);
        CvMainCard.setBackground(getResources().getDrawable(R.drawable.bg_top_cornar_round_odd_blue));
        overlapCV1.setBackground(getResources().getDrawable(R.drawable.overlap_black_card_bg));
        overlapCV2.setBackground(getResources().getDrawable(R.drawable.overlap_black_card_bg));
        overlapCV3.setBackground(getResources().getDrawable(R.drawable.overlap_black_card_bg));



        // apiInterface must be created here, before init() and before the token callback, since
        // both enqueue calls through it.
        apiInterface = ApiClient.getClient();
        myProgress = new MyDialogs(context);
        myChecker = new MyChecker(context);

        tvTitle.setText(R.string.app_name);

        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        helplineTV.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:01000000000"));
                startActivity(intent);
            }
        });

        imageView6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Helper.gotoSoftBD(context);
            }
        });

        // The token arrives asynchronously. On failure the error is logged and nothing is
        // uploaded, so token keeps its empty initial value.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(@NonNull Task<String> task) {
                if (!task.isSuccessful()) {
                    Log.e(TAG, "getInstanceId failed", task.getException());
                    return;
                }
                token = task.getResult();
                // uploadDeviceToken only enqueues the request. Its response is delivered later on
                // the main thread, so the comparison below still reads the token stored before
                // this run.
                uploadDeviceToken();
                // The topic subscription happens only when the fresh token differs from the stored
                // "firebase_token"; after a successful upload stores it, later launches with the
                // same token skip subscribing.
                if (!Helper.getStringPref(context, "firebase_token").equals(token)) {
                    FirebaseMessaging.getInstance().subscribeToTopic("softbd")
                            .addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {
                                    String msg = task.isSuccessful() ? "Subscribed" : "Failed";
                                    Log.e(TAG, msg);
                                }
                            });
                }
                Log.e(TAG, "Token: " + token);
            }
        });


        // A null tint list lets the menu icons keep their own colours instead of a single tint.
        navigationView.setItemIconTintList(null);

        // Read once per onCreate; changes made elsewhere to these preferences are not shown until
        // the activity is recreated.
        username = Helper.getStringPref(context, "username");
        name = Helper.getStringPref(context, "name");
        userID = Helper.getStringPref(context, "userID");
        mobile = Helper.getStringPref(context, "mobile");
        avatar = Helper.getStringPref(context, "avatar");


        header = navigationView.getHeaderView(0);
        // The header views are found through the activity, which works because the header is
        // inflated into the activity's view hierarchy.
        nameDrHeader = findViewById(R.id.nav_nameTV);
        userNameDrHeader = findViewById(R.id.nav_emailTV);
        mobileDrHeader = findViewById(R.id.nav_mobileTV);
        propicDrHeader = findViewById(R.id.nav_profileImageIV);
        propicDrHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, DoctorProfileActivity.class));
            }
        });

        profileBTTV = findViewById(R.id.profileBTTV);
        scheduleAvailabilityBTTV = findViewById(R.id.scheduleAvailabilityBTTV);
        patientInformationBTTV = findViewById(R.id.patientInformationBTTV);
        referTreatmentBTTV = findViewById(R.id.referTreatmentBTTV);
        suspectedPatientBTTV = findViewById(R.id.suspectedPatientBTTV);
        callHistoryBTTV = findViewById(R.id.callHistoryBTTV);
        termsAndConditionBTTV = findViewById(R.id.termsAndConditionBTTV);
        changePasswordBTTV = findViewById(R.id.changePasswordBTTV);
        logoutBTTV = findViewById(R.id.logoutBTTV);
        doctorHotlineBTTV = findViewById(R.id.doctorHotlineBTTV);
        timerTV=findViewById(R.id.timerTV);
        navMenuClickListener();

        nameDrHeader.setText(name);
        userNameDrHeader.setText(username);
        mobileDrHeader.setText(mobile);
        avatar = Helper.getStringPref(context, "avatar");
        // Picasso rejects an empty path, so a missing avatar is replaced with a non-empty string
        // that fails to load and falls back to the error drawable.
        if (avatar.equals("")) {
            avatar = "ABC";
        }
        Picasso.get().load(avatar)
                .placeholder(getResources().getDrawable(R.drawable.demo_profile_pic))
                .error(getResources().getDrawable(R.drawable.demo_profile_pic))
                .into(propicDrHeader);


        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle is registered as the drawer listener and synced so its state matches whether
        // the drawer is open; the menu icon then opens the drawer from the start edge.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();

        ivMenu.setOnClickListener(view -> {
            drawer.openDrawer(Gravity.START);
        });
        navigationView.setNavigationItemSelectedListener(this);
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);

        // Channels are created and launch extras logged before init starts the status request; the
        // spinner is filled afterwards and does not depend on the server reply.
        handleCloudMassage();
        init();
        setupAvailableFor();

        // A stored notification body that is not empty is shown as a dialog on every launch until
        // the user closes it, which clears the stored values.
        if (!Helper.getNotificationBody(context).equals("")) {
            showNotification();
        }

        suspectPatientBTCL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this,PatientInformationActivity.class));
            }
        });

        callHistoryBTCL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this,CallHistoryActivity.class));
            }
        });

        scheduleAvailabilityBTCL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this,ScheduleAvailability.class));
            }
        });
        // All three session buttons share the activity's onClick; the pause button has no case
        // there, so tapping it does nothing.
        sessionStartBT.setOnClickListener(this);
        sessionPauseBT.setOnClickListener(this);
        sessionCloseBT.setOnClickListener(this);
        // Restores the counters saved by onSaveInstanceState; on a fresh launch they keep their
        // defaults of 0 and false.
        if (savedInstanceState != null) {
            seconds = savedInstanceState.getInt("seconds");
            running = savedInstanceState.getBoolean("running");
            wasRunning = savedInstanceState.getBoolean("wasRunning");
        }
        // The "999" channel must exist before setNotification or refreshNotifications posts on it;
        // timerInit then sets up the preference editor that startTimer and stopTimer rely on.
        createNotificationChannel();
        timerInit();
    }

    private void getDoctorProfile() {
        // Shows a progress dialog and requests the profile. When called from statusCheckMobile,
        // the status dialog has already been closed, so the two never overlap.
        myProgress.showPorgressDialog("Please Wait...");
        apiInterface.getDoctorProfile(Helper.getToken(context)).enqueue(new Callback<DoctorsProfilePojo>() {
            @Override
            public void onResponse(Call<DoctorsProfilePojo> call, Response<DoctorsProfilePojo> response) {
                myProgress.closeProgressDialog();
                if (response.isSuccessful()) {
                    DoctorsProfilePojo data = response.body();
                    // Only a body code of 200 updates the stats. Each value is set only when
                    // present, so a missing total time or answered count leaves the text view as
                    // it was.
                    if (data.getCode() == 200) {
                        if (data.getData().getCallStats()!=null){
                            if (data.getData().getCallStats().getTotalTime()!=null){
                                // The total time arrives as a string of seconds and is shown as
                                // hours and minutes through getHourMinute.
                                consultedTIMETV.setText(getHourMinute(data.getData().getCallStats().getTotalTime()));
                            }
                            if (data.getData().getCallStats().getAnswered()!=null){
                                consultedPatientTV.setText(data.getData().getCallStats().getAnswered());
                            }
                        }


                    } else {
                        Helper.handleCode(context, data.getCode(), data.getMsg());
                    }
                } else {
                    // A non-2xx HTTP reply shows its status code and message in a long error toast
                    // and leaves the stats untouched.
                    Toasty.error(context, response.code() + " " + response.message() + "\nPlease Try Again Later...", Toasty.LENGTH_LONG, true).show();
                }
            }

            @Override
            public void onFailure(Call<DoctorsProfilePojo> call, Throwable t) {
                myProgress.closeProgressDialog();
                Log.e("DoctorProfileActivity", "onFailure: " + t.getLocalizedMessage());

                // Confirming retries the whole request. Cancelling finishes the activity, unlike
                // the status calls, whose cancel only dismisses the dialog.
                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Connection Failed")
                        .setContentText("Connection to Server Failed")
                        .setConfirmText("Try Again")
                        .setCancelText("cancel")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                getDoctorProfile();

                            }
                        })
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                finish();
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Integer division does the work: for "3725", hours = 3725 / 3600 = 1 and minutes = (3725 /
     * 60) % 60 = 62 % 60 = 2, giving "1:2" without zero padding. A value that does not parse as a
     * long returns the fixed fallback string instead.
     */
    private String getHourMinute(String totalTime) {
        try {
            long value=Long.parseLong(totalTime);
            int hours = (int) Math.floor(value / 3600);
            int minutes = (int) Math.floor(value / 60 % 60);
            return hours+":"+minutes;
        }catch (Exception e){
            return "00:00:00";
        }
    }
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);
        // Keys must match the ones read back in onCreate.
        savedInstanceState.putInt("seconds", seconds);
        savedInstanceState.putBoolean("running", running);
        savedInstanceState.putBoolean("wasRunning", wasRunning);
    }
    /**
     * Shows "0:00:00" when no "data" start time is stored or when "finish" is true; otherwise
     * shows the stored "data" string as is. Any exception while reading leaves the text view
     * unchanged.
     */
    private void timerInit(){
        mpref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        mEditor =  mpref.edit();
        try {
            String time = mpref.getString("data","");
            if(time.matches("")){
                timerTV.setText("0:00:00");
            }else {
                if(mpref.getBoolean("finish",false)){
                    timerTV.setText("0:00:00");
                }else {
                    timerTV.setText(time);
                }

            }
        }catch (Exception e){

        }
    }
    private void runTimer() {
        Log.e(TAG, "runTimer: Run Service" );
        // Starts TimerService without writing "data" or "second", unlike startTimer, so the
        // service reads whatever the preferences already hold.
        Intent intent = new Intent(this, TimerService.class);
        startService(intent);
    }

    private void createNotificationChannel() {
        // 1. Create the notification channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Below API 26 channels do not exist and the builders' channel id is ignored, so
            // nothing is created there.
            CharSequence name = getString(R.string.app_name);
            String description = getString(R.string.app_name);
            // 2. Set an importance level for the notification channel (IMPORTANCE_DEFAULT).
            NotificationChannel channel = new NotificationChannel("999", name, NotificationManager.IMPORTANCE_DEFAULT);

            channel.setDescription(description);


            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    private void setNotification() {
        // Notification id 1 means a later finished session replaces the earlier notification
        // instead of adding a second one.
        int PUSH_NOTIFICATION_ID = 1;
        int FRAG_REQUEST = 1;
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "999");
        long when = System.currentTimeMillis();
        notificationBuilder.setSmallIcon(R.drawable.ic_notification);

        Intent resultIntent = new Intent(getApplicationContext(), MainActivity.class)
                .putExtra("notification", "1");
        // FLAG_UPDATE_CURRENT with request code 1 makes a repeat call update the extras of the
        // existing PendingIntent rather than create another.
        PendingIntent resultPending = PendingIntent.getActivity(getApplicationContext(), FRAG_REQUEST, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(resultPending);
        Notification notification = notificationBuilder.getNotification();
        notification.when = when;
        // The custom layout replaces the builder's standard content; listener wires its ivRequest
        // button and registers the receiver on the application context, which onDestroy later
        // unregisters.
        RemoteViews contentView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.notification_view);
        listener(contentView, getApplicationContext());
        notification.contentView = contentView;
        // Auto-cancel removes the notification once the user taps it and MainActivity opens with
        // the "notification" extra.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(PUSH_NOTIFICATION_ID, notification);
    }

    /**
     * Wires ivRequest in the custom notification layout to an "Accept" broadcast. It also
     * registers a receiver on the given context that shows a toast for "Accept" or "Reject", in
     * place of the one an earlier notification registered.
     */
    public void listener(RemoteViews contentView, Context context) {
        Intent intent = new Intent("Accept");
        Log.e("Main", "listener: ");
        // Request code 1 with flags 0 returns the existing broadcast PendingIntent when an equal
        // "Accept" intent has one already.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1, intent, 0);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("Accept");
        intentFilter.addAction("Reject");

        if (notificationReceiver != null) {
            // The earlier receiver was registered on this same context in an earlier call, so
            // unregistering here keeps only one live.
            context.unregisterReceiver(notificationReceiver);
        }
        notificationReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("Accept")) {
                    Toast.makeText(context, "Accepted !!", Toast.LENGTH_SHORT).show();

                } else if (intent.getAction().equals("Reject")) {
                    Toast.makeText(context, "Rejected !!", Toast.LENGTH_SHORT).show();
                }
            }
        };
        context.registerReceiver(notificationReceiver, intentFilter);
        contentView.setOnClickPendingIntent(R.id.ivRequest, pendingIntent);
    }

    public void refreshNotifications(String body) {
        // Id 999 differs from the timer notification's id 1, so the two never replace each other;
        // a new message replaces only the previous message notification.
        int NOTIFICATION_ID = 999;
        NotificationManager mNotifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        builder = new NotificationCompat.Builder(this, "999")
                .setContentTitle("New Message")
                .setContentText("You've received new messages.")
                .setSmallIcon(R.mipmap.ic_launcher);

        // The body passed in overrides the placeholder text set on the builder just above.
        builder.setContentText(body).setNumber(1);
        mNotifyMgr.notify(NOTIFICATION_ID, builder.build());
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; unregistering a receiver that is not registered
        // throws IllegalArgumentException, so the two calls must stay matched.
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the application context because setNotification registers the receiver
        // there, not on the activity.
        if (notificationReceiver != null) {
            getApplicationContext().unregisterReceiver(notificationReceiver);
        }
    }

    /**
     * setup spinner for available for
     */

    private void setupAvailableFor() {
        // Builds nine entries, "1 hour" through "9 hour", since the loop stops before 10; entry i
        // sits at index i - 1.
        List<String> availableTimeList = new ArrayList<>();
        for (int i=1;i<10;i++){
            availableTimeList.add(i+" hour");
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, availableTimeList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        availableForSP.setAdapter(dataAdapter);
        availableForSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Log.e("Main", "onItemSelected: "+i);
                // Only the index is stored; startTimer turns it into seconds when a session
                // starts.
                availabilityTimeSelectedPosition = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * handles the session start and close buttons
     */


    @Override
    public void onClick(View view) {
        // Start and close delegate to performClick on the toggle buttons so the same checks and
        // server calls in initRadioGroup run; close therefore shows the confirmation dialog too.
        switch (view.getId()){
            case R.id.sessionStartBT:
                // White text on btnOnRB is the marker onSelectedUIinit sets, so this comparison
                // reads whether availability is already shown as on.
                if (btnOnRB.getCurrentTextColor() == getResources().getColor(R.color.colorWhite)){
                    Toasty.info(context, "Already turned on", Toasty.LENGTH_SHORT, true).show();
                } else {
                    Log.e("Main", "Clicked On Start");
                    btnOnRB.performClick();
                }
                break;
            case R.id.sessionCloseBT:
                if (btnOffRB.getCurrentTextColor() == getResources().getColor(R.color.colorWhite)){
                    Toasty.info(context, "Already turned off", Toasty.LENGTH_SHORT, true).show();
                } else {
                    Log.e("Main", "Clicked On Close");
                    btnOffRB.performClick();
                }
                break;
        }
    }


    private void startTimer() {
        // Index 0 gives 1 hour and 3600 seconds; index 2 gives 3 * 60 * 60 = 10800 seconds.
        int tempTime = availabilityTimeSelectedPosition+1;
        tempTime = tempTime*60*60;
        Log.e("Main", "onClick: "+tempTime );
        calendar = Calendar.getInstance();
        simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        // "data" holds the wall-clock start time formatted as HH:mm:ss, for example "14:05:09",
        // and "second" holds the session length. Both are committed before the service starts.
        date_time = simpleDateFormat.format(calendar.getTime());
        mEditor.putString("data",date_time).commit();
        mEditor.putInt("second",tempTime).commit();
        Intent intent = new Intent(getApplicationContext(), TimerService.class);
        startService(intent);
    }

    private void stopTimer() {
        // clear() removes every key in the default preferences, not only the timer's, so "data"
        // and "finish" are gone and timerInit will show "0:00:00" next time.
        stopService(new Intent(getApplicationContext(), TimerService.class));
        mEditor.clear().commit();
    }

    private void navMenuClickListener() {
        // Each drawer entry starts its screen and then closes the drawer, so going back returns to
        // the home screen with the drawer shut.
        profileBTTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, DoctorProfileActivity.class));
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(Gravity.START);
            }
        });
        scheduleAvailabilityBTTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, ScheduleAvailability.class));
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(Gravity.START);
            }
        });
        patientInformationBTTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, PatientInformationActivity.class));
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(Gravity.START);
            }
        });
        referTreatmentBTTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, ReferTreatment.class));
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(Gravity.START);
            }
        });
        changePasswordBTTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, ChangePassword.class));
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(Gravity.START);
            }
        });
        suspectedPatientBTTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this,SuspectedPatientList.class));
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(Gravity.START);
            }
        });
        callHistoryBTTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, CallHistoryActivity.class));
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(Gravity.START);
            }
        });
        termsAndConditionBTTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this,TermsAndConditionActivity.class));
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(Gravity.START);
            }
        });
        logoutBTTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logout is handed entirely to Helper.logOut; the drawer is closed afterwards in
                // case this activity remains.
                Helper.logOut(context);
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(Gravity.START);
            }
        });

        doctorHotlineBTTV.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:01000000000"));
                startActivity(intent);
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(Gravity.START);
            }
        });
    }

    /**
     * upload Device Token
     */

    private void uploadDeviceToken() {
        // Sends the current token with the session token. Only a body code of 200 stores it under
        // "firebase_token"; a network failure is only logged, and the token callback uploads again
        // on the next launch.
        apiInterface.uploadDeviceID(Helper.getToken(context), token).enqueue(new Callback<GetUserDataPojo>() {
            @Override
            public void onResponse(Call<GetUserDataPojo> call, Response<GetUserDataPojo> response) {
                if (response.isSuccessful()) {
                    GetUserDataPojo data = response.body();
                    if (data.getCode() == 200) {
                        Helper.setStringPref(context, "firebase_token", token);
                        Log.e(TAG, "Token Uploaded: Token Uploaded");
                    } else {
                        Helper.handleCode(context, data.getCode(), data.getMsg());
                    }
                } else {
                    Toasty.error(context, response.code() + " " + response.message() + "\nPlease Try Again Later...", Toasty.LENGTH_LONG, true).show();
                }
            }

            @Override
            public void onFailure(Call<GetUserDataPojo> call, Throwable t) {
                Log.e(TAG, "uploadDeviceToken: " + t.getLocalizedMessage());
            }
        });
    }

    /**
     * init method
     */

    private void init() {
        // statusCheckMobile must run before anything reads initialStatus; it also chains
        // getDoctorProfile once it gets a reply. The toggle listeners are installed right away,
        // before the status reply arrives.
        statusCheckMobile();
        initRadioGroup();
    }


    /**
     * handle cloud message
     */
    private void handleCloudMassage() {
        // Create channel to show notifications.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creates a second, low-importance channel whose id and name come from string
            // resources; it is separate from the "999" channel used for local notifications.
            String channelId = getString(R.string.default_notification_channel_id);
            String channelName = getString(R.string.default_notification_channel_name);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW));
        }
        // Log any data that came with the launching intent.
        if (getIntent().getExtras() != null) {
            // Only logs each launch extra; nothing here acts on them.
            for (String key : getIntent().getExtras().keySet()) {
                Object value = getIntent().getExtras().get(key);
                Log.e(TAG, "Key: " + key + " Value: " + value);
            }
        }
    }


    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Each broadcast carries the formatted time for the label; one whose "is_finished"
            // flag is true also raises the session-end notification.
            String time = intent.getStringExtra("time");
            timerTV.setText(time);
            boolean isFinish = intent.getBooleanExtra("is_finished",false);
            if(isFinish){
                setNotification();
            }

        }
    };
    @Override
    protected void onResume() {
        super.onResume();
        // The update check runs on every resume, not only on first launch.
        forceUpdate();
        // Time broadcasts are received only while the activity is in the foreground, so the label
        // shows the next tick after the screen resumes.
        registerReceiver(broadcastReceiver, new IntentFilter(TimerService.str_receiver));
        if (wasRunning) {
            running = true;
        }
    }

    /**
     * init radio button
     */


    private void initRadioGroup() {
        // The on button calls the server straight away, while the off button first asks for
        // confirmation; both set flagForSessionTime so the reply starts or stops the timer.
        btnOnRB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (btnOnRB.getCurrentTextColor() == getResources().getColor(R.color.colorWhite)){
                    Toasty.info(context, "Already turned on", Toasty.LENGTH_SHORT, true).show();
                } else {
                    flagForSessionTime = true;
                    setStatusOn();
                }
            }
        });

        btnOffRB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (btnOffRB.getCurrentTextColor() == getResources().getColor(R.color.colorWhite)){
                    Toasty.info(context, "Already turned off", Toasty.LENGTH_SHORT, true).show();
                } else {
                    new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Attention")
                            .setCancelText("Cancel")
                            .setConfirmText("Turn off call")
                            .setContentText("Are you sure you want to stop receiving calls?")
                            .setConfirmClickListener(sDialog -> {
                                // The flag is set only on confirm; cancelling leaves the
                                // availability state and timer untouched.
                                sDialog.dismissWithAnimation();
                                flagForSessionTime = true;
                                setStatusOff();
                            })
                            .setCancelClickListener(sDialog -> sDialog.dismissWithAnimation())
                            .show();
                }
            }
        });
    }




    /**
     * send yes status
     */

    private void setStatusOn() {
        // Asks the server to turn availability on. Only a 200 body whose data is "done", in any
        // letter case, switches the toggle UI and sets initialStatus to 1.
        myProgress.showPorgressDialog("Please Wait...");
        apiInterface.sendYes(Helper.getToken(context)).enqueue(new Callback<SimplePojo>() {
            @Override
            public void onResponse(Call<SimplePojo> call, Response<SimplePojo> response) {
                myProgress.closeProgressDialog();
                if (response.isSuccessful()) {
                    SimplePojo data = response.body();
                    if (data.getCode() == 200) {
                        if (data.getData().toLowerCase().equals("done")) {
                            Toasty.success(context, "Availability is on now", Toasty.LENGTH_LONG, true).show();
                            onSelectedUIinit();
                            initialStatus = 1;
                            // The timer starts only for user-initiated presses; a status set
                            // through other paths updates the UI alone.
                            if (flagForSessionTime){
                                startTimer();
                                flagForSessionTime = false;
                            }
                        } else {
                            Toasty.info(context, data.getMsg(), Toasty.LENGTH_LONG, true).show();
                            flagForSessionTime = false;
                        }
                    } else {
                        Helper.handleCode(context, data.getCode(), data.getMsg());
                        flagForSessionTime = false;
                    }
                } else {
                    flagForSessionTime = false;
                    Toasty.error(context, response.code() + " " + response.message() + "\nPlease Try Again Later...", Toasty.LENGTH_LONG, true).show();
                }
            }

            @Override
            public void onFailure(Call<SimplePojo> call, Throwable t) {
                myProgress.closeProgressDialog();
                Log.e(TAG, "setStatusOn: Failed" + t.getLocalizedMessage());

                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Connection Failed")
                        .setContentText("Connection to Server Failed")
                        .setConfirmText("Try Again")
                        .setCancelText("cancel")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                // Retrying leaves flagForSessionTime as it was, so a press that
                                // failed on the network still starts the timer once a retry
                                // succeeds.
                                setStatusOn();

                            }
                        })
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * send no status
     */

    private void setStatusOff() {
        // Mirror of setStatusOn for turning availability off; a "done" reply marks the off button,
        // sets initialStatus to 0 and, for a user press, stops the timer.
        myProgress.showPorgressDialog("Please Wait");
        apiInterface.sendNo(Helper.getToken(context)).enqueue(new Callback<SimplePojo>() {
            @Override
            public void onResponse(Call<SimplePojo> call, Response<SimplePojo> response) {
                myProgress.closeProgressDialog();
                if (response.isSuccessful()) {
                    SimplePojo data = response.body();
                    if (data.getCode() == 200) {
                        if (data.getData().toLowerCase().equals("done")) {
                            Toasty.success(context, "Availability is turned off now", Toasty.LENGTH_LONG, true).show();
                            offSelectedUIinit();
                            initialStatus = 0;
                            if (flagForSessionTime){
                                // stopTimer stops TimerService and wipes the default preferences,
                                // ending the stored session.
                                stopTimer();
                                flagForSessionTime = false;
                            }
                        } else {
                            Toasty.info(context, data.getMsg(), Toasty.LENGTH_LONG, true).show();
                            flagForSessionTime = false;
                        }
                    } else {
                        Helper.handleCode(context, data.getCode(), data.getMsg());
                        flagForSessionTime = false;
                    }
                } else {
                    flagForSessionTime = false;
                    Toasty.error(context, response.code() + " " + response.message() + "\nPlease Try Again Later...", Toasty.LENGTH_LONG, true).show();
                }
            }

            @Override
            public void onFailure(Call<SimplePojo> call, Throwable t) {
                myProgress.closeProgressDialog();
                Log.e(TAG, "setStatusOff: Failed" + t.getLocalizedMessage());
                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Connection Failed")
                        .setContentText("Connection to Server Failed")
                        .setConfirmText("Try Again")
                        .setCancelText("cancel")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                setStatusOff();
                            }
                        })
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * navigation menu item selection
     */


    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        // Handles the NavigationView menu items; unmatched ids fall through and the drawer still
        // closes.
        switch (item.getItemId()) {

            case R.id.nav_suspected_patient_information:
                startActivity(new Intent(MainActivity.this, PatientInformationActivity.class));
                break;
            case R.id.nav_terms_and_condition:
                startActivity(new Intent(MainActivity.this, TermsAndConditionActivity.class));
                break;
            case R.id.nav_change_password:
                startActivity(new Intent(context, ChangePassword.class));
                break;
            case R.id.nav_logout:
                Helper.logOut(context);
                break;
            case R.id.nav_profile:
                startActivity(new Intent(context, DoctorProfileActivity.class));
                break;
            case R.id.nav_leaderboard:
                startActivity(new Intent(context, TopLeaderboardDoctor.class));
                break;
        }


        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        // Returning true marks the item as selected in the menu.
        return true;
    }





    private void showNotification() {
        // Builds a title-less dialog from the stored notification's title, body and optional link.
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back and outside taps cannot close it; only the close icon, which also clears the stored
        // notification.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_notification);

        TextView titleTV = dialog.findViewById(R.id.titleTV);
        TextView bodyTV = dialog.findViewById(R.id.bodyTV);
        TextView linkTV = dialog.findViewById(R.id.linkTV);
        ImageView closeIV = dialog.findViewById(R.id.closeIV);

        titleTV.setText(Helper.getNotificationTitle(context));
        bodyTV.setText(Helper.getNotificationBody(context));

        // The link row is shown only when a link is stored; Linkify turns web URLs into spans and
        // LinkMovementMethod makes them tappable.
        if (!Helper.getNotificationLink(context).equals("")) {
            linkTV.setVisibility(View.VISIBLE);
            SpannableString string = new SpannableString(Helper.getNotificationLink(context));
            Linkify.addLinks(string, Linkify.WEB_URLS);
            linkTV.setText(string);
            linkTV.setMovementMethod(LinkMovementMethod.getInstance());
        }

        closeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the stored notification stops the dialog from reappearing on the next
                // onCreate.
                Helper.clearNotificationPref(context);
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * status check for mobilephone
     */

    private void statusCheckMobile() {

        // The "+" marks around the value make leading or trailing spaces visible in the log.
        Log.e(TAG, "statusCheckMobile:  +" + mobile + "+");

        myProgress.showPorgressDialog("Please Wait...");

        apiInterface.statusCheck(Helper.getToken(context)).enqueue(new Callback<SimplePojo>() {
            @Override
            public void onResponse(Call<SimplePojo> call, Response<SimplePojo> response) {
                myProgress.closeProgressDialog();
                // The profile load is chained here and in onFailure, so the stats request always
                // follows the status check, whatever its outcome.
                getDoctorProfile();
                if (response.isSuccessful()) {
                    SimplePojo data = response.body();
                    if (data.getCode() == 200) {

                        // Compared case-insensitively; any value other than "yes" or "no" leaves
                        // the toggle and initialStatus unchanged, and the timer is never touched
                        // here.
                        if (data.getData().toLowerCase().equals("no")) {
                            initialStatus = 0;
                            offSelectedUIinit();
                        } else if (data.getData().toLowerCase().equals("yes")) {
                            initialStatus = 1;
                            onSelectedUIinit();

                        }
                    } else {
                        Helper.handleCode(context, data.getCode(), data.getMsg());
                    }
                } else {
                    // On a non-2xx reply the body is usually null, so the code falls back to a
                    // generic string resource when no message is available.
                    if (response.body() != null && response.body().getMsg() != null)
                        Toasty.error(context, response.body().getMsg(), Toasty.LENGTH_LONG, true).show();
                    else
                        Toasty.error(context, R.string.something_wrong, Toasty.LENGTH_LONG, true).show();
                }
            }

            @Override
            public void onFailure(Call<SimplePojo> call, Throwable t) {
                myProgress.closeProgressDialog();
                getDoctorProfile();
                Log.e(TAG, "statusCheckMobile: Failed" + t.getLocalizedMessage());
                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Connection Failed")
                        .setContentText("Connection to Server Failed")
                        .setConfirmText("Try Again")
                        .setCancelText("cancel")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                // Retrying repeats the full check, which calls getDoctorProfile
                                // again once it completes.
                                statusCheckMobile();
                            }
                        })
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        })
                        .show();
            }
        });
    }

    private void onSelectedUIinit() {
        // White text plus the selected background marks the on button; the text colour is what the
        // click checks compare against.
        btnOnRB.setTextColor(getResources().getColor(R.color.colorWhite));
        btnOffRB.setTextColor(getResources().getColor(R.color.colorPrimary));
        btnOnRB.setBackground(AppCompatResources.getDrawable(context, R.drawable.selected_bg_text_item));
        btnOffRB.setBackground(AppCompatResources.getDrawable(context, R.drawable.unselected_bg_text_item));
    }

    private void offSelectedUIinit() {
        // Reverse of onSelectedUIinit: white text and selected background move to the off button.
        btnOffRB.setTextColor(getResources().getColor(R.color.colorWhite));
        btnOnRB.setTextColor(getResources().getColor(R.color.colorPrimary));
        btnOnRB.setBackground(AppCompatResources.getDrawable(context, R.drawable.unselected_bg_text_item));
        btnOffRB.setBackground(AppCompatResources.getDrawable(context, R.drawable.selected_bg_text_item));
    }


    /**
     * will handle the back press methods
     */


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Calls finish after the default back handling so the activity ends even when the default
        // handling would not.
        finish();
    }


    /**
     * force update app
     */
    private void forceUpdate() {
        // Builds the update prompt with empty labels for the dismiss and don't-show-again buttons
        // and makes it non-cancelable, then starts the check.
        AppUpdater appUpdater = new AppUpdater(context);
        appUpdater.setTitleOnUpdateAvailable("Update available")
                .setContentOnUpdateAvailable("A new version of this app is now available. " + "Please update app to new version to continue using.")

                .setButtonUpdate("Update now")
                .setButtonDismiss("")
                .setButtonDoNotShowAgain("")
                .setCancelable(false)
                .start();

    }

    /**
     * Callback of APIFailed Call
     */

    @Override
    public void callback() {

    }

    /**
     * Pointer capture changes are ignored; the override has an empty body.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
