/*
 * Backs a spinner with a list of CountryModel, showing each country's name in the spinner_country
 * layout for both the closed spinner and its drop-down rows. The closed view adds a down-arrow
 * drawable and right padding, while drop-down rows get left padding instead. The list is held by
 * reference, so the count follows the caller's list.
 */
package com.dalrara.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalrara.R;
import com.dalrara.models.CountryModel;

import java.util.ArrayList;

public class CountrySpinnerAdapter extends BaseAdapter {
    private ArrayList<CountryModel> countryNames;
    private Context context;
    private LayoutInflater inflter;

    public CountrySpinnerAdapter(Context context, ArrayList<CountryModel> countryNames_) {
        this.context = context;
        this.countryNames = countryNames_;
        inflter = (LayoutInflater.from(context));
    }

    @Override
    public int getCount() {
        return countryNames.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View viewTop = inflter.inflate(R.layout.spinner_country, null);
        TextView tvGender = viewTop.findViewById(R.id.tvGender);
        tvGender.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_down_arrow, 0);
        tvGender.setText(countryNames.get(position).getName());
        // Converts 10 dp to pixels using the screen density, so a density of 2.0 gives 20 px of
        // right padding beside the arrow.
        viewTop.setPadding(0, 0, (int) (10 * context.getResources().getDisplayMetrics().density), 0);
        return viewTop;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View viewDropDown = inflter.inflate(R.layout.spinner_country, null);
        TextView tvGender = viewDropDown.findViewById(R.id.tvGender);
        // The same 10 dp conversion, applied on the left for drop-down rows, which show no arrow.
        viewDropDown.setPadding((int) (10 * context.getResources().getDisplayMetrics().density), 0, 0, 0);

        tvGender.setText(countryNames.get(position).getName());
        return viewDropDown;
    }
}
