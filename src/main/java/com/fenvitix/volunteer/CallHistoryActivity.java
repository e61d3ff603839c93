/*
 * Shows the signed-in user's call log for either today or yesterday, and lets the user act on one
 * call through a popup menu. fetchData loads the log from the server, keeps only the entries whose
 * calldate starts with the selected day, and gives them to a CallLogAdapter that takes this
 * activity as its click listener. onCallLogClick stores a number in the shared paitentmobile
 * field. The complaint, prescription and quarantine requests, and the two screens the menu opens,
 * all read that field, so it must be set before any of those actions run. Location is collected in
 * the background into lat and lon, and only the quarantine request sends it.
 */
package com.fenvitix.volunteer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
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
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.fenvitix.volunteer.SearchableSpinner.SearchableSpinner;
import com.fenvitix.volunteer.adapter.CallLogAdapter;
import com.fenvitix.volunteer.api.ApiClient;
import com.fenvitix.volunteer.api.ApiInterface;
import com.fenvitix.volunteer.models.CallLogPojo;
import com.fenvitix.volunteer.models.GetDistrictPojo;
import com.fenvitix.volunteer.models.GetDivisionPojo;
import com.fenvitix.volunteer.models.SimplePojo;
import com.fenvitix.volunteer.utils.ClickInterfaceRecyclerView;
import com.fenvitix.volunteer.utils.Helper;
import com.fenvitix.volunteer.utils.MyChecker;
import com.fenvitix.volunteer.utils.MyDialogs;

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
 * Implements ClickInterfaceRecyclerView so the adapter can call back for row, menu and action
 * clicks, and PopupMenu.OnMenuItemClickListener so the row menu's choices arrive in
 * onMenuItemClick. Most state lives in fields because dialogs and Retrofit callbacks finish after
 * the method that opened them has returned, and the send methods read values that earlier dialogs
 * or spinners wrote.
 */
