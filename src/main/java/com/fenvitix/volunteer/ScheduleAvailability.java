/*
 * Lets the signed-in user see their saved availability slots and add new ones. On start, the
 * screen binds its views, shows the stored name and loads the slots from the API. The first three
 * slots go into fixed cards, and the full list goes to a RecyclerView. Adding a slot runs a chain
 * of a date picker, then a time picker, then a duration dialog, each filling shared fields that
 * addSchedule posts. A successful add reloads the list, subscribes to a messaging topic and sets a
 * local alarm for the slot's start time.
 */
package com.fenvitix.volunteer;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.fenvitix.volunteer.SearchableSpinner.SearchableSpinner;
import com.fenvitix.volunteer.adapter.AvailableScheduleAdapter;
import com.fenvitix.volunteer.api.ApiClient;
import com.fenvitix.volunteer.api.ApiInterface;
import com.fenvitix.volunteer.models.GetAvailableSchedulePojo;
import com.fenvitix.volunteer.models.SimplePojo;
import com.fenvitix.volunteer.scheduleNotification.NotificationBroadcastReceiver;
import com.fenvitix.volunteer.utils.Helper;
import com.fenvitix.volunteer.utils.MyDialogs;

import es.dmoral.toasty.Toasty;

import java.text.ParseException;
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
 * The date and time fields are written step by step by the picker callbacks and read only at the
 * end of the chain, so they hold the last choice even when a later dialog is cancelled.
 */
public class ScheduleAvailability extends AppCompatActivity implements View.OnClickListener {
    /**
     * Holds the activity itself, so the anonymous callbacks below can use it for toasts, dialogs
     * and preferences.
     */
    private Context context = this;
    private ApiInterface apiInterface;
    /**
     * availableDate is built by the save button and is read again by addSchedule and
     * scheduleAlarm, including on a retry after a connection failure.
     */
    private String docName, availableDate;
    /**
     * Holds the duration in hours, 1 to 12. It is 0 only until the spinner first reports a
     * selection, and it keeps its value between dialogs because it is a field.
     */
    private int availableTime = 0;
    private int mHour, mMinute, mYear, mMonth, mDay;
    private MyDialogs myProgress;
    /**
     * Filled by getAvailableSchedule before setupDataCard reads it; setupDataCard assumes at least
     * one element.
     */
    private List<GetAvailableSchedulePojo.Datum> data;
    private AvailableScheduleAdapter availableScheduleAdapter;

