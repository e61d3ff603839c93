/*
 * Shows one row per available schedule entry: a serial number, the entry's date-time split into a
 * month name, a two-digit day and a 12-hour time with its AM/PM marker, and the available time in
 * hours. The list handed to the constructor is kept by reference and read on each bind, so changes
 * the caller makes show once the adapter is notified.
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
import com.fenvitix.volunteer.models.GetAvailableSchedulePojo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AvailableScheduleAdapter extends RecyclerView.Adapter<AvailableScheduleAdapter.MyViewHolder> {
    private Context context;
    private List<GetAvailableSchedulePojo.Datum> data;

    public AvailableScheduleAdapter(Context context, List<GetAvailableSchedulePojo.Datum> data) {
        this.context = context;
        this.data = data;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView slTV;
        private TextView monthTV;
        private TextView dayTV;
        private TextView timeTV;
        private TextView availableTV;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            slTV = itemView.findViewById(R.id.slTV);
            monthTV = itemView.findViewById(R.id.monthTV);
            dayTV = itemView.findViewById(R.id.dayTV);
            timeTV = itemView.findViewById(R.id.timeTV);
            availableTV = itemView.findViewById(R.id.availableTV);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_schedule_availability_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Positions start at 0, so the first row shows "1".
        holder.slTV.setText(String.valueOf(position + 1));
        try {
            //Parse With Input Date
            String inputDateStr = data.get(position).getDateTime();
            // The input is a date followed by a 24-hour time; for a time of 14:30 the formats
            // below give "02:30" from hh:mm and "PM" from aa, and the month name follows the
            // device's default locale.
            String inputPattern = "yyyy-MM-dd HH:mm:s";
            String outputMonthPattern = "MMMM";
            String outputDayPattern = "dd";
            String outputTimePattern = "hh:mm";
            SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
            SimpleDateFormat outputMonthFormat = new SimpleDateFormat(outputMonthPattern);
            SimpleDateFormat outputDayFormat = new SimpleDateFormat(outputDayPattern);
            SimpleDateFormat outputTimeFormat = new SimpleDateFormat(outputTimePattern);
            SimpleDateFormat outputAMPMFormat = new SimpleDateFormat("aa");

            // If parsing fails, the exception skips all three setters below, so the month, day and
            // time views keep whatever text they already held.
            Date date = inputFormat.parse(inputDateStr);
            String outputMonthDateStr = outputMonthFormat.format(date);
            String outputDayDateStr = outputDayFormat.format(date);
            String outputTimeDateStr = outputTimeFormat.format(date);
            String outputAMPMDateStr = outputAMPMFormat.format(date);

            holder.monthTV.setText(outputMonthDateStr);
            holder.dayTV.setText(outputDayDateStr);
            holder.timeTV.setText(outputTimeDateStr + " " + outputAMPMDateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // This sits outside the try block so the hours always show, even when the date fails to
        // parse; the value is appended as returned, e.g. "3" gives "3 Hours".
        holder.availableTV.setText(data.get(position).getAvailableTime() + " Hours");
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