public class CallHistoryActivity extends AppCompatActivity implements ClickInterfaceRecyclerView, PopupMenu.OnMenuItemClickListener {
    /**
     * Set when the activity is constructed. It is the Context for every dialog, toast, adapter and
     * Helper call below.
     */
    private Context context = this;
    private RecyclerView rvCallLog;
    private TextView tvTotalCall, tvTotalMissCall, yesterdayBT, todayBT;
    private MyChecker myChecker;
    private MyDialogs myProgress;
    private ApiInterface apiInterface;
    /**
     * cmpDate always holds either todaysDate or yesterday, and fetchData filters rows against it.
     * paitentmobile is written only by onCallLogClick and then read by every per-call action.
     */
    private String userID, name, paitentmobile, mobile, avatar, cmpDate, todaysDate, yesterday;
    private ImageView ivBack;
    private String usermobile;
    private String comment;
    private EditText commentET;
    private CallLogAdapter callLogAdapter;
    private List<CallLogPojo.Datum> datumList;
    /**
     * Written by OnItemClick and passed on when the complaint or prescription menu item is chosen.
     */
    private int itemPosition = 0;
    private EditText compRemarksET, prescriptionET, nameEt, ageET, addressET, paitentphoneNumberET;
    private String complaintRemarks, prescription, username, gander;
    /**
     * status is 1 for harassment and 2 for irrelevant, and is set only by the complaint dialog.
     * divID and disID are 0 while a spinner's placeholder row is selected, because the placeholder
     * row is paired with id 0.
     */
    private int status = 0, divID, disID, genderID;
    private int currentStatus = 0;
    private RadioGroup compRDGroup;
    private List<GetDivisionPojo.Datum> divisionData;
    private List<GetDistrictPojo.Datum> districtData;
    private SearchableSpinner divisionSP, districtSP, genderSP;
    private String disName;
    /**
     * Both stay 0.0 until a location fix arrives. The quarantine request sends whatever values are
     * held at the moment it is sent.
     */
    private double lat = 0.00, lon = 0.00;
    /**
     * Request code that onRequestPermissionsResult matches so it only reacts to the location
     * permission prompt.
     */
    private int PERMISSION_ID = 44;
    /**
     * Created in onCreate and replaced again in requestNewLocationData. The one stored here is the
     * client used for later lookups.
     */
    private FusedLocationProviderClient mFusedLocationClient;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_history);
        tvTotalCall = findViewById(R.id.tvTotalCall);
        tvTotalMissCall = findViewById(R.id.tvTotalMissCall);
        rvCallLog = findViewById(R.id.rvCallLog);
        ivBack = findViewById(R.id.ivBack);
        todayBT = findViewById(R.id.todayBT);
        yesterdayBT = findViewById(R.id.yesterdayBT);

        // Starts at the current moment and then moves back one day to give "yesterday". Calendar
        // rolls month and year as needed, so on the first of a month the result is the last day of
        // the previous month.
        Calendar calendar = Calendar.getInstance();
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        calendar.add(Calendar.DATE, -1);
        Log.e("TAG", "s date is " + dateFormat.format(calendar.getTime()));


        // Both dates use the yyyy-MM-dd pattern, in ASCII digits whatever the device's language,
        // so they can be compared with the first ten characters of a call's calldate.
        todaysDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // Formatted after the add(DATE, -1) call above, so this is the previous day in the same
        // yyyy-MM-dd form as todaysDate.
        yesterday = dateFormat.format(calendar.getTime());
        // Today is the default selection, which matches the todayBT colouring that the layout
        // starts with.
        cmpDate = todaysDate;
        apiInterface = ApiClient.getClient();
        myProgress = new MyDialogs(context);
        myChecker = new MyChecker(context);

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        // On first open this may show the permission prompt or send the user to location settings.
        // Once permission is granted or the user returns from settings, the location lookup is
        // retried.
        getLastLocation();

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallHistoryActivity.this.finish();
            }
        });
        // One fetch runs as soon as the screen opens, so the list shows today's calls before any
        // button is pressed.
        cmpDate = todaysDate;
        fetchData();
        // Switching day swaps the two button colours so the selected one shows in colorPrimary. It
        // then makes a fresh server request instead of re-filtering the datumList already held.
        todayBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                todayBT.setTextColor(getResources().getColor(R.color.colorPrimary));
                yesterdayBT.setTextColor(getResources().getColor(R.color.text_color_grey));
                cmpDate = todaysDate;
                fetchData();
            }
        });
        // Mirror of the today button. cmpDate switches to yesterday, and the next response is
        // filtered against that day.
        yesterdayBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yesterdayBT.setTextColor(getResources().getColor(R.color.colorPrimary));
                todayBT.setTextColor(getResources().getColor(R.color.text_color_grey));
                cmpDate = yesterday;
                fetchData();
            }
        });
    }

    @Override
    protected void onResume() {
        // On first start with permission held and location on, both onCreate and onResume call
        // getLastLocation. Each lookup just overwrites lat and lon.
        super.onResume();
        // Location is refreshed here only when permission is already held and location is on, so
        // returning to the screen never raises the permission prompt or the settings screen (which
        // onCreate has already opened) from this path.
        if (checkPermissions() && isLocationEnabled()) {
            getLastLocation();
        }
    }

    @SuppressLint("MissingPermission")
    private void getLastLocation() {
        if (checkPermissions()) {
            if (isLocationEnabled()) {
                // The completion listener runs on the main thread, so it can safely call
                // requestNewLocationData, which captures the current Looper.
                mFusedLocationClient.getLastLocation().addOnCompleteListener(
                        new OnCompleteListener<Location>() {
                            @Override
                            public void onComplete(@NonNull Task<Location> task) {
                                // A failed task or a null result (no cached fix exists) triggers
                                // a one-shot request.
                                Location location = task.isSuccessful() ? task.getResult() : null;
                                if (location == null) {
                                    requestNewLocationData();
                                } else {
                                    // Only a successful, non-null fix reaches this branch and
                                    // updates the coordinates.
                                    lat = location.getLatitude();
                                    lon = location.getLongitude();
                                    Log.e("MainActivity", "onComplete: " + location.getLongitude());
                                    Log.e("MainActivity", "onComplete: " + location.getLatitude());

                                }
                            }
                        }
                );
            } else {
                // The user is sent to system location settings. On return, onResume runs
                // getLastLocation again if permission is held and location is now on.
                Toast.makeText(this, "Turn on location", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        } else {
            requestPermissions();
        }
    }

    @SuppressLint("MissingPermission")
    private void requestNewLocationData() {
        LocationRequest mLocationRequest = new LocationRequest();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(0);
        mLocationRequest.setFastestInterval(0);
        mLocationRequest.setNumUpdates(1);
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mFusedLocationClient.requestLocationUpdates(
                mLocationRequest, mLocationCallback,
                Looper.myLooper()
        );
    }

    /**
     * Created when the activity is constructed, so it already exists when requestNewLocationData
     * passes it in. Each result overwrites the same lat and lon fields that getLastLocation fills.
     */
    private LocationCallback mLocationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            Location mLastLocation = locationResult.getLastLocation();
            lat = mLastLocation.getLatitude();
            lon = mLastLocation.getLongitude();

        }
    };


    /**
     * Both coarse and fine location must be granted. If either is missing the result is false, and
     * getLastLocation then asks for both again.
     */
    private boolean checkPermissions() {
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Only the first grant result is checked, which is coarse location because
        // requestPermissions lists coarse first. getLastLocation then re-checks both permissions,
        // so the lookup only goes ahead when fine location was granted too. An empty result array,
        // as when the prompt is interrupted, does nothing.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_ID) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getLastLocation();
            }
        }
    }

    private void requestPermissions() {
        // Both permissions are asked for in a single prompt under PERMISSION_ID, and the answer
        // arrives in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(
                this,
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION},
                PERMISSION_ID
        );
    }

    /**
     * True when either the GPS or the network provider is on. Having just one of them is enough to
     * try a lookup.
     */
    private boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * The progress dialog is shown before the call is queued, and each callback closes it first.
     * The response is filtered on the device against cmpDate, so switching days always means a new
     * request. The list, the total label and the missed-call label are all updated from the same
     * response.
     */
    private void fetchData() {
        Log.e("MainActivity", "fetchData: ");
        myProgress.showPorgressDialog("Please Wait...");

        apiInterface.getCallLogs(
                Helper.getToken(context),
                "100",
                "0"
        ).enqueue(new Callback<CallLogPojo>() {
            @Override
            public void onResponse(Call<CallLogPojo> call, Response<CallLogPojo> response) {
                myProgress.closeProgressDialog();
                if (response.isSuccessful()) {
                    final CallLogPojo pojo = response.body();

                    // A successful HTTP response can still carry a server error code. Anything
                    // other than 200 goes to Helper.handleCode along with the server's message.
                    if (pojo.getCode() == 200) {
                        datumList = pojo.getData().getData();
                        // The missed-call label is only updated when the response includes stats
                        // with a no-answer value. Otherwise it keeps whatever it showed before.
                        if (pojo.getStats() != null) {
                            if (pojo.getStats().getNoanswered() != null) {
                                tvTotalMissCall.setText(pojo.getStats().getNoanswered());
                            }
                        }

                        // A total of "0" sets the label and shows a toast. The size check below
                        // still decides whether any rows are drawn.
                        if (pojo.getData().getTotal().equals("0")) {
                            tvTotalCall.setText("0");
                            Toasty.info(context, "No Call Log Found", Toast.LENGTH_LONG, true).show();
                        }

                        if (datumList.size() != 0) {
                            // Keep only the calls made on the selected day
                            ArrayList<CallLogPojo.Datum> filteredArray = new ArrayList<>();
                            for (CallLogPojo.Datum tempDatum : datumList) {
                                usermobile = tempDatum.getSrc();
                                // Each calldate must be at least ten characters long, or substring
                                // throws. The first ten characters are compared with cmpDate as
                                // yyyy-MM-dd text, so a timestamp from that day is kept and any
                                // other day's is dropped.
                                String callDate = tempDatum.getCalldate().substring(0, 10);

                                if (callDate.equals(cmpDate)) {
                                    filteredArray.add(tempDatum);
                                }
                            }

                            if (pojo.getData().getTotal() != null) {
                                // The label shows the server's total, not the filtered count. A
                                // total of "12" with three rows on the selected day shows 12 above
                                // a three-row list.
                                tvTotalCall.setText(pojo.getData().getTotal());
                            }

                            if (filteredArray.size() == 0) {

                                // Removing the adapter clears the rows left from a previous day
                                // before the toast says nothing matched.
                                rvCallLog.setAdapter(null);

                                Toasty.info(context, "No Call Log Found", Toast.LENGTH_LONG, true).show();
                            } else {
                                // A new adapter is built on each fetch, with this activity as its
                                // click listener, so row and menu clicks come back to the methods
                                // below.
                                callLogAdapter = new CallLogAdapter(getApplicationContext(), filteredArray, CallHistoryActivity.this);
                                DividerItemDecoration itemDecor = new DividerItemDecoration(rvCallLog.getContext(), DividerItemDecoration.VERTICAL);
                                // The divider is added only once. Without this check, every day
                                // switch would add another decoration and the dividers would pile
                                // up.
                                if (rvCallLog.getItemDecorationCount() == 0) {
                                    rvCallLog.addItemDecoration(itemDecor);
                                }
                                rvCallLog.setAdapter(callLogAdapter);

                            }

                        }

                    } else {
                        Helper.handleCode(context, pojo.getCode(), pojo.getMsg());
                    }

                } else {
                    Log.e("MainActivity", "onResponse: " + response.body());
                    // HTTP-level failures show the status code and message. The list is left as it
                    // was.
                    Toasty.error(context, response.code() + " " + response.message() + "\nPlease Try Again Later...", Toast.LENGTH_LONG, true).show();
                }
            }

            @Override
            public void onFailure(Call<CallLogPojo> call, Throwable t) {
                myProgress.closeProgressDialog();
                Log.e("MainActivity", "fetchData: Failed" + t.getLocalizedMessage());
                // A network failure offers a retry. "Try Again" calls fetchData again, which uses
                // whatever day is selected at that point.
                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Connection Failed")
                        .setContentText("Connection to Server Failed")
                        .setConfirmText("Try Again")
                        .setCancelText("cancel")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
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
    public void OnItemClick(int position, View v) {
        // The position is saved so the complaint and prescription items can pass it on after the
        // menu closes.
        this.itemPosition = position;
        // The menu is anchored to the clicked row view and aligned to its right edge. The user's
        // choice goes to onMenuItemClick.
        PopupMenu popupMenu = new PopupMenu(context, v, Gravity.RIGHT);
        popupMenu.setOnMenuItemClickListener(this);
        popupMenu.inflate(R.menu.main_popup_menu);
        popupMenu.show();
    }

    @Override
    public void onCallLogClick(String number) {
        // This is the only place paitentmobile is set. A null passed here reaches every later
        // request and makes the replace call in onMenuItemClick throw.
        paitentmobile = number;
    }

    @Override
    public void OnComItemClick(int position) {
        // Builds the complaint dialog. compRemarksET is kept in a field so sendComplaint can read
        // it, and so can a later retry after the dialog has closed.
        final Dialog Complaindialog = new Dialog(this);
        Complaindialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Complaindialog.setCancelable(true);
        Complaindialog.setContentView(R.layout.dialog_complain);

        TextView tvSendComplain = Complaindialog.findViewById(R.id.tvSendComplain);
        compRemarksET = Complaindialog.findViewById(R.id.etCompRemarks);

        TextView tvCancle = Complaindialog.findViewById(R.id.tvCancle);
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Complaindialog.dismiss();
            }
        });
        tvSendComplain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myChecker.internetConectionCheck()) {
                    // The radio group and its buttons are looked up again on each send, inside the
                    // dialog that is currently showing.
                    compRDGroup = Complaindialog.findViewById(R.id.RDGroupComplainType);
                    int selectedId = compRDGroup.getCheckedRadioButtonId();

                    RadioButton rbHarass = Complaindialog.findViewById(R.id.RBHarassment);
                    RadioButton rbIrrl = Complaindialog.findViewById(R.id.RBIrrelevant);

                    // Maps the checked button to status: 1 for harassment, 2 for irrelevant. If
                    // neither matches, status keeps its previous value. The -1 check below stops a
                    // send when nothing is checked.
                    if (selectedId == rbHarass.getId()) {
                        status = 1;
                    } else if (selectedId == rbIrrl.getId()) {
                        status = 2;
                    }

                    // With no button checked (-1), the group blinks and a toast asks for a choice.
                    // The dialog stays open for the user to fix it.
                    if (compRDGroup.getCheckedRadioButtonId() == -1) {
                        compRDGroup.startAnimation(AnimationUtils.loadAnimation(context, R.anim.blink));
                        Toasty.info(context, "Please Select a call Type", Toast.LENGTH_LONG, true).show();
                    } else {
                        // sendComplaint shows the server's own message or error once it answers.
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

    /**
     * Sends the token, status, paitentmobile and the trimmed remarks. The remarks are read before
     * the dialog closes. A retry reads the same field again from the closed dialog's view, so it
     * resends the same text.
     */
    private void sendComplaint() {
        myProgress.showPorgressDialog("Please Wait");

        complaintRemarks = compRemarksET.getText().toString().trim();
        apiInterface.submitComplaint(
                Helper.getToken(context),
                status,
                paitentmobile,
                complaintRemarks
        ).enqueue(new Callback<SimplePojo>() {
            @Override
            public void onResponse(Call<SimplePojo> call, Response<SimplePojo> response) {
                myProgress.closeProgressDialog();
                if (response.isSuccessful()) {
                    SimplePojo pojo = response.body();
                    // As in fetchData, a 200 code means success and shows the server's message.
                    // Other codes go to Helper.handleCode.
                    if (pojo.getCode() == 200) {
                        Toasty.success(context, pojo.getMsg(), Toast.LENGTH_LONG, true).show();
                    } else {
                        Helper.handleCode(context, pojo.getCode(), pojo.getMsg());
                    }

                } else {

                    Toasty.error(context, response.code() + " " + response.message() + "\nPlease Try Again Later...", Toast.LENGTH_LONG, true).show();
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
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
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

    @Override
    public void OnSendPrescriptionItemClick(int position) {
        // Prescription dialog. prescriptionET is kept in a field so sendPrescription, and any
        // retry, can read the text after the dialog is dismissed.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_send_prescription);

        TextView tvSendSendPrescription = dialog.findViewById(R.id.tvSendSendPrescription);
        prescriptionET = dialog.findViewById(R.id.etPrescription);

        TextView tvCancle = dialog.findViewById(R.id.tvCancle);
        tvCancle.setOnClickListener(clickedView -> dialog.dismiss());
        tvSendSendPrescription.setOnClickListener(clickedView -> {
            // The internet check runs before sending. Without a connection an alert is shown and
            // the dialog stays open.
            if (myChecker.internetConectionCheck()) {

                sendPrescription();
                dialog.dismiss();

            } else {
                myProgress.showAlartDialog("No Internet!");
            }
        });
        dialog.show();

    }

    private void sendPrescription() {
        // The text is read synchronously, before the caller dismisses the dialog. No progress
        // dialog is shown or closed around this request.
        prescription = prescriptionET.getText().toString().trim();
        Log.e("TAG", "prescription: " + paitentmobile + "/" + prescription + "/" + userID);

        // The prescription is tied to the call only through paitentmobile, which the row's earlier
        // onCallLogClick set.
        apiInterface.submitPrescription(
                Helper.getToken(context),
                paitentmobile,
                prescription).enqueue(new Callback<SimplePojo>() {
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

                    Toasty.error(context, response.code() + " " + response.message() + "\nPlease Try Again Later...", Toast.LENGTH_LONG, true).show();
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
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                // A retry reads prescriptionET again, so it resends the same text
                                // for the same paitentmobile.
                                sendPrescription();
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
    public void OnSendPatientInfoItemClick(int position) {
        // Builds the patient-info form. All seven views are stored in fields before the dialog is
        // shown. setupGender and getDivisionList then fill the spinners that SendPatientInfo reads
        // later.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_paitiant_info);

        TextView tvSendSendPrescription = dialog.findViewById(R.id.tvSendSendPrescription);
        nameEt = dialog.findViewById(R.id.nameET);
        ageET = dialog.findViewById(R.id.ageET);
        addressET = dialog.findViewById(R.id.addressET);
        paitentphoneNumberET = dialog.findViewById(R.id.mobileET);
        genderSP = dialog.findViewById(R.id.genderSP);
        divisionSP = dialog.findViewById(R.id.divisionSP);
        // The district spinner stays empty until a division is chosen and getDistrictList fills
        // it.
        districtSP = dialog.findViewById(R.id.districtSP);

        TextView tvCancle = dialog.findViewById(R.id.tvCancle);
        tvCancle.setOnClickListener(clickedView -> dialog.dismiss());

        tvSendSendPrescription.setOnClickListener(clickedView -> {
            if (myChecker.internetConectionCheck()) {
                SendPatientInfo();
                dialog.dismiss();

            } else {
                myProgress.showAlartDialog("No Internet!");
            }
        });
        dialog.show();
        // Gender choices are built locally, but divisions need a server call, which shows its own
        // progress dialog over this form.
        setupGender();
        getDivisionList();
    }

    private void setupGender() {

        List<String> genderName = new ArrayList<>();
        final List<Integer> genderId = new ArrayList<>();

        genderName.add("Select Gender");
        genderName.add("Male");
        genderName.add("Female");
        genderName.add("Other");
        genderId.add(0);
        genderId.add(1);
        genderId.add(2);
        genderId.add(3);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, genderName);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        genderSP.setAdapter(adapter);

        genderSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Both values come from the same position. Only the gender name (gander) is sent
                // by SendPatientInfo, and genderID is not passed to the server.
                genderID = genderId.get(position);
                gander = genderName.get(position);
                Log.e("TAG", "gander: " + gander);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    private void getDivisionList() {
        // Fills the division spinner with a placeholder row followed by the server's divisions. A
        // selection loads that division's districts.
        myProgress.showPorgressDialog("Please Wait...");
        apiInterface.getDivisions().enqueue(new Callback<GetDivisionPojo>() {
            @Override
            public void onResponse(Call<GetDivisionPojo> call, Response<GetDivisionPojo> response) {
                myProgress.closeProgressDialog();
                if (response.isSuccessful()) {
                    GetDivisionPojo pojo = response.body();
                    if (pojo.getCode() == 200) {
                        divisionData = pojo.getData();

                        List<String> divisionName = new ArrayList<>();
                        final List<Integer> divisionId = new ArrayList<>();

                        // The placeholder is paired with id 0, so divID returns to 0 whenever it
                        // is reselected, and no district lookup starts.
                        divisionName.add("Select Division");
                        divisionId.add(0);

                        for (GetDivisionPojo.Datum item : divisionData) {
                            divisionName.add(item.getTitleEn());
                            divisionId.add(item.getId());
                        }

                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, divisionName);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        divisionSP.setVisibility(View.VISIBLE);
                        divisionSP.setAdapter(adapter);

                        divisionSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                divID = divisionId.get(position);
                                Log.e("divID", "divID: " + divID);
                                // Only a real division, with a non-zero id, triggers a district
                                // lookup. Each pick replaces the district spinner's adapter and
                                // listener.
                                if (divID != 0) {
                                    getDistrictList(divID);
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    } else {
                        // Unlike the other requests, a non-200 code here only shows the server
                        // message in a plain toast and does not call Helper.handleCode.
                        Toast.makeText(context, pojo.getMsg(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toasty.error(context, response.code() + " " + response.message() + "\nPlease Try Again Later...", Toast.LENGTH_LONG, true).show();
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
                        .setConfirmClickListener(sweetAlertDialog -> {
                            sweetAlertDialog.dismissWithAnimation();
                            // Retrying rebuilds the whole division list from scratch.
                            getDivisionList();
                        })
                        .setCancelClickListener(sweetAlertDialog -> {
                            // Cancelling after a failed lookup closes only this alert.
                            sweetAlertDialog.dismissWithAnimation();
                        })
                        .show();
            }
        });
    }

    private void getDistrictList(int divId) {
        // Same shape as getDivisionList. With server districts A (id 5) and B (id 9), the lists
        // become names [Select District, A, B] and ids [0, 5, 9], and picking position 2 sets
        // disID to 9 and disName to B.
        myProgress.showPorgressDialog("Please Wait...");
        // divId is captured so the retry in onFailure asks again for the same division.
        apiInterface.getDistrict(divId).enqueue(new Callback<GetDistrictPojo>() {
            @Override
            public void onResponse(Call<GetDistrictPojo> call, Response<GetDistrictPojo> response) {
                myProgress.closeProgressDialog();
                if (response.isSuccessful()) {
                    GetDistrictPojo pojo = response.body();
                    if (pojo.getCode() == 200) {
                        districtData = pojo.getData();

                        List<String> districtName = new ArrayList<>();
                        final List<Integer> districtId = new ArrayList<>();
                        districtName.add("Select District");
                        districtId.add(0);

                        for (GetDistrictPojo.Datum item : districtData) {
                            districtName.add(item.getTitleEn());
                            districtId.add(item.getId());
                        }

                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, districtName);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        districtSP.setVisibility(View.VISIBLE);
                        districtSP.setAdapter(adapter);

                        districtSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                disID = districtId.get(position);
                                // The placeholder row also sets disName, to "Select District" with
                                // disID 0.
                                disName = districtName.get(position);
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });

                    } else {
                        Toast.makeText(context, pojo.getMsg(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toasty.error(context, response.code() + " " + response.message() + "\nPlease Try Again Later...", Toast.LENGTH_LONG, true).show();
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
                        .setConfirmClickListener(sweetAlertDialog -> {
                            sweetAlertDialog.dismissWithAnimation();
                            // Retries for the same division id that the first attempt used.
                            getDistrictList(divId);
                        })
                        .setCancelClickListener(sweetAlertDialog -> {
                            sweetAlertDialog.dismissWithAnimation();
                            // As with divisions, cancelling closes only this alert.
                        })
                        .show();
            }
        });
    }

    private void SendPatientInfo() {
        // Reads the four text fields at send time. divID, disID, disName and gander come from the
        // spinner callbacks, and disName and gander stay null until their spinners report a
        // selection.
        myProgress.showPorgressDialog("Please Wait");
        String paitentName = nameEt.getText().toString().trim();
        String paitentAge = ageET.getText().toString().trim();
        String paitientAddress = addressET.getText().toString().trim();
        String paitentPhoneNumber = paitentphoneNumberET.getText().toString().trim();
        // Debug log of the values about to be sent.
        Log.e("TAG", "paitentName: " + Helper.getStringPref(context, "mobile")
                + " divID: " + divID
                + " paitentName: " + paitentName
                + " paitentAge: " + paitentAge
                + " paitentAddress: " + paitientAddress
                + " disID: " + disID
                + " disName: " + disName
                + " paitentPhoneNumber: " + paitentPhoneNumber
                + " paitentName: " + paitentName);

        // The first argument is the stored "mobile" preference rather than the token. The patient
        // number is the one typed into the dialog's phone field.
        apiInterface.submitPatientInfo(
                Helper.getStringPref(context, "mobile"),
                divID,
                disID,
                disName,
                paitentPhoneNumber,
                paitentName,
                paitentAge,
                gander,
                paitientAddress
        ).enqueue(new Callback<SimplePojo>() {
            @Override
            public void onResponse(Call<SimplePojo> call, Response<SimplePojo> response) {
                myProgress.closeProgressDialog();
                if (response.isSuccessful()) {
                    SimplePojo pojo = response.body();
                    // A 200 code shows the server's message. Any other code goes to
                    // Helper.handleCode.
                    if (pojo.getCode() == 200) {
                        Toasty.success(context, pojo.getMsg(), Toast.LENGTH_LONG, true).show();
                    } else {
                        Helper.handleCode(context, pojo.getCode(), pojo.getMsg());
                    }
                } else {

                    Toasty.error(context, response.code() + " " + response.message() + "\nPlease Try Again Later...", Toast.LENGTH_LONG, true).show();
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
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                // A retry reads the text fields again from the dismissed dialog's
                                // views, so the same values are sent again.
                                SendPatientInfo();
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
     * Shows the remarks dialog for a quarantine request. commentET is kept in a field so
     * sendRequestForQuarantine can read it after the dialog closes. The dialog is cancelable, so
     * the back button dismisses it without sending.
     */
    public void SendQuarantineClick(int position) {
        Log.e("TAG", "OnItemClick: " + paitentmobile);
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_more);

        TextView tvSend = dialog.findViewById(R.id.tvSend);
        commentET = dialog.findViewById(R.id.etRemarks);

        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("MainActivity", "onClick: " + comment);

                // The internet check runs before sending. Without a connection an alert is shown
                // and the dialog stays open.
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

    private void sendRequestForQuarantine() {
        myProgress.showPorgressDialog("Please Wait");

        // comment is read here, before the caller dismisses the dialog. A retry reads it again
        // from the same field.
        comment = commentET.getText().toString().trim();
        // Sends the token, paitentmobile, a single space in the third slot, the remarks, and the
        // current lat and lon. If no fix has arrived yet, the coordinates are still 0.0.
        apiInterface.sendQuarantineRequest(
                Helper.getToken(context),
                paitentmobile,
                " ",
                comment,
                lat,
                lon).enqueue(new Callback<SimplePojo>() {
            @Override
            public void onResponse(Call<SimplePojo> call, Response<SimplePojo> response) {
                myProgress.closeProgressDialog();
                if (response.isSuccessful()) {
                    SimplePojo pojo = response.body();
                    if (pojo.getCode() == 200) {
                        // On success this shows a fixed message instead of the server's message.
                        Toasty.success(context, "Request Successful", Toast.LENGTH_LONG, true).show();
                    } else {
                        Helper.handleCode(context, pojo.getCode(), pojo.getMsg());
                    }
                } else {

                    Toasty.error(context, response.code() + " " + response.message() + "\nPlease Try Again Later...", Toast.LENGTH_LONG, true).show();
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
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                // A retry sends whatever lat and lon hold at that moment, which
                                // may be a fix that arrived after the first attempt.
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

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Routes the popup choice for the row saved in OnItemClick. Each handled item returns
        // true, and any other id returns false.
        switch (item.getItemId()) {
            case R.id.patientInfoMenu:
                Intent intent = new Intent(context, PatientInformationActivity.class);
                // paitentmobile must be non-null here. replace changes every "+880" in the number
                // to "0", so "+880" followed by digits becomes "0" followed by the same digits. A
                // number without that text is passed unchanged.
                intent.putExtra("mobile", paitentmobile.replace("+880", "0"));
                startActivity(intent);
                return true;
            case R.id.complainMenu:
                // Passes the position saved in OnItemClick. The complaint itself is sent for
                // paitentmobile.
                OnComItemClick(itemPosition);
                return true;
            case R.id.quarantineMenu:
                // Passes the menu id in the position slot. SendQuarantineClick does not read its
                // argument.
                SendQuarantineClick(R.id.quarantineMenu);
                return true;
            case R.id.prescriptionMenu:
                OnSendPrescriptionItemClick(itemPosition);
                return true;
            case R.id.suspectedPatientMenu:
                // The suspected-patient screen gets the raw number, without the "+880" replacement
                // applied above.
                startActivity(new Intent(context, SuspectedPatientActivity.class).putExtra("patient_mobile", paitentmobile));
                return true;
        }
        return false;
    }
}