    private ImageView ivBack;
    private TextView doctorNameTV, availableTime1TV, availableTime2TV, availableTime3TV, availableHour1TV, availableHour2TV, availableHour3TV, availableTimeAMPM1TV, availableTimeAMPM2TV, availableTimeAMPM3TV, availableDate1TV, availableDate2TV, availableDate3TV;
    private RecyclerView scheduleRV;
    private Button addAvailabilityBT;
    private CardView schedule1CV, schedule2CV, schedule3CV;
    private LinearLayout addScheduleLL;
    private AlarmManager alarmMgr;
    /**
     * Set by scheduleAlarm to the latest scheduled broadcast.
     */
    private PendingIntent alarmIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_availibility);
        Helper.whiteStatusBar(context);

        // Views must be bound before getAvailableSchedule runs, because its callbacks write into
        // them.
        initView();

    }

    private void initView() {
        ivBack = findViewById(R.id.ivBack);
        doctorNameTV = findViewById(R.id.doctorNameTV);
        scheduleRV = findViewById(R.id.scheduleRV);
        addAvailabilityBT = findViewById(R.id.addAvailabilityBT);
        schedule1CV = findViewById(R.id.schedule1CV);
        schedule2CV = findViewById(R.id.schedule2CV);
        schedule3CV = findViewById(R.id.schedule3CV);
        addScheduleLL = findViewById(R.id.addScheduleLL);

        availableTime1TV = findViewById(R.id.availableTime1TV);
        availableTimeAMPM1TV = findViewById(R.id.availableTimeAMPM1TV);
        availableDate1TV = findViewById(R.id.availableDate1TV);
        availableHour1TV = findViewById(R.id.availableHour1TV);

        availableTime2TV = findViewById(R.id.availableTime2TV);
        availableTimeAMPM2TV = findViewById(R.id.availableTimeAMPM2TV);
        availableDate2TV = findViewById(R.id.availableDate2TV);
        availableHour2TV = findViewById(R.id.availableHour2TV);

        availableTime3TV = findViewById(R.id.availableTime3TV);
        availableTimeAMPM3TV = findViewById(R.id.availableTimeAMPM3TV);
        availableDate3TV = findViewById(R.id.availableDate3TV);
        availableHour3TV = findViewById(R.id.availableHour3TV);

        ivBack.setOnClickListener(this);
        addAvailabilityBT.setOnClickListener(this);
        addScheduleLL.setOnClickListener(this);

        apiInterface = ApiClient.getClient();
        myProgress = new MyDialogs(context);
        // Reads the shown name from saved preferences rather than from the server response.
        docName = Helper.getStringPref(context, "name");
        doctorNameTV.setText(docName);

        // Loads the slots as soon as the screen opens; the progress dialog stays up until the
        // callback closes it.
        getAvailableSchedule();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The button and the add row lead to the same chain: date picker, then time picker,
            // then duration dialog, then addSchedule.
            case R.id.addAvailabilityBT:
            case R.id.addScheduleLL:
                datePicker();
                break;
            case R.id.ivBack:
                finish();
                break;
        }
    }

    /**
     * Starts with today's date so the picker opens there. mMonth here is the 0-based Calendar
     * month, which is what DatePickerDialog expects as its starting value.
     */
    private void datePicker() {
        // Get Current Date
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        mDay = dayOfMonth;
                        // DatePicker reports months from 0, so this stores the 1-based number used
                        // in the request string; for example, 2 becomes 3.
                        mMonth = monthOfYear + 1;
                        mYear = year;
                        timePicker();
                    }
                }, mYear, mMonth, mDay);

        // Sets the floor to one second before now, so today stays selectable while earlier days
        // are greyed out.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();

    }

    /**
     * Opens a time picker at the current time; the false flag gives a 12-hour display, but
     * onTimeSet still delivers the hour as 0 to 23.
     */
    private void timePicker() {
        // Get Current Time
        final Calendar c = Calendar.getInstance();
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);

        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                Log.e("Time Pick", "onTimeSet: " + hour + ":" + minute);
                mHour = hour;
                mMinute = minute;
                // The next dialog only opens after a time is set, so dismissing the time picker
                // ends the chain without a request.
                showAvailableTimeDialog();
            }
        }, mHour, mMinute, false);

        timePickerDialog.show();
    }

    /**
     * Asks for the slot's length and, on save, builds the date string and sends it. The dialog can
     * be cancelled by the cancel button or, since it is cancelable, by back or an outside tap.
     */
    private void showAvailableTimeDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_add_available_time);

        SearchableSpinner availableTimeSP;
        TextView cancelTVBT, saveScheduleTVBT;

        availableTimeSP = dialog.findViewById(R.id.availableTimeSP);
        cancelTVBT = dialog.findViewById(R.id.cancelTVBT);
        saveScheduleTVBT = dialog.findViewById(R.id.saveScheduleTVBT);

        // Builds the labels "1 Hours" to "12 Hours", so a list position p stands for p + 1 hours.
        List<String> timeList = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            timeList.add(i + " Hours");
        }

        ArrayAdapter<String> adapter =
                new ArrayAdapter<>(context,
                        android.R.layout.simple_spinner_item,
                        timeList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        availableTimeSP.setAdapter(adapter); //Set adapter to spinner

        availableTimeSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Maps the position back to hours; for example, position 4 ("5 Hours") gives 5.
                availableTime = i + 1;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        cancelTVBT.setOnClickListener(v -> dialog.dismiss());
        saveScheduleTVBT.setOnClickListener(v -> {
            // Blocks the save while no duration has ever been chosen on this screen and keeps the
            // dialog open for another try.
            if (availableTime == 0) {
                Toasty.info(context, "Please select available time", Toast.LENGTH_LONG, true).show();
            } else {
                dialog.dismiss();
                // The parts are not zero-padded. For example, month 3, day 5 at 9:07 gives "Y-3-5
                // 9:7:00". SimpleDateFormat still parses this in scheduleAlarm because it reads
                // single-digit numbers.
                availableDate = mYear + "-" + mMonth + "-" + mDay + " " + mHour + ":" + mMinute + ":00";
                Log.e("ABC", "showAvailableTimeDialog: " + availableDate + " Time: " + availableTime);
                addSchedule();
            }
        });

        dialog.show();
    }

    /**
     * Fetches the user's slots with the saved token. It runs on open, after a successful add and
     * on the Try Again button.
     */
    private void getAvailableSchedule() {
        myProgress.showPorgressDialog("Please Wait...");

        apiInterface.getAvailableSchedule(Helper.getToken(context)).enqueue(new Callback<GetAvailableSchedulePojo>() {
            @Override
            public void onResponse(Call<GetAvailableSchedulePojo> call, Response<GetAvailableSchedulePojo> response) {
                // Closes the progress dialog first so it is gone on every response path below.
                myProgress.closeProgressDialog();
                if (response.isSuccessful()) {
                    GetAvailableSchedulePojo getAvailableSchedulePojo = response.body();
                    // An HTTP success can still carry an error code in the body; anything other
                    // than 200 goes to Helper.handleCode with the server's message.
                    if (getAvailableSchedulePojo.getCode() == 200) {
                        data = getAvailableSchedulePojo.getData();

                        // An empty or missing list only shows a notice, so the cards and the
                        // RecyclerView keep whatever they showed before.
                        if (data == null || data.size() == 0) {
                            Toasty.info(context, "Sorry, you have no available schedule", Toast.LENGTH_LONG, true).show();
                        } else {
                            // The cards are set up before the adapter is replaced; both read the
                            // same data list.
                            setupDataCard();
                            availableScheduleAdapter = new AvailableScheduleAdapter(context, data);
                            scheduleRV.setAdapter(availableScheduleAdapter);
                        }
                    } else {
                        Helper.handleCode(context, getAvailableSchedulePojo.getCode(), getAvailableSchedulePojo.getMsg());
                    }
                } else {
                    // Non-2xx HTTP answers show the status code and message and offer no retry.
                    Toasty.error(context, response.code() + " " + response.message() + "\nPlease Try Again Later...", Toast.LENGTH_LONG, true).show();
                }
            }

            @Override
            public void onFailure(Call<GetAvailableSchedulePojo> call, Throwable t) {
                Log.e("DoctorProfileActivity", "onFailure: " + t.getLocalizedMessage());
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
                                // Try Again calls this method again, which shows a new progress
                                // dialog and repeats the request.
                                getAvailableSchedule();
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
     * Hides every card and then shows only the ones that match the list size, so a reload never
     * leaves old cards visible.
     */
    private void setupDataCard() {
        schedule1CV.setVisibility(View.GONE);
        schedule2CV.setVisibility(View.GONE);
        schedule3CV.setVisibility(View.GONE);
        addScheduleLL.setVisibility(View.GONE);

        // With one slot, only the third card is used. With two slots, the first and second cards
        // are used. With three or more, the first three slots fill cards 1 to 3 in order. The add
        // row is shown in every case.
        if (data.size() == 1) {
            schedule3CV.setVisibility(View.VISIBLE);
            addScheduleLL.setVisibility(View.VISIBLE);
            setData(data.get(0), availableTime3TV, availableTimeAMPM3TV, availableDate3TV, availableHour3TV);
        } else if (data.size() == 2) {
            schedule1CV.setVisibility(View.VISIBLE);
            schedule2CV.setVisibility(View.VISIBLE);
            addScheduleLL.setVisibility(View.VISIBLE);
            setData(data.get(0), availableTime1TV, availableTimeAMPM1TV, availableDate1TV, availableHour1TV);
            setData(data.get(1), availableTime2TV, availableTimeAMPM2TV, availableDate2TV, availableHour2TV);
        } else {
            schedule1CV.setVisibility(View.VISIBLE);
            schedule2CV.setVisibility(View.VISIBLE);
            schedule3CV.setVisibility(View.VISIBLE);
            addScheduleLL.setVisibility(View.VISIBLE);
            setData(data.get(0), availableTime1TV, availableTimeAMPM1TV, availableDate1TV, availableHour1TV);
            setData(data.get(1), availableTime2TV, availableTimeAMPM2TV, availableDate2TV, availableHour2TV);
            setData(data.get(2), availableTime3TV, availableTimeAMPM3TV, availableDate3TV, availableHour3TV);
        }
    }

    /**
     * Splits a slot's date-time string into the four card labels. A string that does not parse is
     * logged and leaves the labels as they were.
     */
    public void setData(GetAvailableSchedulePojo.Datum dataItem, TextView timeTV, TextView timeAMPMTV, TextView dateTV, TextView hourTV) {
        try {
            String dateStart = dataItem.getDateTime();
            Log.e("Month", "setData: " + dateStart);

            // Parsing uses a single s for seconds, which reads both one- and two-digit seconds.
            // All formats use the default locale, so month names and the AM/PM marker follow the
            // device language.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:s");
            SimpleDateFormat simpleDateMonthFormat = new SimpleDateFormat("MMMM");
            SimpleDateFormat simpleDateDayFormat = new SimpleDateFormat("dd");
            // Uses 12-hour hh with a separate aa marker. For example, a parsed 14:30 shows "02:30"
            // and "PM", and the date label reads the month name, a space and the two-digit day,
            // such as "05".
            SimpleDateFormat simpleDateTimeFormat = new SimpleDateFormat("hh:mm");
            SimpleDateFormat simpleDateTimeAMPMFormat = new SimpleDateFormat("aa");

            Date date;
            date = simpleDateFormat.parse(dateStart);
            String monthName = simpleDateMonthFormat.format(date);
            String dayName = simpleDateDayFormat.format(date);
            String timeHourName = simpleDateTimeFormat.format(date);
            String timeAMPMName = simpleDateTimeAMPMFormat.format(date);

            timeTV.setText(timeHourName);
            timeAMPMTV.setText(timeAMPMName);
            dateTV.setText(monthName + " " + dayName);
            // The duration comes straight from the item, not from the parsed date.
            hourTV.setText(dataItem.getAvailableTime() + " Hours");

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the chosen start string and hours with the saved token. It reads the fields at call
     * time, so the Try Again path resends the same slot.
     */
    private void addSchedule() {
        myProgress.showPorgressDialog("Please Wait...");

        apiInterface.addSchedule(Helper.getToken(context), availableDate, availableTime).enqueue(new Callback<SimplePojo>() {
            @Override
            public void onResponse(Call<SimplePojo> call, Response<SimplePojo> response) {
                myProgress.closeProgressDialog();
                if (response.isSuccessful()) {
                    SimplePojo simplePojo = response.body();
                    // As with the fetch, only code 200 in the body counts as success; other codes
                    // show the server message in a plain Toast.
                    if (simplePojo.getCode() == 200) {
                        Toasty.success(context, "Schedule Added", Toast.LENGTH_LONG, true).show();
                        // Reloads the list so the new slot appears in the cards and the
                        // RecyclerView.
                        getAvailableSchedule();

                        // The topic subscription runs after every successful add; its result is
                        // only logged and does not affect the screen.
                        FirebaseMessaging.getInstance().subscribeToTopic("available_schedule")
                                .addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(Task<Void> task) {
                                        if (task.isSuccessful()) {
                                            Log.e("FirebaseMessaging", "onComplete: Subscription Successful");
                                        } else {
                                            Log.e("FirebaseMessaging", "onComplete: Subscription Failed");
                                        }
                                    }
                                });
                        // The alarm uses the same unpadded availableDate string that was sent to
                        // the server, so the reminder fires at the slot's start time.
                        scheduleAlarm(availableDate, "Doctors Pool", "It's your available time for Doctors Pool. Do you want to start receiving calls now?");
                    } else {
                        Toast.makeText(context, simplePojo.getMsg(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toasty.error(context, response.code() + " " + response.message() + "\nPlease Try Again Later...", Toast.LENGTH_LONG, true).show();
                }
            }

            @Override
            public void onFailure(Call<SimplePojo> call, Throwable t) {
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
                                addSchedule();
                            }
                        })
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                // Unlike the fetch failure, cancelling here closes the whole
                                // screen.
                                finish();
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Parses the slot string in the device's default time zone and sets a one-shot wake-up alarm
     * that broadcasts to NotificationBroadcastReceiver with the given title and message as extras.
     */
    private void scheduleAlarm(String scheduleTime, String notify_title, String notify_msg) {
        alarmMgr = (AlarmManager) context.getSystemService(ALARM_SERVICE);
        // This local Intent shares its name with the field, so the PendingIntent is stored through
        // this.alarmIntent to reach the field.
        Intent alarmIntent = new Intent(context, NotificationBroadcastReceiver.class);
        alarmIntent.putExtra("notification_title", notify_title);
        alarmIntent.putExtra("notification_message", notify_msg);
        // The request code comes from the slot's time, so each slot gets a PendingIntent and an
        // alarm of its own; only the same time added again replaces its earlier alarm.
        this.alarmIntent = PendingIntent.getBroadcast(context, scheduleTime.hashCode(), alarmIntent, 0);

        try {
            // Uses the same layout as the string built in showAvailableTimeDialog. If parsing
            // fails, the PendingIntent is still created, but no alarm is set.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Date date = df.parse(scheduleTime);
            // RTC_WAKEUP counts wall-clock milliseconds since the epoch and wakes the device when
            // the time comes.
            alarmMgr.set(AlarmManager.RTC_WAKEUP, date.getTime(), this.alarmIntent);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
