/*
 * A display-only list of referral members in row_team rows, showing the full name, the placeholder
 * profile icon and a border color. A member whose isActive is exactly "1" gets the green border,
 * and any other value gets the red one. No click listener is attached anywhere.
 */
package com.dalrara.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrara.R;
import com.dalrara.models.earningTeamApi.RefferalDataModel;
import com.dalrara.view.RoundedImageView.RoundedImageView;

import java.util.List;

public class TeamAdapter extends RecyclerView.Adapter<TeamAdapter.MyViewHolder> {

    Activity activity;
    private List<RefferalDataModel> lstGemini;

    public TeamAdapter(Activity activity, List<RefferalDataModel> history) {
        this.activity = activity;
        this.lstGemini = history;
    }

    @NonNull
    @Override
    public TeamAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.row_team, parent, false);
        return new TeamAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        RefferalDataModel earningTeamDataModel = lstGemini.get(position);

        if (earningTeamDataModel != null) {

            holder.ivProfile.setImageResource(R.drawable.ic_profile);
            // First and last names are joined with one space; by string concatenation, a null part
            // appears as the text "null".
            holder.tvNameSurname.setText(earningTeamDataModel.getFname() + " " + earningTeamDataModel.getLname());

            // The border color is set in both branches, so a recycled holder never keeps the
            // previous member's color.
            if (!earningTeamDataModel.getIsActive().equals("1")) {
                holder.ivProfile.setBorderColor(activity.getResources().getColor(R.color.colorred));
            } else {
                holder.ivProfile.setBorderColor(activity.getResources().getColor(R.color.colorgreen));
            }
        }
    }

    @Override
    public int getItemCount() {
        return lstGemini.size();
    }

    /**
     * A static holder that caches only the name view and the rounded profile image view.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvNameSurname;
        RoundedImageView ivProfile;
        View viewEarning_status_live, viewEarning_status_expired;

        public MyViewHolder(View view) {
            super(view);

            tvNameSurname = view.findViewById(R.id.tvNameSurname);
            ivProfile = view.findViewById(R.id.ivProfile);
        }
    }
}
