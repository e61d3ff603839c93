/*
 * Drives an editable list of medication rows, one per MedicationModel. Each row has a serial
 * number, searchable spinners for medicine, dose, days, type and time, and a free-text field for a
 * medicine of the user's own. Every bind restores the widgets from the row's model. Every listener
 * writes the user's change straight back into that model in medicationData, so the caller collects
 * the input by reading that list. A stored value that is missing or not among a spinner's options
 * shows as the spinner's first option.
 */
package com.fenvitix.volunteer.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvitix.volunteer.R;
import com.fenvitix.volunteer.SearchableSpinner.SearchableSpinner;
import com.fenvitix.volunteer.models.MedicationModel;

import java.util.ArrayList;
import java.util.List;

public class MedicationAdapter extends RecyclerView.Adapter<MedicationAdapter.MyViewHolder> {
    private Context context;
    /**
     * The caller's list, changed in place by the listeners below; its size sets the row count.
     */
    private List<MedicationModel> medicationData;
    /**
     * Options for the medicine spinner; a stored medication must equal one of them exactly to be
     * shown as selected.
     */
    private List<String> medicineList;

    public MedicationAdapter(Context context, List<MedicationModel> medicationData, List<String> medicineList) {
        // Both lists are kept by reference, so the caller and this adapter see the same entries.
        this.context = context;
        this.medicineList = medicineList;
        this.medicationData = medicationData;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView slTV;
        private SearchableSpinner chooseMedicationSP;
        private SearchableSpinner doseSP;
        private SearchableSpinner daySP;
        private EditText ownMedicineET;
        private SearchableSpinner medicationTypeSP;
        private SearchableSpinner timeSP;
        /**
         * The watcher attached by this holder's last bind, kept so the next bind can remove it;
         * null before the first bind.
         */
        private TextWatcher ownMedicineWatcher;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            slTV = itemView.findViewById(R.id.slTV);
            chooseMedicationSP = itemView.findViewById(R.id.chooseMedicationSP);
            doseSP = itemView.findViewById(R.id.doseSP);
            daySP = itemView.findViewById(R.id.daySP);
            ownMedicineET = itemView.findViewById(R.id.ownMedicineET);
            medicationTypeSP = itemView.findViewById(R.id.medicationTypeSP);
            timeSP = itemView.findViewById(R.id.timeSP);
        }
    }

    @NonNull
    @Override
    public MedicationAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated without attaching it to the parent, because RecyclerView adds it
        // itself.
        View view = LayoutInflater.from(context).inflate(R.layout.row_medication, parent, false);
        return new MedicationAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MedicationAdapter.MyViewHolder holder, int position) {
        // Positions start at 0, so the first row is numbered 1.
        holder.slTV.setText(String.valueOf(position + 1));
        // A new ArrayAdapter is built on every bind and shares medicineList rather than copying
        // it. A new adapter selects the first item, so each spinner is set back to the row's
        // stored choice (the first item while none is stored).
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_item, medicineList);
        adapter.setDropDownViewResource
                (android.R.layout.simple_spinner_dropdown_item);
        holder.chooseMedicationSP.setAdapter(adapter);
        holder.chooseMedicationSP.setSelection(Math.max(0, medicineList.indexOf(medicationData.get(position).getMedication())));
        // The row is looked up with getAbsoluteAdapterPosition when the user picks, not with the
        // bind-time position, so the listener still writes to the right model after rows move. The
        // position parameter here is the spinner's item index, e.g. picking the third medicine
        // stores medicineList.get(2).
        holder.chooseMedicationSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                medicationData.get(holder.getAbsoluteAdapterPosition()).setMedication(medicineList.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // addTextChangedListener adds rather than replaces, so the previous bind's watcher is
        // removed first; the field then shows the row's own text without writing it back.
        holder.ownMedicineET.removeTextChangedListener(holder.ownMedicineWatcher);
        holder.ownMedicineET.setText(medicationData.get(position).getOwnMedicine());
        holder.ownMedicineWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Stores the full current text on each change, so the model holds what the field
                // shows.
                medicationData.get(holder.getAbsoluteAdapterPosition()).setOwnMedicine(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        holder.ownMedicineET.addTextChangedListener(holder.ownMedicineWatcher);

        // Each helper follows the same steps as the medicine spinner: it builds a fixed option
        // list, attaches a new adapter, restores the stored value, sets the title and writes picks
        // back.
        setupDose(holder, position);
        setupMedicationType(holder, position);
        setupDays(holder, position);
        setupTime(holder, position);

    }

    private void setupDose(@NonNull MedicationAdapter.MyViewHolder holder, int position) {
        // Stored doses must match these labels exactly. A model holding "2times" selects index 1,
        // while "2 times" matches nothing and shows "1time".
        List<String> doseList = new ArrayList<>();
        doseList.add("1time");
        doseList.add("2times");
        doseList.add("3times");
        doseList.add("1/2spoon");
        doseList.add("1spoon");
        doseList.add("2spoons");
        doseList.add("3spoons");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_item, doseList);
        adapter.setDropDownViewResource
                (android.R.layout.simple_spinner_dropdown_item);
        holder.doseSP.setAdapter(adapter);
        // indexOf gives -1 for a null or unknown dose, and Math.max turns that into 0.
        holder.doseSP.setSelection(Math.max(0, doseList.indexOf(medicationData.get(position).getDose())));
        holder.doseSP.setTitle("Select Dose");
        holder.doseSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The label text is stored, not its index.
                medicationData.get(holder.getAbsoluteAdapterPosition()).setDose(doseList.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void setupMedicationType(@NonNull MedicationAdapter.MyViewHolder holder, int position) {
        // indexOf compares with equals, so "tablet" in lower case matches nothing and the spinner
        // shows "Capsules".
        List<String> typeList = new ArrayList<>();
        typeList.add("Capsules");
        typeList.add("Tablet");
        typeList.add("Syrup");

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_item, typeList);
        adapter.setDropDownViewResource
                (android.R.layout.simple_spinner_dropdown_item);
        holder.medicationTypeSP.setAdapter(adapter);
        holder.medicationTypeSP.setSelection(Math.max(0, typeList.indexOf(medicationData.get(position).getMedicationType())));
        holder.medicationTypeSP.setTitle("Select Medication Type");
        holder.medicationTypeSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                medicationData.get(holder.getAbsoluteAdapterPosition()).setMedicationType(typeList.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void setupTime(@NonNull MedicationAdapter.MyViewHolder holder, int position) {
        // A stored time must match the case of these labels, including the capital M in "After
        // Meals".
        List<String> timeList = new ArrayList<>();
        timeList.add("Before meals");
        timeList.add("During meals");
        timeList.add("After Meals");

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_item, timeList);
        adapter.setDropDownViewResource
                (android.R.layout.simple_spinner_dropdown_item);
        holder.timeSP.setAdapter(adapter);
        holder.timeSP.setSelection(Math.max(0, timeList.indexOf(medicationData.get(position).getTime())));
        holder.timeSP.setTitle("Select Time");
        holder.timeSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                medicationData.get(holder.getAbsoluteAdapterPosition()).setTime(timeList.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void setupDays(@NonNull MedicationAdapter.MyViewHolder holder, int position) {
        List<String> daysList = new ArrayList<>();
        // Builds "1days" to "30days" with no space, so n days sits at index n - 1; a stored
        // "7days" selects index 6.
        for(int i =1; i<=30; i++){
            daysList.add(i + "days");
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_item, daysList);
        adapter.setDropDownViewResource
                (android.R.layout.simple_spinner_dropdown_item);
        holder.daySP.setAdapter(adapter);
        holder.daySP.setSelection(Math.max(0, daysList.indexOf(medicationData.get(position).getDays())));
        holder.daySP.setTitle("Select Days");
        holder.daySP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                medicationData.get(holder.getAbsoluteAdapterPosition()).setDays(daysList.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per model in medicationData.
        return medicationData.size();
    }
}
