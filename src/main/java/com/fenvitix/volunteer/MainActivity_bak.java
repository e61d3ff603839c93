/*
 * Runs the volunteer's main screen. It shows and changes the server-side on/off availability
 * status, lists the call logs of today or yesterday, and opens per-call dialogs that send
 * complaints, prescriptions, patient details and quarantine requests. onCreate reads the stored
 * user preferences, starts a location lookup, fetches the messaging token and computes the two
 * date strings, then init() asks the server for the current status. A successful status check
 * builds the day spinner, whose selection runs fetchData and fills the list. Row callbacks store
 * the patient number and row position in fields. onMenuItemClick then routes to dialog methods
 * whose Retrofit calls read those fields together with lat/lon, status and the spinner ids.
 */
package com.fenvitix.volunteer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.javiersantos.appupdater.AppUpdater;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.fenvitix.volunteer.SearchableSpinner.SearchableSpinner;
import com.fenvitix.volunteer.adapter.CallLogAdapter;
import com.fenvitix.volunteer.api.ApiClient;
import com.fenvitix.volunteer.api.ApiInterface;
import com.fenvitix.volunteer.models.CallLogPojo;
import com.fenvitix.volunteer.models.GetDistrictPojo;
import com.fenvitix.volunteer.models.GetDivisionPojo;
import com.fenvitix.volunteer.models.GetUserDataPojo;
import com.fenvitix.volunteer.models.SimplePojo;
import com.fenvitix.volunteer.models.UpdateModel;
import com.fenvitix.volunteer.utils.APIFailedCallBack;
import com.fenvitix.volunteer.utils.ClickInterfaceRecyclerView;
import com.fenvitix.volunteer.utils.Helper;
import com.fenvitix.volunteer.utils.MyChecker;
import com.fenvitix.volunteer.utils.MyDialogs;
import com.fenvitix.volunteer.utils.WindowUtils;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import es.dmoral.toasty.Toasty;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own listener for the drawer menu, the call-log adapter's callbacks and the
 * row popup menu, so every one of those callbacks reads and writes the same instance fields.
 */
