/*
 * Shows the leaderboard's first ten entries, each with its rank, name, prescriptions sent and
 * calls answered. The rank is only the list position plus one, so the order of the list passed in
 * decides who ranks where.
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
import com.fenvitix.volunteer.models.LeaderBoardPojo;

import java.util.List;

public class LeaderBoardAdapter extends RecyclerView.Adapter<LeaderBoardAdapter.MyViewHolder> {
    private Context context;
    private List<LeaderBoardPojo.Datum> data;

    public LeaderBoardAdapter(Context context, List<LeaderBoardPojo.Datum> data) {
        this.context = context;
        this.data = data;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView drNameTV;
        TextView prescriptionSendTV;
        TextView callReceivedTV;
        TextView rankTV;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            drNameTV = (TextView) itemView.findViewById(R.id.docNameTV);
            prescriptionSendTV = itemView.findViewById(R.id.prescriptionSendTV);
            callReceivedTV = itemView.findViewById(R.id.callReceivedTV);
            rankTV = itemView.findViewById(R.id.rankTV);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the same row layout as LeaderBoardTopCallTakerAdapter.
        View view = LayoutInflater.from(context).inflate(R.layout.row_top_leaderboard_doctor, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.drNameTV.setText(data.get(position).getName());
        holder.rankTV.setText(String.valueOf(position + 1));
        // Both counts are passed to setText exactly as the model returns them.
        holder.prescriptionSendTV.setText(data.get(position).getTotalPrescriptionSents());
        holder.callReceivedTV.setText(data.get(position).getAnswered());
    }

    @Override
    public int getItemCount() {
        // Caps the row count at ten. A 25-entry list shows ranks 1 to 10 and the rest are never
        // bound, while a 6-entry list shows all six.
        return data.size() > 10 ? 10 : data.size();
    }
}
