/*
 * Binds a list of patient records to RecyclerView rows. Each row shows a one-based rank, the
 * patient's name and a condition label whose background drawable is chosen from the condition
 * text. Tapping the row's image opens the phone dialer with that patient's mobile number. The
 * adapter holds the list it is given and reads it on every bind, count and click.
 */
package com.fenvitix.volunteer.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvitix.volunteer.R;
import com.fenvitix.volunteer.models.GetSuspectPatientListPojo;

import java.util.List;

public class SuspectPatientAdapter extends RecyclerView.Adapter<SuspectPatientAdapter.MyViewHolder> {

    /**
     * Used to inflate rows, resolve the condition drawables and launch the dial activity.
     */
    private Context context;
    /**
     * Kept as the caller's reference, so rows show changes to this list only after the adapter is
     * notified of them.
     */
    private List<GetSuspectPatientListPojo.Datum> data;

    public SuspectPatientAdapter(Context context, List<GetSuspectPatientListPojo.Datum> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.row_suspected_patient, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        // Positions start at zero, so the first row shows "1" and the tenth shows "10".
        holder.rankTV.setText(String.valueOf(position+1));
        holder.patientNameTV.setText(data.get(position).getName());

        // A missing condition gets an empty label and the mild background, the same background
        // that unrecognised text gets below.
        if (data.get(position).getConditions() == null) {
            holder.conditionTV.setText("");
            holder.followUpTV.setBackground(AppCompatResources.getDrawable(context, R.drawable.mild_bg));
        } else {
            String condition = data.get(position).getConditions();

            holder.conditionTV.setText(condition);

            // Matching is exact and case-sensitive, so "mild" or "Mild " falls through to the
            // default mild background.
            if (condition.equals("Mild")) {
                holder.followUpTV.setBackground(AppCompatResources.getDrawable(context, R.drawable.mild_bg));
            } else if (condition.equals("Critical")) {
                holder.followUpTV.setBackground(AppCompatResources.getDrawable(context, R.drawable.critical_bg));
            } else if (condition.equals("Moderate")) {
                holder.followUpTV.setBackground(AppCompatResources.getDrawable(context, R.drawable.moderate_bg));
            } else if (condition.equals("Severe")) {
                holder.followUpTV.setBackground(AppCompatResources.getDrawable(context, R.drawable.severe_bg));
            } else {
                holder.followUpTV.setBackground(AppCompatResources.getDrawable(context, R.drawable.mild_bg));
            }
        }

        holder.followUpIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The position is read when the tap happens rather than at bind time, so the number
               // still matches the row after items shift without a rebind; a mobile of "0123"
               // becomes the URI "tel:0123".
               Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + data.get(holder.getAbsoluteAdapterPosition()).getMobile()));
               context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView rankTV;
        private TextView patientNameTV;
        private TextView conditionTV;
        private TextView followUpTV;
        private ImageView followUpIV;

        public MyViewHolder(View itemView) {
            super(itemView);

            // The views are looked up once per holder, and every later bind of a recycled row
            // reuses them.
            rankTV = (TextView) itemView.findViewById(R.id.rankTV);
            patientNameTV = (TextView) itemView.findViewById(R.id.patientNameTV);
            conditionTV = (TextView) itemView.findViewById(R.id.conditionTV);
            followUpTV = (TextView) itemView.findViewById(R.id.followUpTV);
            followUpIV = (ImageView) itemView.findViewById(R.id.followUpIV);


        }
    }
}