@SuppressWarnings("ALL")
public class MainActivity_bak extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener
        , APIFailedCallBack, ClickInterfaceRecyclerView, PopupMenu.OnMenuItemClickListener {
    private static final int PERMISSION_REQUEST_CODE = 1;
    private static final String TAG = "MainActivity";
    String[] categories = {"Today's Phone Call", "Yesterdays Phone Call"};
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    /**
     * Bound to the ivBack view; onCreate uses it to open the navigation drawer from the start
     * edge.
     */
    @BindView(R.id.ivBack)
    ImageView ivMenu;
    @BindView(R.id.llProgress)
    LinearLayout llProgress;
    @BindView(R.id.progressBarOne)
    ProgressBar progressBarOne;
    @BindView(R.id.textViewProgressOne)
    TextView textViewProgressOne;
    @BindView(R.id.rdBtnOn)
    RadioButton btnOnRB;
    @BindView(R.id.rdBtnOff)
    RadioButton btnOffRB;
    @BindView(R.id.imageView6)
    ImageView imageView6;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.rvCallLog)
    RecyclerView rvCallLog;
    @BindView(R.id.tvTotalCall)
    TextView tvTotalCall;
    @BindView(R.id.cvMain_card)
    CardView CvMainCard;
    @BindView(R.id.civProfilePic)
    CircleImageView civProfilePic;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.helplineTV)
    TextView helplineTV;
    Date c;
    String formattedDate;
    private ApiInterface apiInterface;
    private MyDialogs myProgress;
    private MyChecker myChecker;
    private CallLogAdapter callLogAdapter;
    private String usermobile;
    /**
     * Captures the activity itself once; every dialog, toast, preference read and Retrofit
     * callback in this class uses it as its Context.
     */
    private Context context = MainActivity_bak.this;
    private String todaysDate;
    private String yesterday;
    /**
     * cmpDate is the yyyy-MM-dd day that fetchData keeps. It starts as todaysDate, and the spinner
     * switches it between todaysDate and yesterday before each fetch.
     */
    private String cmpDate;
    /**
     * Holds the unfiltered record list from the last successful call-log response; the filtered
     * copy lives only in the adapter.
     */
    private List<CallLogPojo.Datum> datumList;
    private String name;
    private String username;
    private String mobile;
    private FirebaseDatabase database;
    private DatabaseReference myRef;
    private UpdateModel value;
    private int downloadId;
    /**
     * Stay 0.0 until either getLastLocation or mLocationCallback writes a fix. A quarantine
     * request sent before any fix arrives therefore carries 0.0 for both.
     */
    private double lat = 0.0, lon = 0.0;
    /**
     * Written by onCallLogClick and read as the patient number by the prescription, complaint and
     * quarantine requests and by the suspected-patient intent. It is null until a row reports a
     * number.
     */
    private String paitentmobile;
    private String userID;
    private String prescription;
    /**
     * Complaint type sent by sendComplaint: 1 for the harassment button, 2 for the irrelevant one.
     * It is a field, so it keeps the value from the previous complaint until a button is checked
     * again.
     */
    private int status = 0;
    private String versionName;
    private int versionCode = 99;

    private TextView nameDrHeader;
    private TextView userNameDrHeader;
    private TextView mobileDrHeader;
    private CircleImageView propicDrHeader;

    /**
     * Messaging token, "" until the token task in onCreate completes. uploadDeviceToken sends it,
     * and the stored "firebase_token" preference is compared against it.
     */
    private String token = "";
    private RadioGroup compRDGroup;
    private String complaintRemarks;
    /**
     * Position of the row whose popup menu was opened last; onMenuItemClick passes it on to the
     * dialog methods.
     */
    private int itemPosition = 0;
    private String comment;
    private String remarks;
    private String avatar;

    private EditText prescriptionET;
    private EditText compRemarksET;
    private EditText commentET;

    //personal info
    private EditText nameEt;
    private EditText ageET;
    private EditText addressET;
    private EditText paitentphoneNumberET;
    private SearchableSpinner genderSP;
    /**
     * genderID and gander come from the gender spinner's parallel lists. gander carries the shown
     * label, and index 0 gives id 0 and the "Select Gender" label.
     */
    private int genderID;
    private String gander;
    private List<GetDivisionPojo.Datum> divisionData;
    private List<GetDistrictPojo.Datum> districtData;
    private int divID; // divison id
    private SearchableSpinner divisionSP;
    private SearchableSpinner districtSP;
    /**
     * disID and disName come from the district spinner. Because they are fields, they keep the
     * last district chosen, even across separate patient-info dialogs.
     */
    private int disID;
    private String disName;

    private View header;

    /**
     * initialStatus is the last status the server confirmed (1 on, 0 off), set by
     * statusCheckMobile and by successful setStatusOn/setStatusOff. currentStatus records whether
     * the status was on when the prescription item was chosen, so that dialog can switch it back
     * on.
     */
    private int initialStatus = 0;
    private int currentStatus = 0;

    /**
     * Request code passed with the location permission request and matched in
     * onRequestPermissionsResult.
     */
    private int PERMISSION_ID = 44;
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Receives the single update asked for by requestNewLocationData and overwrites lat/lon with
     * it, for later quarantine requests.
     */
    private LocationCallback mLocationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            Location mLastLocation = locationResult.getLastLocation();
            lat = mLastLocation.getLatitude();
            lon = mLastLocation.getLongitude();
        }
    };

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must follow setContentView, because it looks the @BindView ids up in
        // the inflated layout. Every bound field is null until then.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        WindowUtils.setWindow(this);

        NavigationView navigationView = findViewById(R.id.nav_view);
        CvMainCard.setBackground(getResources().getDrawable(R.drawable.bg_top_cornar_round));

        // One Retrofit interface and one progress dialog serve every request in the class. Each
        // callback closes the dialog that its request opened.
        apiInterface = ApiClient.getClient();
        myProgress = new MyDialogs(context);
        myChecker = new MyChecker(context);

        tvTitle.setText(R.string.app_name);

        // The client has to exist before getLastLocation, which uses it right away. onResume later
        // reuses the same field.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        getLastLocation();

        helplineTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in and places no call,
                // so no call permission is needed.
                Intent phoneCall = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:00000000000"));
                startActivity(phoneCall);
            }
        });

        imageView6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.gotoSoftBD(context);
            }
        });

        // The token arrives asynchronously. On failure the method logs and returns, so token stays
        // "" and nothing is uploaded or subscribed.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (!task.isSuccessful()) {
                            Log.e(TAG, "getInstanceId failed", task.getException());
                            return;
                        }

                        // Get new Instance ID token
                        token = task.getResult();
                        uploadDeviceToken();

                        // The subscription runs only when the new token differs from the stored
                        // one. The stored value is written only after a successful upload returns
                        // code 200. So after a failed upload, the next launch subscribes again.
                        if (!Helper.getStringPref(context, "firebase_token").equals(token)) {
                            FirebaseMessaging.getInstance().subscribeToTopic("softbd")
                                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                                        @Override
                                        public void onComplete(@NonNull Task<Void> task) {
                                            String msg = "Subscribed";
                                            if (!task.isSuccessful()) {
                                                msg = "Failed";
                                            }
                                            Log.e(TAG, msg);
                                        }
                                    });
                        }
                        Log.e(TAG, "Token received");
                    }
                });

        // A null tint list makes the drawer show each menu icon in its own colours instead of one
        // tint.
        navigationView.setItemIconTintList(null);
        username = Helper.getStringPref(context, "username");
        name = Helper.getStringPref(context, "name");
        userID = Helper.getStringPref(context, "userID");
        mobile = Helper.getStringPref(context, "mobile");
        avatar = Helper.getStringPref(context, "avatar");

        // The name, username, mobile and avatar views live in the drawer's first header view, so
        // they are looked up there rather than bound by ButterKnife.
        header = navigationView.getHeaderView(0);
        nameDrHeader = header.findViewById(R.id.nav_nameTV);
        userNameDrHeader = header.findViewById(R.id.nav_emailTV);
        mobileDrHeader = header.findViewById(R.id.nav_mobileTV);
        propicDrHeader = header.findViewById(R.id.nav_profileImageIV);

        nameDrHeader.setText(name);
        userNameDrHeader.setText(username);
        mobileDrHeader.setText(mobile);

        avatar = Helper.getStringPref(context, "avatar");
        // Picasso rejects an empty path. The stored avatar is therefore swapped for a non-empty
        // value, and a path that cannot be loaded ends in the error drawable, the same demo
        // picture as the placeholder.
        if (avatar.equals("")) {
            avatar = "ABC";
        }

        Picasso.get().load(avatar)
                .placeholder(getResources().getDrawable(R.drawable.demo_profile_pic))
                .error(getResources().getDrawable(R.drawable.demo_profile_pic))
                .into(propicDrHeader);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle listens to the drawer's open and close events; syncState aligns its indicator
        // with the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        ivMenu.setOnClickListener(view -> { drawer.openDrawer(Gravity.START); });
        navigationView.setNavigationItemSelectedListener(this);

        // todaysDate and yesterday use the same "yyyy-MM-dd" pattern, in ASCII digits whatever the
        // device's language, that the call-log filter compares against. They are computed once
        // here, so an activity left open past midnight keeps using the day it was created.
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        Calendar cal = Calendar.getInstance();
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // Calendar.add rolls over month and year boundaries, so on the first of a month yesterday
        // becomes the last day of the previous month.
        cal.add(Calendar.DATE, -1);
        Log.e("TAG", "s date is " + dateFormat.format(cal.getTime()));

        todaysDate = date;
        yesterday = dateFormat.format(cal.getTime());
        // Starting at today matches spinner position 0, which the spinner reports once it is set
        // up, so the first list shows today's calls.
        cmpDate = todaysDate;

        // The channel is set up before init(). init() starts the status request, and through it
        // the spinner and call-log fetch.
        handleCloudMassage();
        init();

        // The notification preferences are filled elsewhere. The dialog appears on each creation
        // of the activity while a body is stored, until its close icon clears them.
        if (!Helper.getNotificationBody(context).equals("")) {
            showNotification();
        }
    }

    /**
     * Sends the saved auth token and the messaging token. Code 200 stores the token under
     * "firebase_token" for the comparison in onCreate. Other codes go to Helper.handleCode, an
     * HTTP error shows a toast, and a network failure is only logged, with no retry.
     */
    private void uploadDeviceToken() {
        apiInterface.uploadDeviceID(Helper.getToken(context), token)
                .enqueue(new Callback<GetUserDataPojo>() {
                    @Override
                    public void onResponse(Call<GetUserDataPojo> call, Response<GetUserDataPojo> response) {
                        if (response.isSuccessful()) {
                            GetUserDataPojo pojo = response.body();
                            if (pojo.getCode() == 200) {
                                Helper.setStringPref(context, "firebase_token", token);
                                Log.e(TAG, "Token Uploaded: Token Uploaded");
                            } else {
                                Helper.handleCode(context, pojo.getCode(), pojo.getMsg());
                            }
                        } else {
                            Toasty.error(context, response.code() + " " + response.message() +
                                    "\nPlease Try Again Later...", Toast.LENGTH_LONG, true).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<GetUserDataPojo> call, Throwable t) {
                        Log.e(TAG, "uploadDeviceToken: " + t.getLocalizedMessage());
                    }
                });
    }

    /**
     * Checks permission first, then whether a provider is on. Without permission it asks, and the
     * answer returns through onRequestPermissionsResult. With location off it opens the settings
     * screen. Only with both in place does it read the cached fix, falling back to one fresh
     * update. The lint suppression is needed because checkPermissions does the check in a helper
     * that lint cannot follow.
     */
    @SuppressLint("MissingPermission")
    private void getLastLocation() {
        if (checkPermissions()) {
            if (isLocationEnabled()) {
                mFusedLocationClient.getLastLocation().addOnCompleteListener(
                        new OnCompleteListener<Location>() {
                            @Override
                            public void onComplete(@NonNull Task<Location> task) {
                                Location location = task.isSuccessful() ? task.getResult() : null;
                                // getLastLocation yields null when the device holds no cached fix,
                                // for example right after location was switched on. In that case,
                                // or when the task failed, one fresh update is requested instead.
                                if (location == null) {
                                    requestNewLocationData();
                                } else {
                                    lat = location.getLatitude();
                                    lon = location.getLongitude();
                                    Log.e(TAG, "onComplete: " + location.getLongitude());
                                    Log.e(TAG, "onComplete: " + location.getLatitude());
                                }
                            }
                        }
                );
            } else {
                Toast.makeText(this, "Turn on location", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Once the user returns from the settings screen, onResume calls this again as
                // long as the permissions are held and location is now on.
                startActivity(intent);
            }
        } else {
            requestPermissions();
        }
    }

    @SuppressLint("MissingPermission")
    private void requestNewLocationData() {
        // High accuracy with zero intervals and one update means the callback fires once, as soon
        // as a fix is available, and the request then ends by itself.
        LocationRequest mLocationRequest = new LocationRequest();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(0);
        mLocationRequest.setFastestInterval(0);
        mLocationRequest.setNumUpdates(1);

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        // Looper.myLooper() is the main looper here, since this runs inside a task listener on the
        // main thread, so mLocationCallback also runs on the main thread.
        mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper()
        );
    }

    private boolean checkPermissions() {
        // True only when both coarse and fine location are granted; either one missing sends
        // getLastLocation to the permission request.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    private void requestPermissions() {
        // Both permissions are requested in one prompt, coarse first, so grantResults[0] in the
        // result refers to coarse location.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_ID);
    }

    private boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Either the GPS or the network provider being on counts as location enabled.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is inspected. getLastLocation re-runs checkPermissions, which
        // requires both permissions, before reading any location.
        if (requestCode == PERMISSION_ID) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getLastLocation();
            }
        }
    }

    /**
     * Runs from onCreate and from each swipe refresh. It starts the status request, re-registers
     * the radio listener and re-registers the refresh listener.
     */
    private void init() {
        statusCheckMobile();
        initRadioGroup();
        swipeRefreshUP();
    }

    private void handleCloudMassage() {
        // Notification channels exist only from API 26. Creating a channel whose id already exists
        // does not add a second one, so running this on every onCreate is harmless.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Create channel to show notifications.
            String channelId = getString(R.string.default_notification_channel_id);
            String channelName = getString(R.string.default_notification_channel_name);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                    channelName, NotificationManager.IMPORTANCE_LOW));
        }

        // Log any data passed in the launch intent extras.
        if (getIntent().getExtras() != null) {
            for (String key : getIntent().getExtras().keySet()) {
                Log.e(TAG, "Key: " + key + " Value: " + getIntent().getExtras().get(key));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The update check runs on every resume, including the first one right after onCreate.
        forceUpdate();
        // Location is re-read only when permission is already held and location is on, so resuming
        // raises neither another prompt nor the settings screen. The call in onCreate is the one
        // that asks for them.
        if (checkPermissions() && isLocationEnabled()) {
            getLastLocation();
        }
    }

    private void swipeRefreshUP() {
        // Lookup the swipe container view
        final SwipeRefreshLayout swipeContainer = findViewById(R.id.swipeRefresh);
        // Setup refresh listener which triggers new data loading. It is registered even when
        // offline, so a swipe works once the connection is back. Each refresh reruns init(), which
        // repeats the status check, the radio listener setup and this method. The spinner indicator
        // is cleared at once rather than after the requests, which show their own progress dialog.
        swipeContainer.setOnRefreshListener(() -> {
            init();
            swipeContainer.setRefreshing(false);
        });
        // The status request from init() is already enqueued when this runs, so the check only
        // warns. A request that then fails shows its own retry alert.
        if (!myChecker.internetConectionCheck()) {
            myProgress.showAlartDialog("No Internet");
        }
    }

    /**
     * Runs after each successful status check and installs a fresh adapter. Setting the adapter
     * makes the spinner report position 0, which sets cmpDate to today and fetches. A refresh
     * therefore returns the list to today's calls.
     */
    private void setupSpinner() {
        Spinner dropdown = findViewById(R.id.spinner);
        List<String> spinnerArray = new ArrayList<>();
        spinnerArray.add("Today's Phone Call");
        spinnerArray.add("Yesterday's Phone Call");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, spinnerArray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dropdown.setAdapter(adapter);
        dropdown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String text = parent.getItemAtPosition(position).toString();
                // Positions 0 and 1 map to todaysDate and yesterday. Each selection triggers a
                // full fetch, and the date filter is applied on the device.
                if (position == 0) {
                    cmpDate = todaysDate;
                    fetchData();
                } else if (position == 1) {
                    cmpDate = yesterday;
                    fetchData();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public void callback() {

    }

    @Override
    public void onCallLogClick(String number) {
        // Stores the number the adapter reports for a row. Later menu actions on that row send it
        // as the patient number.
        paitentmobile = number;
    }

    // On/off status radio buttons
    private void initRadioGroup() {
        int id = radioGroup.getCheckedRadioButtonId();
        // Checking On calls the server right away, while Off asks for confirmation first. If Off
        // is cancelled nothing is sent, the colours keep showing the earlier status and Off is
        // unchecked again, so the next tap on it fires anew. Each init() replaces this listener,
        // since a RadioGroup keeps only one.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Checking On sends the request at once. Even when the server already has the status
            // on, the request is sent again.
            if (checkedId == R.id.rdBtnOn) {
                setStatusOn();
            } else if (checkedId == R.id.rdBtnOff) {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Attention")
                        .setCancelText("Cancel")
                        .setConfirmText("Are you Sure")
                        .setContentText("You won't get any call")
                        .setConfirmClickListener(sweetAlertDialog -> {
                            // The alert closes before the request goes out. The radio colours
                            // change only when the server replies with "done".
                            sweetAlertDialog.dismissWithAnimation();
                            setStatusOff();
                        })
                        .setCancelClickListener(sweetAlertDialog -> {
                            sweetAlertDialog.dismissWithAnimation();
                            // Reports no checked id, so the listener sends nothing.
                            radioGroup.clearCheck();
                        })
                        .show();


            }
        });

    }

    /**
     * Shows the progress dialog and sends sendYes with the auth token. Success needs code 200 and
     * data equal to "done", compared ignoring case; only then do the colours turn green and
     * initialStatus become 1. Other data shows the server's message, other codes go to
     * Helper.handleCode and HTTP errors show the code. A network failure offers Try Again, which
     * calls this method anew with a fresh request.
     */
    private void setStatusOn() {
        myProgress.showPorgressDialog("Please Wait...");
        apiInterface.sendYes(Helper.getToken(context)).enqueue(new Callback<SimplePojo>() {
            @Override
            public void onResponse(Call<SimplePojo> call, Response<SimplePojo> response) {
                myProgress.closeProgressDialog();
                if (response.isSuccessful()) {
                    SimplePojo pojo = response.body();
                    if (pojo.getCode() == 200) {
                        if (pojo.getData().toLowerCase().equals("done")) {
                            Toasty.success(context, "ON", Toast.LENGTH_LONG, true).show();
                            onSelectedUIinit();
                            initialStatus = 1;
                        } else {
                            Toasty.info(context, pojo.getMsg(), Toast.LENGTH_LONG, true).show();
                        }
                    } else {
                        Helper.handleCode(context, pojo.getCode(), pojo.getMsg());
                    }
                } else {
                    Toasty.error(context, response.code() + " " + response.message() +
                            "\nPlease Try Again Later...", Toast.LENGTH_LONG, true).show();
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
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                setStatusOn();
                            }
                        })
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                        .show();

            }
        });
    }

    /**
     * Mirror of setStatusOn using sendNo. Only code 200 with data "done" sets initialStatus to 0
     * and the red colours. The prescription menu item reads that value to decide whether the
     * status must be switched back on afterwards.
     */
    private void setStatusOff() {
        myProgress.showPorgressDialog("Please Wait");
        apiInterface.sendNo(Helper.getToken(context)).enqueue(new Callback<SimplePojo>() {
            @Override
            public void onResponse(Call<SimplePojo> call, Response<SimplePojo> response) {
                myProgress.closeProgressDialog();
                if (response.isSuccessful()) {
                    SimplePojo pojo = response.body();
                    if (pojo.getCode() == 200) {
                        if (pojo.getData().toLowerCase().equals("done")) {
                            Toasty.success(context, "OFF", Toast.LENGTH_LONG, true).show();
                            offSelectedUIinit();
                            initialStatus = 0;
                        } else {
                            Toasty.info(context, pojo.getMsg(), Toast.LENGTH_LONG, true).show();
                        }
                    } else {
                        Helper.handleCode(context, pojo.getCode(), pojo.getMsg());
                    }
                } else {
                    Toasty.error(context, response.code() + " " + response.message() +
                            "\nPlease Try Again Later...", Toast.LENGTH_LONG, true).show();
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
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                setStatusOff();
                            }
                        })
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                        .show();

            }
        });
    }

    // Side Navigation
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Each recognised item starts its screen or logs out. The drawer is closed for every item,
        // including ids that match no branch, and returning true shows the item as selected.
        int id = item.getItemId();

        if (item.getItemId() == R.id.nav_suspected_patient_information) {
            startActivity(new Intent(this, SuspectedPatientActivity.class));

        } else if (item.getItemId() == R.id.nav_terms_and_condition) {
            startActivity(new Intent(this, TermsAndConditionActivity.class));

        } else if (item.getItemId() == R.id.nav_change_password) {
            startActivity(new Intent(context, ChangePassword.class));

        } else if (item.getItemId() == R.id.nav_logout) {
            Helper.logOut(context);
        } else if (item.getItemId() == R.id.nav_profile) {
            startActivity(new Intent(context, DoctorProfileActivity.class));
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    /**
     * Fetches the call logs with the fixed arguments shown and filters them on the device to the
     * day in cmpDate. Progress is shown while waiting. A network failure offers a retry that
     * repeats the whole fetch with the cmpDate that holds at retry time.
     */
    private void fetchData() {
        Log.e(TAG, "fetchData: ");

        myProgress.showPorgressDialog("Please Wait...");
        apiInterface.getCallLogs(Helper.getToken(context), "300", "0").enqueue(new Callback<CallLogPojo>() {
            @Override
            public void onResponse(Call<CallLogPojo> call, Response<CallLogPojo> response) {
                myProgress.closeProgressDialog();
                if (response.isSuccessful()) {
                    CallLogPojo pojo = response.body();
                    if (pojo.getCode() == 200) {
                        datumList = pojo.getData().getData();
                        // A server total of "0" shows a zero count and a toast. The filtering
                        // below runs only when the returned list is non-empty.
                        if (pojo.getData().getTotal().equals("0")) {
                            tvTotalCall.setText("0");
                            Toasty.info(context, "No Call Log Found", Toast.LENGTH_LONG, true).show();
                        }
                        if (datumList.size() != 0) {
                            // Keep only the calls made on the selected date
                            ArrayList<CallLogPojo.Datum> filteredList = new ArrayList<>();
                            for (CallLogPojo.Datum datum : datumList) {
                                // usermobile is overwritten on each pass, so after the loop it
                                // holds the src of the last record in the list.
                                usermobile = datum.getSrc();
                                String calldate = datum.getCalldate();
                                // Each calldate must hold at least 10 characters, its leading
                                // yyyy-MM-dd part. With cmpDate set to yesterday, a record whose
                                // calldate begins with today's date is dropped.
                                if (calldate.substring(0, 10).equals(cmpDate)) {
                                    filteredList.add(datum);
                                }
                            }
                            // The count shows the filtered size for the chosen day, not the
                            // server's total. For example, 5 records of which 2 fall on cmpDate
                            // shows 2.
                            tvTotalCall.setText("" + filteredList.size());

                            if (filteredList.size() == 0) {
                                // Clearing the adapter removes rows left from an earlier fetch or
                                // the other day.
                                rvCallLog.setAdapter(null);
                                Toasty.info(context, "No Call Log Found", Toast.LENGTH_LONG, true).show();

                            } else {
                                // A new adapter is built for each fetch. This activity is passed
                                // as its click interface, so row taps come back to onCallLogClick
                                // and OnItemClick.
                                callLogAdapter = new CallLogAdapter(getApplicationContext(), filteredList, MainActivity_bak.this);
                                rvCallLog.setAdapter(callLogAdapter);

                            }
                        }
                    } else {
                        Helper.handleCode(context, pojo.getCode(), pojo.getMsg());
                    }
                } else {
                    Log.e(TAG, "onResponse: " + String.valueOf(response.body()));
                    Toasty.error(context, response.code() + " " + response.message() +
                            "\nPlease Try Again Later...", Toast.LENGTH_LONG, true).show();
                }
            }

            @Override
            public void onFailure(Call<CallLogPojo> call, Throwable t) {
                myProgress.closeProgressDialog();
                Log.e(TAG, "fetchData: Failed" + t.getLocalizedMessage());
                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Connection Failed")
                        .setContentText("Connection to Server Failed")
                        .setConfirmText("Try Again")
                        .setCancelText("cancel")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                fetchData();
                            }
                        })
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                        .show();

            }
        });
    }

    @Override
    public void OnItemClick(int position, View view) {
        // The position is kept in a field because the popup's item callback, onMenuItemClick, does
        // not receive it.
        itemPosition = position;

        // The popup is anchored to the tapped row view. Its item clicks go to onMenuItemClick
        // through setOnMenuItemClickListener(this).
        PopupMenu popupMenu = new PopupMenu(this, view, Gravity.RIGHT);
        popupMenu.setOnMenuItemClickListener(this);
        popupMenu.inflate(R.menu.main_popup_menu);
        popupMenu.show();
    }

    /**
     * Opens the remarks dialog for a quarantine request. The position argument is only passed
     * along; the request itself uses paitentmobile and the current lat/lon.
     */
    public void SendQuarantineClick(int position) {
        Log.e(TAG, "OnItemClick: " + paitentmobile);
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_more);

        TextView tvSend = dialog.findViewById(R.id.tvSend);
        // commentET is a field because sendRequestForQuarantine, and its retry, read the text from
        // it after the dialog is gone.
        commentET = dialog.findViewById(R.id.etRemarks);
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.e(TAG, "onClick: " + comment);
                // Without a connection the alert shows and the dialog stays open, so the typed
                // remarks are kept for another try.
                if (myChecker.internetConectionCheck()) {
                    sendRequestForQuarantine();
                    dialog.dismiss();
                } else {
                    myProgress.showAlartDialog("No Internet!");
                }
            }
        });
        dialog.show();
    }

    /**
     * Shows the stored notification title, body and optional link in a dialog that back and
     * outside touches cannot close. Only the close icon dismisses it, and that also clears the
     * stored notification.
     */
    private void showNotification() {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_notification);

        TextView titleTV = dialog.findViewById(R.id.titleTV);
        TextView bodyTV = dialog.findViewById(R.id.bodyTV);
        TextView linkTV = dialog.findViewById(R.id.linkTV);
        ImageView closeIV = dialog.findViewById(R.id.closeIV);

        titleTV.setText(Helper.getNotificationTitle(context));
        bodyTV.setText(Helper.getNotificationBody(context));

        if (!Helper.getNotificationLink(context).equals("")) {
            linkTV.setVisibility(View.VISIBLE);
            // Linkify turns web addresses in the stored link into clickable spans, and
            // LinkMovementMethod lets taps on them open the link. The link view stays hidden when
            // no link is stored.
            SpannableString link = new SpannableString(Helper.getNotificationLink(context));
            Linkify.addLinks(link, Linkify.WEB_URLS);
            linkTV.setText(link);
            linkTV.setMovementMethod(LinkMovementMethod.getInstance());
        }

        closeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.clearNotificationPref(context);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Builds the complaint dialog for the selected row. Send checks connectivity, maps the checked
     * radio button to status, and refuses to send until a type is chosen.
     */
    @Override
    public void OnComItemClick(int position) {
        Dialog Complaindialog = new Dialog(MainActivity_bak.this);
        Complaindialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Complaindialog.setCancelable(true);
        Complaindialog.setContentView(R.layout.dialog_complain);
        TextView tvSend = Complaindialog.findViewById(R.id.tvSendComplain);
        compRemarksET = Complaindialog.findViewById(R.id.etCompRemarks);
        TextView tvCancle = Complaindialog.findViewById(R.id.tvCancle);

        tvCancle.setOnClickListener(view -> {
            Complaindialog.dismiss();
        });

        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (myChecker.internetConectionCheck()) {
                    compRDGroup = Complaindialog.findViewById(R.id.RDGroupComplainType);

                    // Maps the two type buttons to 1 (harassment) and 2 (irrelevant). With neither
                    // checked the id is -1, status keeps its old value and the branch below blocks
                    // the send.
                    int checkedId = compRDGroup.getCheckedRadioButtonId();
                    RadioButton RBHarassment = Complaindialog.findViewById(R.id.RBHarassment);
                    RadioButton RBIrrelevant = Complaindialog.findViewById(R.id.RBIrrelevant);

                    if (checkedId == RBHarassment.getId()) {
                        status = 1;
                    } else if (checkedId == RBIrrelevant.getId()) {
                        status = 2;
                    }

                    if (compRDGroup.getCheckedRadioButtonId() == -1) {
                        // The blink animation and toast mark the missing choice, and the dialog
                        // stays open so the user can pick one.
                        compRDGroup.startAnimation(AnimationUtils.loadAnimation(context, R.anim.blink));
                        Toasty.info(context, "Please Select a call Type", Toast.LENGTH_LONG, true)
                                .show();
                    } else {
                        // sendComplaint only enqueues the request. The dialog closes, and the
                        // response then shows its own toast.
                        sendComplaint();
                        Complaindialog.dismiss();
                    }

                } else {
                    myProgress.showAlartDialog("No Internet!");
                }

            }
        });
        Complaindialog.show();
    }

    @Override
    public void OnSendPrescriptionItemClick(int position) {
        Dialog SendPrescriptiondialog = new Dialog(MainActivity_bak.this);
        SendPrescriptiondialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        SendPrescriptiondialog.setCancelable(true);
        SendPrescriptiondialog.setContentView(R.layout.dialog_send_prescription);
        TextView tvSend = SendPrescriptiondialog.findViewById(R.id.tvSendSendPrescription);
        prescriptionET = SendPrescriptiondialog.findViewById(R.id.etPrescription);
        TextView tvCancle = SendPrescriptiondialog.findViewById(R.id.tvCancle);

        // Cancel, back and an outside touch all cancel the dialog, and the cancel listener
        // restores the on status that was switched off when the prescription menu item was chosen.
        tvCancle.setOnClickListener(view -> SendPrescriptiondialog.cancel());

        SendPrescriptiondialog.setOnCancelListener(dialogInterface -> {
            if (currentStatus == 1) {
                setStatusOn();
            }
        });

        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (myChecker.internetConectionCheck()) {
                    // The status is switched back on before the prescription goes out. Closing
                    // with dismiss rather than cancel keeps the cancel listener from turning it on
                    // a second time.
                    if (currentStatus == 1) {
                        setStatusOn();
                    }
                    sendPrescription();
                    SendPrescriptiondialog.dismiss();
                } else {
                    myProgress.showAlartDialog("No Internet!");
                }

            }
        });
        SendPrescriptiondialog.show();
    }

    @Override
    public void OnSendPatientInfoItemClick(int position) {
        // Builds the patient-details dialog. Its text fields and spinners are stored in fields
        // that SendPatientInfo reads, and each call of this method replaces them with the new
        // dialog's views.
        Dialog personalInfoDialog = new Dialog(MainActivity_bak.this);
        personalInfoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        personalInfoDialog.setCancelable(true);
        personalInfoDialog.setContentView(R.layout.dialog_paitiant_info);
        TextView tvSend = personalInfoDialog.findViewById(R.id.tvSendSendPrescription);
        nameEt = personalInfoDialog.findViewById(R.id.nameET);
        ageET = personalInfoDialog.findViewById(R.id.ageET);
        addressET = personalInfoDialog.findViewById(R.id.addressET);
        paitentphoneNumberET = personalInfoDialog.findViewById(R.id.mobileET);
        genderSP = personalInfoDialog.findViewById(R.id.genderSP);
        divisionSP = personalInfoDialog.findViewById(R.id.divisionSP);
        districtSP = personalInfoDialog.findViewById(R.id.districtSP);
        TextView tvCancle = personalInfoDialog.findViewById(R.id.tvCancle);

        tvCancle.setOnClickListener(view -> {
            personalInfoDialog.dismiss();
        });

        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (myChecker.internetConectionCheck()) {
                    SendPatientInfo();
                    personalInfoDialog.dismiss();
                } else {
                    myProgress.showAlartDialog("No Internet!");
                }

            }
        });
        personalInfoDialog.show();
        // The spinners are filled after show(). The gender list is filled at once, while the
        // division list waits for its request. Choosing a division then loads that division's
        // districts.
        setupGender();
        getDivisionList();
    }

    /**
     * Reads the dialog fields and submits them with the stored "mobile" preference as the first
     * argument rather than the auth token. Gender goes as the label text in gander, not genderID.
     * A network failure offers a retry that reads the same fields again.
     */
    private void SendPatientInfo() {
        myProgress.showPorgressDialog("Please Wait");

        String patientName = nameEt.getText().toString().trim();
        String patientAge = ageET.getText().toString().trim();
        String patientAddress = addressET.getText().toString().trim();
        String patientPhoneNumber = paitentphoneNumberET.getText().toString().trim();

        Log.e(TAG, "paitentName: " + Helper.getStringPref(this, "mobile") +
                " divID: " + divID +
                " paitentName: " + patientName +
                " paitentAge: " + patientAge +
                " paitentAddress: " + patientAddress +
                " disID: " + disID +
                " disName: " + disName +
                " paitentPhoneNumber: " + patientPhoneNumber +
                " paitentName: " + patientName);

        // The patient number is the one typed into the dialog's phone field. divID, disID, disName
        // and gander carry whatever the spinners last reported, including the 0 ids and prompt
        // texts at index 0.
        apiInterface.submitPatientInfo(Helper.getStringPref(this, "mobile"),
                divID,
                disID,
                disName,
                patientPhoneNumber,
                patientName,
                patientAge,
                gander,
                patientAddress).enqueue(new Callback<SimplePojo>() {
            @Override
            public void onResponse(Call<SimplePojo> call, Response<SimplePojo> response) {
                myProgress.closeProgressDialog();
                if (response.isSuccessful()) {
                    SimplePojo pojo = response.body();
                    if (pojo.getCode() == 200) {
                        Toasty.success(context, pojo.getMsg(), Toast.LENGTH_LONG, true).show();
                    } else {
                        Helper.handleCode(context, pojo.getCode(), pojo.getMsg());
                    }

                } else {
                    Toasty.error(context, response.code() + " " + response.message() +
                            "\nPlease Try Again Later...", Toast.LENGTH_LONG, true).show();
                }

            }

            @Override
            public void onFailure(Call<SimplePojo> call, Throwable t) {
                Log.e("onFailure", "onFailure: " + t.getLocalizedMessage());
                myProgress.closeProgressDialog();
                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Connection Failed")
                        .setContentText("Connection to Server Failed")
                        .setConfirmText("Try Again")
                        .setCancelText("Cancel")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                SendPatientInfo();
                            }
                        })
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        }).show();
            }
        });

    }

    /**
     * Sends the trimmed prescription text for paitentmobile with the auth token, without a
     * progress dialog. The Try Again button re-reads prescriptionET, which still holds the text
     * after its dialog is closed.
     */
    private void sendPrescription() {
        prescription = prescriptionET.getText().toString().trim();

        Log.e(TAG, "prescription: " + paitentmobile + "/" + prescription + "/" + userID);
        apiInterface.submitPrescription(Helper.getToken(context), paitentmobile, prescription).enqueue(new Callback<SimplePojo>() {
            @Override
            public void onResponse(Call<SimplePojo> call, Response<SimplePojo> response) {

                if (response.isSuccessful()) {
                    SimplePojo pojo = response.body();
                    if (pojo.getCode() == 200) {
                        Toasty.success(context, pojo.getMsg(), Toast.LENGTH_LONG, true).show();
                    } else {
                        Helper.handleCode(context, pojo.getCode(), pojo.getMsg());
                    }

                } else {
                    Toasty.error(context, response.code() + " " + response.message() +
                            "\nPlease Try Again Later...", Toast.LENGTH_LONG, true).show();
                }

            }

            @Override
            public void onFailure(Call<SimplePojo> call, Throwable t) {
                Log.e("onFailure", "onFailure: " + t.getLocalizedMessage());
                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Connection Failed")
                        .setContentText("Connection to Server Failed")
                        .setConfirmText("Try Again")
                        .setCancelText("Cancel")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                sendPrescription();
                            }
                        })
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        }).show();

            }
        });

    }

    /**
     * Sends the complaint type in status, the patient number and the trimmed remarks. A retry
     * re-reads compRemarksET and reuses status as it then stands.
     */
    private void sendComplaint() {
        myProgress.showPorgressDialog("Please Wait");
        complaintRemarks = compRemarksET.getText().toString().trim();
        apiInterface.submitComplaint(Helper.getToken(context), status, paitentmobile, complaintRemarks).enqueue(new Callback<SimplePojo>() {
            @Override
            public void onResponse(Call<SimplePojo> call, Response<SimplePojo> response) {
                myProgress.closeProgressDialog();
                if (response.isSuccessful()) {
                    SimplePojo pojo = response.body();
                    if (pojo.getCode() == 200) {
                        Toasty.success(context, pojo.getMsg(), Toast.LENGTH_LONG, true).show();

                    } else {
                        Helper.handleCode(context, pojo.getCode(), pojo.getMsg());
                    }


                } else {
                    Toasty.error(context, response.code() + " " + response.message() + "\nPlease Try Again Later...",
                            Toast.LENGTH_LONG, true).show();
                }

            }

            @Override
            public void onFailure(Call<SimplePojo> call, Throwable t) {
                Log.e("onFailure", "onFailure: " + t.getLocalizedMessage());
                myProgress.closeProgressDialog();
                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Connection Failed")
                        .setContentText("Connection to Server Failed")
                        .setConfirmText("Try Again")
                        .setCancelText("Cancel")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                sendComplaint();
                            }
                        })
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                        .show();

            }
        });

    }

    private void sendRequestForQuarantine() {
        myProgress.showPorgressDialog("Please Wait");

        comment = commentET.getText().toString().trim();

        // The third argument is the fixed value shown. lat and lon are read when the request is
        // built, so a retry after a late location fix sends the newer coordinates.
        apiInterface.sendQuarantineRequest(Helper.getToken(context), paitentmobile,
                " ", comment, lat, lon).enqueue(new Callback<SimplePojo>() {
            @Override
            public void onResponse(Call<SimplePojo> call, Response<SimplePojo> response) {
                myProgress.closeProgressDialog();
                if (response.isSuccessful()) {
                    SimplePojo pojo = response.body();
                    if (pojo.getCode() == 200) {
                        Toasty.success(context, "Request Successful",
                                Toast.LENGTH_LONG, true).show();
                    } else {
                        Helper.handleCode(context, pojo.getCode(), pojo.getMsg());
                    }
                } else {
                    Toasty.error(context, response.code() + " " + response.message() +
                            "\nPlease Try Again Later...", Toast.LENGTH_LONG, true).show();
                }
            }

            @Override
            public void onFailure(Call<SimplePojo> call, Throwable t) {
                Log.e("onFailure", "onFailure: " + t.getLocalizedMessage());
                myProgress.closeProgressDialog();
                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Connection Failed")
                        .setContentText("Connection to Server Failed")
                        .setConfirmText("Try Again")
                        .setCancelText("Cancel")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                sendRequestForQuarantine();
                            }
                        })
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                        .show();

            }
        });

    }

    /**
     * Asks the server for the current status with the auth token. Data "no" or "yes", compared
     * ignoring case, sets initialStatus and the radio colours; other data leaves both as they
     * were. Every code-200 reply then builds the day spinner, which starts the call-log fetch. A
     * network failure offers a retry that repeats this check.
     */
    private void statusCheckMobile() {
        Log.e(TAG, "statusCheckMobile:  +" + mobile + "+");
        myProgress.showPorgressDialog("Please Wait...");
        apiInterface.statusCheck(Helper.getToken(context)).enqueue(new Callback<SimplePojo>() {
            @Override
            public void onResponse(Call<SimplePojo> call, Response<SimplePojo> response) {
                myProgress.closeProgressDialog();
                if (response.isSuccessful()) {
                    SimplePojo pojo = response.body();
                    if (pojo.getCode() == 200) {
                        if (pojo.getData().toLowerCase().equals("no")) {
                            initialStatus = 0;
                            offSelectedUIinit();
                        } else if (pojo.getData().toLowerCase().equals("yes")) {
                            initialStatus = 1;
                            onSelectedUIinit();
                        }
                        setupSpinner();
                    } else {
                        Helper.handleCode(context, pojo.getCode(), pojo.getMsg());
                    }
                } else {
                    // An unsuccessful reply shows the body's message when one is present,
                    // otherwise the generic something_wrong string.
                    if (response.body() != null && response.body().getMsg() != null) {
                        Toasty.error(context, response.body().getMsg(), Toast.LENGTH_LONG, true).show();

                    } else {
                        Toasty.error(context, R.string.something_wrong, Toast.LENGTH_LONG, true).show();
                    }
                }

            }

            @Override
            public void onFailure(Call<SimplePojo> call, Throwable t) {
                myProgress.closeProgressDialog();
                Log.e(TAG, "statusCheckMobile: Failed" + t.getLocalizedMessage());
                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Connection Failed")
                        .setContentText("Connection to Server Failed")
                        .setConfirmText("Try Again")
                        .setCancelText("cancel")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                statusCheckMobile();
                            }
                        })
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                        .show();

            }
        });

    }

    /**
     * Changes colours only, not which button is checked. It sets all four properties, so it fully
     * overrides offSelectedUIinit.
     */
    private void onSelectedUIinit() {
        btnOnRB.setTextColor(getResources().getColor(R.color.colorWhite));
        btnOffRB.setTextColor(getResources().getColor(R.color.colorBlack));
        btnOnRB.setBackgroundColor(getResources().getColor(R.color.green));
        btnOffRB.setBackgroundColor(getResources().getColor(R.color.gray));
    }

    /**
     * Counterpart of onSelectedUIinit. It also sets all four properties, so whichever of the two
     * runs last decides the look.
     */
    private void offSelectedUIinit() {
        btnOffRB.setTextColor(getResources().getColor(R.color.colorWhite));
        btnOnRB.setTextColor(getResources().getColor(R.color.colorBlack));
        btnOffRB.setBackgroundColor(getResources().getColor(R.color.red));
        btnOnRB.setBackgroundColor(getResources().getColor(R.color.gray));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void forceUpdate() {
        // Runs on every onResume. setCancelable(false) keeps the update dialog from closing on
        // back or outside touch.
        new AppUpdater(context).setTitleOnUpdateAvailable("Update available")
                .setContentOnUpdateAvailable("A new version of this app is now available. Please update app to new version to continue using.")
                .setButtonUpdate("Update now")
                .setButtonDismiss("")
                .setButtonDoNotShowAgain("")
                .setCancelable(false)
                .start();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.complainMenu:
                OnComItemClick(itemPosition);
                return true;
            case R.id.patientInfoMenu:
                OnSendPatientInfoItemClick(itemPosition);
                return true;
            case R.id.prescriptionMenu:
                // When the status is on, it is switched off before the dialog opens, and
                // currentStatus = 1 tells the dialog to switch it on again on send or cancel.
                // setStatusOff is asynchronous, so the dialog opens before its reply arrives.
                if (initialStatus == 1) {
                    setStatusOff();
                    currentStatus = 1;
                } else {
                    currentStatus = 0;
                }
                OnSendPrescriptionItemClick(itemPosition);
                return true;
            case R.id.quarantineMenu:
                // Passes the menu item id in the position slot; SendQuarantineClick does not use
                // it to pick the patient.
                SendQuarantineClick(R.id.quarantineMenu);
                return true;
            case R.id.suspectedPatientMenu:
                startActivity(new Intent(context, SuspectedPatientActivity.class)
                        .putExtra("patient_mobile", paitentmobile));
                return true;
            default:
                // Returning false leaves any other item unhandled by this listener.
                return false;
        }
    }

    private void setupGender() {
        // nameList and idList are parallel, so spinner index i gives both the label and the id.
        // For example, index 2 gives "Female" and 2.
        final List<String> nameList = new ArrayList<>();
        final List<Integer> idList = new ArrayList<>();

        nameList.add("Select Gender");
        nameList.add("Male");
        nameList.add("Female");
        nameList.add("Other");
        idList.add(0);
        idList.add(1);
        idList.add(2);
        idList.add(3);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(context,
                android.R.layout.simple_spinner_item, nameList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        genderSP.setAdapter(adapter);

        genderSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The spinner reports position 0 once its adapter is set, so gander becomes
                // "Select Gender" with id 0 until the user picks an entry.
                genderID = idList.get(i);
                gander = nameList.get(i);
                Log.e(TAG, "gander: " + gander);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Loads the divisions into the division spinner after a "Select Division" entry with id 0.
     * Choosing any other entry loads that division's districts. The progress dialog covers only
     * this request.
     */
    private void getDivisionList() {
        myProgress.showPorgressDialog("Please Wait...");
        apiInterface.getDivisions().enqueue(new Callback<GetDivisionPojo>() {
            @Override
            public void onResponse(Call<GetDivisionPojo> call, Response<GetDivisionPojo> response) {
                myProgress.closeProgressDialog();
                // A non-2xx response is told by a toast, and the division spinner is left without
                // entries.
                if (response.isSuccessful()) {
                    GetDivisionPojo pojo = response.body();
                    if (pojo.getCode() == 200) {
                        divisionData = pojo.getData();

                        final List<String> divNameList = new ArrayList<>();
                        final List<Integer> divIDList = new ArrayList<>();

                        // Index 0 is the prompt, so divIDList.get(i) lines up with divNameList.
                        // For example, the first real division sits at index 1.
                        divNameList.add("Select Division");
                        divIDList.add(0);
                        for (GetDivisionPojo.Datum datum : divisionData) {
                            divNameList.add(datum.getTitleEn());
                            divIDList.add(datum.getId());
                        }
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(context,
                                android.R.layout.simple_spinner_item, divNameList);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        divisionSP.setVisibility(View.VISIBLE);
                        divisionSP.setAdapter(adapter);
                        divisionSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                divID = divIDList.get(i);
                                Log.e("divID", "divID: " + divID);
                                // The prompt's id 0 loads nothing. The automatic position-0 report
                                // after setAdapter therefore starts no district request, and only
                                // a real choice does.
                                if (divID != 0) {
                                    getDistrictList(divID);
                                }

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });
                    } else {
                        Toast.makeText(context, pojo.getMsg(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toasty.error(context, response.code() + " " + response.message() +
                            "\nPlease Try Again Later...", Toast.LENGTH_LONG, true).show();
                }
            }

            @Override
            public void onFailure(Call<GetDivisionPojo> call, Throwable t) {
                myProgress.closeProgressDialog();
                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Connection Failed")
                        .setContentText("Connection to Server Failed")
                        .setConfirmText("Try Again")
                        .setCancelText("cancel")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                getDivisionList();
                            }
                        })
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                // Cancelling a failed division load closes only this alert.
                            }
                        })
                        .show();

            }
        });
    }

    /**
     * Replaces the district spinner's adapter and listener on each call, so switching divisions
     * shows only the new division's districts. divId is captured, so a retry reloads the same
     * division.
     */
    private void getDistrictList(int divId) {
        myProgress.showPorgressDialog("Please Wait...");
        apiInterface.getDistrict(divId).enqueue(new Callback<GetDistrictPojo>() {
            @Override
            public void onResponse(Call<GetDistrictPojo> call, Response<GetDistrictPojo> response) {
                myProgress.closeProgressDialog();
                if (response.isSuccessful()) {
                    GetDistrictPojo pojo = response.body();
                    if (pojo.getCode() == 200) {
                        districtData = pojo.getData();
                        final List<String> nameList = new ArrayList<>();
                        final List<Integer> idList = new ArrayList<>();

                        nameList.add("Select District");
                        idList.add(0);
                        for (GetDistrictPojo.Datum datum : districtData) {
                            nameList.add(datum.getTitleEn());
                            idList.add(datum.getId());
                        }
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                                context, android.R.layout.simple_spinner_item, nameList);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        districtSP.setVisibility(View.VISIBLE);
                        districtSP.setAdapter(adapter);
                        districtSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                // Position 0 writes id 0 and the "Select District" label, which
                                // SendPatientInfo sends unchanged if the user makes no choice.
                                disID = idList.get(i);
                                disName = nameList.get(i);
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });

                    } else {
                        Toast.makeText(context, pojo.getMsg(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toasty.error(context, response.code() + " " + response.message() +
                            "\nPlease Try Again Later...", Toast.LENGTH_LONG, true).show();
                }
            }

            @Override
            public void onFailure(Call<GetDistrictPojo> call, Throwable t) {
                myProgress.closeProgressDialog();
                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Connection Failed")
                        .setContentText("Connection to Server Failed")
                        .setConfirmText("Try Again")
                        .setCancelText("cancel")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                getDistrictList(divId);
                            }
                        })
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                // Cancelling a failed district load closes only this alert.
                            }
                        })
                        .show();
            }
        });
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
