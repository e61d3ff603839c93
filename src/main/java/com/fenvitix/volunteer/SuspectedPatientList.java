/*
 * Shows a list of suspected patients fetched from the server for a period picked with four
 * tab-like text views. initView wires the views, builds the API client and progress dialog, then
 * makes the first request with day "1". Each tab click highlights itself, greys the other three,
 * sets day, empties the current list and requests again. getSuspectPatient sends the stored token
 * and day, and on a 200 body code swaps in a new adapter. Other outcomes go to Helper.handleCode,
 * a toast, or a retry dialog that calls getSuspectPatient again.
 */
package com.fenvitix.volunteer;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.fenvitix.volunteer.adapter.SuspectPatientAdapter;
import com.fenvitix.volunteer.api.ApiClient;
import com.fenvitix.volunteer.api.ApiInterface;
import com.fenvitix.volunteer.models.GetSuspectPatientListPojo;
import com.fenvitix.volunteer.utils.Helper;
import com.fenvitix.volunteer.utils.MyDialogs;

import es.dmoral.toasty.Toasty;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SuspectedPatientList extends AppCompatActivity implements View.OnClickListener {
    private Context context = this;
    private ImageView ivBack;
    private RecyclerView recyclerView;
    private TextView dailyBT, weeklyBT, monthlyBT, alltimeBT;
    private ApiInterface apiInterface;
    private MyDialogs myProgress;
    private SuspectPatientAdapter suspectPatientAdapter;
    /**
     * Rows from the last successful response, also held by the current adapter; stays null until
     * the first 200 reply arrives.
     */
    private List<GetSuspectPatientListPojo.Datum> suspectPatientData;
    /**
     * Period string sent as the second argument of getSuspectPatientList; it starts at "1" to
     * match the daily tab, and the retry dialog resends whatever value it holds.
     */
    private String day = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suspected_patient_list);
        initView();
    }

    private void initView() {
        ivBack = findViewById(R.id.ivBack);
        dailyBT = findViewById(R.id.dailyBT);
        weeklyBT = findViewById(R.id.weeklyBT);
        monthlyBT = findViewById(R.id.monthlyBT);
        alltimeBT = findViewById(R.id.alltimeBT);
        recyclerView = findViewById(R.id.recyclerView);

        ivBack.setOnClickListener(this);
        dailyBT.setOnClickListener(this);
        weeklyBT.setOnClickListener(this);
        monthlyBT.setOnClickListener(this);
        alltimeBT.setOnClickListener(this);

        apiInterface = ApiClient.getClient();
        myProgress = new MyDialogs(context);

        // The first load runs before any tab is clicked, so it uses the default day of "1".
        getSuspectPatient();

    }

    private void getSuspectPatient() {
        // Both onResponse and onFailure close this dialog, so every finished request hides it.
        myProgress.showPorgressDialog("Please Wait...");
        apiInterface.getSuspectPatientList(Helper.getToken(context), day).enqueue(new Callback<GetSuspectPatientListPojo>() {
            @Override
            public void onResponse(Call<GetSuspectPatientListPojo> call, Response<GetSuspectPatientListPojo> response) {
                myProgress.closeProgressDialog();
                if (response.isSuccessful()) {
                    GetSuspectPatientListPojo getSuspectPatientListPojo = response.body();
                    // The HTTP call can succeed while the body reports another code; only 200
                    // replaces the list.
                    if (getSuspectPatientListPojo.getCode() == 200) {
                        suspectPatientData = getSuspectPatientListPojo.getData();
                        // A fresh adapter is built per reply rather than updating the old one, so
                        // the list is exactly the latest reply's rows.
                        suspectPatientAdapter = new SuspectPatientAdapter(context, suspectPatientData);
                        recyclerView.setAdapter(suspectPatientAdapter);
                    } else {
                        Helper.handleCode(context, getSuspectPatientListPojo.getCode(), getSuspectPatientListPojo.getMsg());
                    }
                } else {
                    // An HTTP-level failure shows its status, e.g. a 500 reply produces "500 "
                    // plus the server's reason text, then "Please Try Again Later...".
                    Toasty.error(context, response.code() + " " + response.message() + "\nPlease Try Again Later...", Toasty.LENGTH_LONG, true).show();
                }
            }

            @Override
            public void onFailure(Call<GetSuspectPatientListPojo> call, Throwable t) {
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
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                // Retrying re-reads day, so it requests the period of the tab
                                // selected at that moment.
                                getSuspectPatient();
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

    @Override
    public void onClick(View v) {
        // Only the back icon and the four tabs have this activity as their listener; any other id
        // falls through doing nothing.
        switch (v.getId()) {

            case R.id.ivBack:
                finish();
                break;

            case R.id.dailyBT:
                // The chosen tab gets the primary colour and the other three the grey text colour,
                // so exactly one tab looks selected after each click.
                dailyBT.setTextColor(getResources().getColor(R.color.colorPrimary));
                weeklyBT.setTextColor(getResources().getColor(R.color.text_color_grey));
                monthlyBT.setTextColor(getResources().getColor(R.color.text_color_grey));
                alltimeBT.setTextColor(getResources().getColor(R.color.text_color_grey));
                day = "1";
                // The null check covers a click before any reply arrived; otherwise the old rows
                // are emptied and the adapter detached so stale rows are not shown while the new
                // request runs.
                if (suspectPatientData != null) {
                    suspectPatientData.clear();
                    recyclerView.setAdapter(null);
                }
                getSuspectPatient();
                break;

            case R.id.weeklyBT:
                weeklyBT.setTextColor(getResources().getColor(R.color.colorPrimary));
                dailyBT.setTextColor(getResources().getColor(R.color.text_color_grey));
                monthlyBT.setTextColor(getResources().getColor(R.color.text_color_grey));
                alltimeBT.setTextColor(getResources().getColor(R.color.text_color_grey));
                // Weekly sends day "7" through the same request path as the daily tab.
                day = "7";
                if (suspectPatientData != null) {
                    suspectPatientData.clear();
                    recyclerView.setAdapter(null);
                }
                getSuspectPatient();
                break;

            case R.id.monthlyBT:
                monthlyBT.setTextColor(getResources().getColor(R.color.colorPrimary));
                dailyBT.setTextColor(getResources().getColor(R.color.text_color_grey));
                weeklyBT.setTextColor(getResources().getColor(R.color.text_color_grey));
                alltimeBT.setTextColor(getResources().getColor(R.color.text_color_grey));
                // Monthly sends day "30"; the rest of the case matches the other tabs.
                day = "30";
                if (suspectPatientData != null) {
                    suspectPatientData.clear();
                    recyclerView.setAdapter(null);
                }
                getSuspectPatient();
                break;

            case R.id.alltimeBT:
                alltimeBT.setTextColor(getResources().getColor(R.color.colorPrimary));
                dailyBT.setTextColor(getResources().getColor(R.color.text_color_grey));
                weeklyBT.setTextColor(getResources().getColor(R.color.text_color_grey));
                monthlyBT.setTextColor(getResources().getColor(R.color.text_color_grey));
                // The all-time tab sends day "100"; no other handling differs from the other tabs.
                day = "100";
                if (suspectPatientData != null) {
                    suspectPatientData.clear();
                    recyclerView.setAdapter(null);
                }
                getSuspectPatient();
                break;
        }
    }
}
