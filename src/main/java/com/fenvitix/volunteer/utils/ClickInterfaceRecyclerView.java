package com.fenvitix.volunteer.utils;

import android.view.View;

/**
 * Most methods take the adapter position. onCallLogClick takes the row's phone number instead.
 */
public interface ClickInterfaceRecyclerView {

    void OnItemClick(int position, View view);

    void OnSendPrescriptionItemClick(int position);

    void OnSendPatientInfoItemClick(int position);

    void OnComItemClick(int position);

    void onCallLogClick(String number);
}
