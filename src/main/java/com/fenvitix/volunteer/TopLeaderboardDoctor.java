/*
 * Shows a ranked leaderboard in a RecyclerView for one of three periods (weekly, monthly or
 * all-time), each fetched by its own Retrofit call that sends the session token from Helper.
 * onCreate finds the views, registers the click handler, builds the API client and progress
 * dialog, and then loads the weekly list. Tab clicks recolour the three tabs, empty the current
 * list and start the matching request. Each request shows the progress dialog, and its callback
 * closes it before doing one of three things: installing a new LeaderBoardAdapter, reporting a
 * server or HTTP error, or offering a retry alert that calls the same method again.
 */
package com.fenvitix.volunteer;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.fenvitix.volunteer.adapter.LeaderBoardAdapter;
import com.fenvitix.volunteer.api.ApiClient;
import com.fenvitix.volunteer.api.ApiInterface;
import com.fenvitix.volunteer.models.LeaderBoardPojo;
import com.fenvitix.volunteer.utils.Helper;
import com.fenvitix.volunteer.utils.MyDialogs;

import es.dmoral.toasty.Toasty;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own View.OnClickListener, so one onClick switch serves the back arrow and
 * the three period tabs.
 */
public class TopLeaderboardDoctor extends AppCompatActivity implements View.OnClickListener {
    private ImageView ivBack;
    private TextView weeklyBT, monthlyBT, alltimeBT;
    private RecyclerView topLeaderboardRV;
    /**
     * Set to the activity itself when the object is built, so it is the Context for Helper, the
     * toasts and the dialogs, and the window owner for the alerts.
     */
    private Context context = this;
    /**
     * Null until the first successful load, which is why the tab handlers check for null before
     * clearing it.
     */
    private List<LeaderBoardPojo.Datum> leaderBoardData;
    private LeaderBoardAdapter leaderBoardAdapter;
    private ApiInterface apiInterface;
    /**
     * One dialog instance is shared by all three loads: each shows it first and each callback
     * closes it first.
     */
    private MyDialogs myProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_leaderboard_doctor);

        Helper.whiteStatusBar(context);

        topLeaderboardRV = findViewById(R.id.topLeaderboardRV);
        ivBack = findViewById(R.id.ivBack);
        weeklyBT = findViewById(R.id.weeklyBT);
        monthlyBT = findViewById(R.id.monthlyBT);
        alltimeBT = findViewById(R.id.alltimeBT);

        // All four views share this activity as their listener, and onClick tells them apart by
        // view id.
        ivBack.setOnClickListener(this);
        weeklyBT.setOnClickListener(this);
        monthlyBT.setOnClickListener(this);
        alltimeBT.setOnClickListener(this);

        //For RetroFit
        apiInterface = ApiClient.getClient();
        // apiInterface and myProgress must both exist before the weekly load below, which uses
        // them straight away.
        myProgress = new MyDialogs(context);

        //Get LeaderBoard Weekly
        getLeaderBoardWeekly();

    }//End OnCreate


    //Get All LeaderBoard Data
    private void getLeaderBoard() {
        // Loads the all-time board; both the all-time tab and this method's own retry alert lead
        // here.
        myProgress.showPorgressDialog("Please Wait...");

        // enqueue runs the request off the main thread, and Retrofit on Android delivers
        // onResponse and onFailure back on the main thread, so the callbacks can touch the views
        // directly.
        Call<LeaderBoardPojo> call = apiInterface.getLeaderBoard(Helper.getToken(context));
        call.enqueue(new Callback<LeaderBoardPojo>() {
            @Override
            public void onResponse(Call<LeaderBoardPojo> call, Response<LeaderBoardPojo> response) {
                // Closed before any branch, so no outcome below leaves the dialog showing.
                myProgress.closeProgressDialog();
                // isSuccessful only checks for an HTTP 2xx status; the server's own result code
                // inside the body is checked separately below.
                if (response.isSuccessful()) {
                    LeaderBoardPojo responseData = response.body();
                    // Only a body code of 200 counts as success; any other code goes to
                    // Helper.handleCode together with the server's message.
                    if (responseData.getCode() == 200) {
                        // Unlike the weekly and monthly loads, an empty list is not singled out
                        // here; it still gets a new adapter, so the screen just shows no rows.
                        leaderBoardData = responseData.getData();

                        //set Adapter
                        leaderBoardAdapter = new LeaderBoardAdapter(context,leaderBoardData);
                        // A new adapter is built for each response rather than updating the old
                        // one, so no notify call is needed.
                        topLeaderboardRV.setAdapter(leaderBoardAdapter);


                    } else {
                        Helper.handleCode(context, responseData.getCode(), responseData.getMsg());
                    }
                } else {
                    // Example: an HTTP 404 with message Not Found shows a long error toast reading
                    // "404 Not Found", with "Please Try Again Later..." on a second line.
                    Toasty.error(context, response.code() + " " + response.message() + "\nPlease Try Again Later...", Toast.LENGTH_LONG, true).show();
                }
            }

            @Override
            public void onFailure(Call<LeaderBoardPojo> call, Throwable t) {
                // Only the localized message is logged, not the stack trace.
                Log.e("DoctorProfileActivity", "onFailure: " + t.getLocalizedMessage());
                myProgress.closeProgressDialog();
                // Left while the request ran: the screen has no window for the alert any more.
                if (isFinishing()) return;

                // Try Again calls getLeaderBoard again, which shows the progress dialog and starts
                // a new request; cancel only dismisses the alert and leaves the list as it was.
                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Connection Failed")
                        .setContentText("Connection to Server Failed")
                        .setConfirmText("Try Again")
                        .setCancelText("cancel")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                getLeaderBoard();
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

    }//End getLeaderBoard




    //Get Weekly LeaderBoard Data
    private void getLeaderBoardWeekly() {
        // This is the default view: both onCreate and the weekly tab land here.
        myProgress.showPorgressDialog("Please Wait...");

        Call<LeaderBoardPojo> call = apiInterface.getLeaderBoardWeekly(Helper.getToken(context));
        call.enqueue(new Callback<LeaderBoardPojo>() {
            @Override
            public void onResponse(Call<LeaderBoardPojo> call, Response<LeaderBoardPojo> response) {
                myProgress.closeProgressDialog();
                if (response.isSuccessful()) {
                    LeaderBoardPojo responseData = response.body();
                    if (responseData.getCode() == 200) {
                        // An empty list with code 200 only shows an info toast, and
                        // leaderBoardData and the adapter keep their previous state. After a tab
                        // click that state is the cleared list with no adapter, so the screen
                        // stays blank.
                        if (responseData.getData().isEmpty()){
                            Toasty.info(context,"Sorry, no weekly LeaderBoard data found",Toast.LENGTH_LONG,true).show();
                        }else {
                            leaderBoardData = responseData.getData();
                            leaderBoardAdapter = new LeaderBoardAdapter(context,leaderBoardData);
                            topLeaderboardRV.setAdapter(leaderBoardAdapter);
                        }
                    } else {
                        Helper.handleCode(context, responseData.getCode(), responseData.getMsg());
                    }
                } else {
                    Toasty.error(context, response.code() + " " + response.message() + "\nPlease Try Again Later...", Toast.LENGTH_LONG, true).show();
                }
            }

            @Override
            public void onFailure(Call<LeaderBoardPojo> call, Throwable t) {
                Log.e("DoctorProfileActivity", "onFailure: " + t.getLocalizedMessage());
                myProgress.closeProgressDialog();
                // Left while the request ran: the screen has no window for the alert any more.
                if (isFinishing()) return;

                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Connection Failed")
                        .setContentText("Connection to Server Failed")
                        .setConfirmText("Try Again")
                        .setCancelText("cancel")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                // Retry repeats the weekly request, so a failure that keeps
                                // happening brings the alert back each time.
                                getLeaderBoardWeekly();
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

    }//End getLeaderBoardWeekly

    //get monthly LeaderBoard Data
    private void getLeaderBoardMonthly() {
        // Same flow as the weekly load, but against the monthly endpoint, with its own empty-list
        // notice and its own retry.
        myProgress.showPorgressDialog("Please Wait...");

        Call<LeaderBoardPojo> call = apiInterface.getLeaderBoardMonthly(Helper.getToken(context));
        call.enqueue(new Callback<LeaderBoardPojo>() {
            @Override
            public void onResponse(Call<LeaderBoardPojo> call, Response<LeaderBoardPojo> response) {
                myProgress.closeProgressDialog();
                if (response.isSuccessful()) {
                    LeaderBoardPojo responseData = response.body();
                    if (responseData.getCode() == 200) {
                        if (responseData.getData().isEmpty()){
                            Toasty.info(context,"Sorry, no monthly LeaderBoard data found",Toast.LENGTH_LONG,true).show();
                        }else {
                        leaderBoardData = responseData.getData();
                        leaderBoardAdapter = new LeaderBoardAdapter(context,leaderBoardData);
                        topLeaderboardRV.setAdapter(leaderBoardAdapter);
                        }
                    } else {
                        Helper.handleCode(context, responseData.getCode(), responseData.getMsg());
                    }
                } else {
                    Toasty.error(context, response.code() + " " + response.message() + "\nPlease Try Again Later...", Toast.LENGTH_LONG, true).show();
                }
            }

            @Override
            public void onFailure(Call<LeaderBoardPojo> call, Throwable t) {
                Log.e("DoctorProfileActivity", "onFailure: " + t.getLocalizedMessage());
                myProgress.closeProgressDialog();
                // Left while the request ran: the screen has no window for the alert any more.
                if (isFinishing()) return;

                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Connection Failed")
                        .setContentText("Connection to Server Failed")
                        .setConfirmText("Try Again")
                        .setCancelText("cancel")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                getLeaderBoardMonthly();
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

    }//End getLeaderBoardMonthly


    //Override Abstract methods
    @Override
    public void onClick(View v) {
        // Each tab case follows the same order: colour itself colorPrimary and the other two grey,
        // empty the shown list, then fetch that period. Earlier requests are not cancelled, so if
        // several are in flight, the response that arrives last sets the adapter.
        switch (v.getId()) {
            case R.id.ivBack:
                // Closes the screen; if a request still running then fails, it finds isFinishing
                // true and skips its alert.
                finish();
                break;
            case R.id.weeklyBT:
                weeklyBT.setTextColor(getResources().getColor(R.color.colorPrimary));
                monthlyBT.setTextColor(getResources().getColor(R.color.text_color_grey));
                alltimeBT.setTextColor(getResources().getColor(R.color.text_color_grey));

                // Clearing the list and detaching the adapter blanks the screen at once, so rows
                // from the previous period are not shown while the new request runs.
                if (leaderBoardData!=null){
                    leaderBoardData.clear();
                    topLeaderboardRV.setAdapter(null);
                }

                getLeaderBoardWeekly();
                break;

            case R.id.monthlyBT:
                monthlyBT.setTextColor(getResources().getColor(R.color.colorPrimary));
                weeklyBT.setTextColor(getResources().getColor(R.color.text_color_grey));
                alltimeBT.setTextColor(getResources().getColor(R.color.text_color_grey));

                if (leaderBoardData!=null){
                    leaderBoardData.clear();
                    topLeaderboardRV.setAdapter(null);
                }

                getLeaderBoardMonthly();
                break;

            case R.id.alltimeBT:
                alltimeBT.setTextColor(getResources().getColor(R.color.colorPrimary));
                weeklyBT.setTextColor(getResources().getColor(R.color.text_color_grey));
                monthlyBT.setTextColor(getResources().getColor(R.color.text_color_grey));

                if (leaderBoardData!=null){
                    leaderBoardData.clear();
                    topLeaderboardRV.setAdapter(null);
                }

                // The all-time tab uses getLeaderBoard, the method without a period suffix.
                getLeaderBoard();
                break;

        }//End Switch
    }//End views onClick
}//End Class
