/*
 * Shows a checklist of test names and keeps the caller's selectedList in step with the checkboxes.
 * A row is checked when its name is in selectedList. Checking or unchecking adds or removes that
 * name in the same list, so the caller reads the chosen tests from it.
 */
package com.fenvitix.volunteer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvitix.volunteer.R;

import java.util.ArrayList;
import java.util.List;

public class RequiredTestAdapter extends RecyclerView.Adapter<RequiredTestAdapter.MyViewHolder>{

    private Context context;
    private List<String> data;
    /**
     * Shared with the caller and changed in place; names are matched with equals.
     */
    private List<String> selectedList;

    public RequiredTestAdapter(Context context, ArrayList<String> data, List<String> selectedList) {
        this.context = context;
        this.data = data;
        this.selectedList = selectedList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView testNameTV;
        CheckBox covidTextCB;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            covidTextCB = itemView.findViewById(R.id.covidTextCB);
            testNameTV = itemView.findViewById(R.id.testNameTV);

        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).
                inflate(R.layout.row_required_test, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.testNameTV.setText(data.get(position));
        // Selection is tracked by name, not position, so two rows with the same name show the same
        // state. List.remove drops only one occurrence of a name.
        int check = selectedList.indexOf(data.get(position));
        // Detach the recycled listener so restoring the state does not change the selection
        holder.covidTextCB.setOnCheckedChangeListener(null);
        holder.covidTextCB.setChecked(check >= 0);
        holder.covidTextCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    // The row is found when the box changes, not at bind time, so the listener
                    // stays correct after rows move.
                    selectedList.add(data.get(holder.getAbsoluteAdapterPosition()));
                }else {
                    selectedList.remove(data.get(holder.getAbsoluteAdapterPosition()));
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // One row per test name.
        return data.size();
    }


}
