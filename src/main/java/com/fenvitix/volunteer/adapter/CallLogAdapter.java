/*
 * Fills one call log row per entry with a serial number, the caller's number, the call time on a
 * 12-hour clock, the billed duration and an icon for how the call ended. Taps go back to the host
 * through ClickInterfaceRecyclerView. A row tap first passes the caller's number to
 * Helper.setStringPref under the key "paitentmobile" and then reports the row. A tap on the
 * complaint icon reports the row without that step. Both then hand the raw number to
 * onCallLogClick.
 */
package com.fenvitix.volunteer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvitix.volunteer.R;
import com.fenvitix.volunteer.api.ApiInterface;
import com.fenvitix.volunteer.models.CallLogPojo;
import com.fenvitix.volunteer.utils.ClickInterfaceRecyclerView;
import com.fenvitix.volunteer.utils.Helper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CallLogAdapter extends RecyclerView.Adapter<CallLogAdapter.MyViewHolder> {
    /**
     * Host callbacks that receive row taps and complaint-icon taps.
     */
    private ClickInterfaceRecyclerView clickInterfaceRecyclerView;
    private ApiInterface apiInterface;
    private Context context;
    private List<CallLogPojo.Datum> callLogPojos;
    /**
     * Number of the most recently tapped row, overwritten by each tap.
     */
    private String paitentmobile;
    private String paitentName;


    public CallLogAdapter(Context context,
                          List<CallLogPojo.Datum> callLogPojos, ClickInterfaceRecyclerView clickInterfaceRecyclerView) {

        this.context = context;
        this.callLogPojos = callLogPojos;
        this.clickInterfaceRecyclerView = clickInterfaceRecyclerView;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_call_log_ll, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        holder.rankTV.setText(String.valueOf((position + 1)));

        //Mobile number formate start
        String destination = callLogPojos.get(position).getSrc();
        // Only a number that starts with "+" and is exactly 14 characters long is shortened: the
        // "+" and the next two characters are dropped, leaving 11 characters. Every other number,
        // including a "+" number of another length, is shown unchanged.
        if (destination.startsWith("+")) {

            if (destination.length() == 14) {

                String formatedMobile = destination.substring(3);
                holder.destination.setText(formatedMobile);
            } else {
                holder.destination.setText(destination);
            }
        } else {
            holder.destination.setText(destination);
        }
        //Mobile number formate end


        //Date format Start
        String callDate = callLogPojos.get(position).getCalldate();
        // The input has 24-hour time with seconds. The output keeps only a 12-hour clock, e.g.
        // "18:30:00" becomes "06:30 PM". A date in any other form is shown as received.
        DateFormat inputFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        DateFormat outputFormatter = new SimpleDateFormat("hh:mm aa");
        Date date = null;
        try {
            date = inputFormatter.parse(callDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String outputText = date == null ? callDate : outputFormatter.format(date);

        holder.datetimetv.setText("" + outputText);
        //Date format End

        //Duration Start
        String duration = callLogPojos.get(position).getBillsec();
        // Billsec must be a whole number of seconds; any other text, or null, makes parseInt
        // throw, and nothing here catches it.
        int sec = Integer.parseInt(duration);
        String hour = String.format("%.2f", (float) ((sec % 3600) / 60));
        // The three parts split the total: for 7384 s, second is 4, minutes is 123 % 60 = 3 and
        // hours is 123 / 60 = 2, shown as "2:03:04 s".
        int second = sec % 60;
        int minutes = (sec / 60) % 60;
        int hours = (sec / 60) / 60;

        // Seconds, and minutes after hours, are zero-padded; hours show only for an hour or more.
        // For example 125 s gives "2:05 s", and 3725 s gives "1:02:05 s".
        String time = hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, second)
                : String.format(Locale.US, "%d:%02d", minutes, second);
        holder.duration.setText(time + " s");
        //Duration End


        if (callLogPojos.get(position).getDisposition().equals("NO ANSWER")) {
            holder.dispositionIv.setImageResource(R.drawable.ic_missed_cal);
        } else if (callLogPojos.get(position).getDisposition().equals("ANSWERED")) {
            holder.dispositionIv.setImageResource(R.drawable.ic_incoming_call);
        } else {
            // A recycled row must not keep the icon of the call it showed before.
            holder.dispositionIv.setImageDrawable(null);
        }

        // The lambda keeps the position from this bind and reads that entry's unshortened number.
        // The preference is written before either callback runs, then OnItemClick gets the row's
        // more icon view and onCallLogClick gets the number.
        holder.itemView.setOnClickListener(v -> {
            paitentmobile = callLogPojos.get(position).getSrc();
            Helper.setStringPref(context, "paitentmobile", paitentmobile);

            clickInterfaceRecyclerView.OnItemClick(position, holder.moreIv);
            clickInterfaceRecyclerView.onCallLogClick(paitentmobile);
        });
        // Unlike a row tap, this keeps the number only in the field and does not pass it to
        // Helper.
        holder.complaintIv.setOnClickListener(v -> {
            paitentmobile = callLogPojos.get(position).getSrc();
            clickInterfaceRecyclerView.OnComItemClick(position);
            clickInterfaceRecyclerView.onCallLogClick(paitentmobile);
        });


    }


    @Override
    public int getItemCount() {
        return callLogPojos.size();
    }

    /**
     * Holds the row's views, looked up once when the row is inflated and reused on every later
     * bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {


        TextView datetimetv, destination, duration, rankTV, sendtv;
        ImageView dispositionIv, complaintIv, moreIv;

        public MyViewHolder(View itemView) {
            super(itemView);

            rankTV = itemView.findViewById(R.id.rankTV);
            datetimetv = (TextView) itemView.findViewById(R.id.tvCallDate);
            destination = (TextView) itemView.findViewById(R.id.tvDst);
            duration = (TextView) itemView.findViewById(R.id.tvDuration);
            dispositionIv = (ImageView) itemView.findViewById(R.id.ivdisposition);
            complaintIv = (ImageView) itemView.findViewById(R.id.ivComplaint);
            moreIv = (ImageView) itemView.findViewById(R.id.ivMore);
            sendtv = (TextView) itemView.findViewById(R.id.tvSend);

        }
    }
}
