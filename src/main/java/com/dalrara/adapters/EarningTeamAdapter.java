/*
 * Binds a list of referral team members into row_earningteam rows with the full name, a
 * placeholder profile icon and a status. A member whose isActive is not "1" gets a red border, the
 * inactive label and a visible ping area. Tapping that area reports the row position to the
 * registered OnViewSelectClickListener. Active members get a green border, the mining label and a
 * hidden ping area.
 */
package com.dalrara.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrara.GeminiApplicationClass;
import com.dalrara.R;
import com.dalrara.common.Interfaces;
import com.dalrara.models.earningTeamApi.RefferalDataModel;
import com.dalrara.view.RoundedImageView.RoundedImageView;

import java.util.List;

public class EarningTeamAdapter extends RecyclerView.Adapter<EarningTeamAdapter.MyViewHolder> {

    Activity activity;
    private List<RefferalDataModel> lstGemini;
    GeminiApplicationClass applicationClass;
    Interfaces.OnViewSelectClickListener onViewSelectClickListener;

    /**
     * Can be set or replaced at any time, because the ping click handler reads this field when
     * tapped, not at bind time.
     */
    public void setOnViewSelectClickListener(Interfaces.OnViewSelectClickListener listener) {
        this.onViewSelectClickListener = listener;
    }

    public EarningTeamAdapter(Activity activity, List<RefferalDataModel> history) {
        this.activity = activity;
        this.lstGemini = history;

        applicationClass = (GeminiApplicationClass) activity.getApplicationContext();
    }

    @NonNull
    @Override
    public EarningTeamAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.row_earningteam, parent, false);
        return new EarningTeamAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        RefferalDataModel earningTeamDataModel = lstGemini.get(position);

        if (earningTeamDataModel != null) {

            holder.ivProfile.setImageResource(R.drawable.ic_profile);
            holder.tvNameSurname.setText(earningTeamDataModel.getFname() + " " + earningTeamDataModel.getLname());

            // Any value other than exactly "1", such as "0" or an empty string, counts as
            // inactive.
            if (!earningTeamDataModel.getIsActive().equals("1")) {
                holder.ivProfile.setBorderColor(activity.getResources().getColor(R.color.colorred));
                holder.tvMining.setText(activity.getResources().getString(R.string.inactive));


                // Both branches set llPing visibility because holders are recycled. Without the
                // GONE in the active branch, a reused row would keep the ping area of an earlier
                // inactive member.
                holder.llPing.setVisibility(View.VISIBLE);
                holder.llPing.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onViewSelectClickListener != null) {
                            // Reports the position captured at bind time, which can differ from
                            // the current adapter position if items are inserted or removed
                            // without a rebind.
                            onViewSelectClickListener.viewSelectClick(position);
                        }
                    }
                });
            } else {
                holder.ivProfile.setBorderColor(activity.getResources().getColor(R.color.colorgreen));
                holder.llPing.setVisibility(View.GONE);
                holder.tvMining.setText(activity.getResources().getString(R.string.mining));

            }
        }
    }

    @Override
    public int getItemCount() {
        return lstGemini.size();
    }

    /**
     * A static holder that only caches the name, status text, rounded profile image and ping
     * container views.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvNameSurname, tvMining;
        RoundedImageView ivProfile;
        LinearLayout llPing;
        View viewEarning_status_live, viewEarning_status_expired;

        public MyViewHolder(View view) {
            super(view);

            tvNameSurname = view.findViewById(R.id.tvNameSurname);
            tvMining = view.findViewById(R.id.tvMining);
            ivProfile = view.findViewById(R.id.ivProfile);
            llPing = view.findViewById(R.id.llPing);

        }
    }
}
