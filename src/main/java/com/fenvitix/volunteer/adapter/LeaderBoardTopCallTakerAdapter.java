/*
 * Lists every top call taker entry in the same row layout as LeaderBoardAdapter, filling the name,
 * prescriptions sent and total calls answered. It sets only these three views, and unlike
 * LeaderBoardAdapter it shows the whole list with no ten-row cap.
 */
package com.fenvitix.volunteer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvitix.volunteer.R;
import com.fenvitix.volunteer.models.TopCallTakerLeaderBoardPojo;

import java.util.List;

public class LeaderBoardTopCallTakerAdapter extends RecyclerView.Adapter<LeaderBoardTopCallTakerAdapter.MyViewHolder>{
    private Context context;
    private List<TopCallTakerLeaderBoardPojo.Datum> data;

    public LeaderBoardTopCallTakerAdapter(Context context, List<TopCallTakerLeaderBoardPojo.Datum> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Looks up the name view and the two count views by the same ids as LeaderBoardAdapter's
     * holder.
     */
    public class MyViewHolder  extends RecyclerView.ViewHolder {
        TextView TV_DrName ;
        TextView TV_DrPhoneNo;
        TextView TV_NoOfPrescription;
        TextView TV_totalCallReceived;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            TV_DrName =(TextView)itemView.findViewById(R.id.docNameTV);
            TV_NoOfPrescription = itemView.findViewById(R.id.prescriptionSendTV);
            TV_totalCallReceived = itemView.findViewById(R.id.callReceivedTV);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_top_leaderboard_doctor, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LeaderBoardTopCallTakerAdapter.MyViewHolder holder, int position) {
        holder.TV_DrName.setText(data.get(position).getName());
        // The counts come from getTotalPrescriptionSents and getTotalanswered and are passed to
        // setText as returned.
        holder.TV_NoOfPrescription.setText(data.get(position).getTotalPrescriptionSents());
        holder.TV_totalCallReceived.setText(data.get(position).getTotalanswered());
    }

    @Override
    public int getItemCount() {
        // One row per entry, however long the list is.
        return data.size();
    }
}
