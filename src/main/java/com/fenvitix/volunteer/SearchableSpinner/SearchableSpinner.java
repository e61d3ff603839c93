/*
 * Replaces the spinner's drop-down with a dialog that is rebuilt on each tap. performClick copies
 * the adapter's items as strings, lists them under a search box and narrows the list as text is
 * typed. Two parallel lists, shownItems and shownPositions, stay index-aligned, so a tapped row
 * maps back to its adapter index before setSelection runs.
 */
package com.fenvitix.volunteer.SearchableSpinner;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SpinnerAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

import java.util.ArrayList;
import java.util.List;

/**
 * A Spinner whose tap opens a dialog with a filter box over the items. A pick selects the item's
 * position in the spinner's own adapter, so onItemSelected reports the original position.
 */
public class SearchableSpinner extends AppCompatSpinner {

    /**
     * Null until setTitle is called; while it is null, the dialog is built without a title.
     */
    private String title;

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Title of the search dialog.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public boolean performClick() {
        Context context = getContext();

        // A snapshot taken at tap time through String.valueOf, so a null item shows as "null" and
        // later adapter changes don't reach an open dialog.
        final List<String> items = new ArrayList<>();
        SpinnerAdapter adapter = getAdapter();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                items.add(String.valueOf(adapter.getItem(i)));
            }
        }
        // shownItems is the very list the ArrayAdapter below displays and is refilled in place;
        // shownPositions starts as 0 to n-1.
        final List<String> shownItems = new ArrayList<>(items);
        final List<Integer> shownPositions = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            shownPositions.add(i);
        }

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText searchET = new EditText(context);
        searchET.setHint("Search");
        searchET.setSingleLine(true);
        layout.addView(searchET, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ListView listView = new ListView(context);
        final ArrayAdapter<String> listAdapter =
                new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, shownItems);
        listView.setAdapter(listAdapter);
        layout.addView(listView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        AlertDialog.Builder builder = new AlertDialog.Builder(context).setView(layout);
        if (title != null) {
            builder.setTitle(title);
        }
        final AlertDialog dialog = builder.create();

        searchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Lower-cased substring match, so an empty query restores every item; with items
                // Dhaka, Khulna, Sylhet and the query "HU", only Khulna stays, at row 0 with
                // position 1.
                String query = s.toString().toLowerCase();
                shownItems.clear();
                shownPositions.clear();
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).toLowerCase().contains(query)) {
                        shownItems.add(items.get(i));
                        shownPositions.add(i);
                    }
                }
                listAdapter.notifyDataSetChanged();
            }
        });

        listView.setOnItemClickListener((parent, view, position, id) -> {
            // In that example, row 0 of the filtered list selects adapter index 1, not 0.
            setSelection(shownPositions.get(position));
            dialog.dismiss();
        });

        dialog.show();
        // Returning true without calling super keeps the stock drop-down closed.
        return true;
    }
}
