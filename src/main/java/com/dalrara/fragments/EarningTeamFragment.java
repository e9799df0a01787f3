/*
 * Shows the signed-in user's referral team in a vertical list and lets a tap on a row send a ping
 * notification to that member. onCreateView binds the views, attaches an empty adapter through
 * commonMethodVisibilty, then fetches the team only if the network check passes. On success the
 * shared lstEarningTeam list is refilled in place, and commonMethodVisibilty refreshes the same
 * adapter and switches between the list and the not-found message. Both requests open a progress
 * dialog that each of their callbacks closes before doing anything else.
 */
package com.dalrara.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrara.R;
import com.dalrara.activities.BaseActivity;
import com.dalrara.adapters.EarningTeamAdapter;
import com.dalrara.common.Interfaces;
import com.dalrara.common.Logger;
import com.dalrara.common.Preferences;
import com.dalrara.common.Utils;
import com.dalrara.models.CommonResponseModel;
import com.dalrara.models.earningTeamApi.EarningTeamResponseModel;
import com.dalrara.models.earningTeamApi.RefferalDataModel;
import com.dalrara.retrofitApi.GetDataService;
import com.dalrara.retrofitApi.RetrofitClientInstance;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EarningTeamFragment extends Fragment {

    Activity activity;
    RecyclerView rvEarningTeam;
    /**
     * The adapter is built on this exact list object, so it is cleared and refilled in place; if
     * the field were given a new list, the attached adapter would only be notified and would keep
     * showing the old one.
     */
    List<RefferalDataModel> lstEarningTeam = new ArrayList<>();
    EarningTeamAdapter adapter;
    TextView tvEarningTeamNotFound;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_earning_team, container, false);

        activity = getActivity();

        initToolbar(view);

        init(view);

        // Runs before the fetch so that an adapter is attached and the not-found message shows
        // while the list is still empty.
        commonMethodVisibilty();
        // When this check fails no request is made, so the screen stays in the empty state set
        // just above.
        boolean isConnected = Utils.isNetworkAvailable(activity, true, false);
        if (isConnected) {
            earningTeamAPI();
        }
        return view;
    }

    private void init(View view) {
        rvEarningTeam = view.findViewById(R.id.rvEarningTeam);
        tvEarningTeamNotFound = view.findViewById(R.id.tvEarningTeamNotFound);
        Utils.recyclerViewVerticalSet(activity, rvEarningTeam);

    }

    /**
     * Binds or refreshes the adapter and picks which view to show. On the first call no adapter
     * exists, so one is created with the row-tap listener; later calls find that same adapter
     * attached and only notify it. For example, 0 entries hide the list and show the message,
     * while 2 entries show the list.
     */
    private void commonMethodVisibilty() {

        if (lstEarningTeam == null) {
            lstEarningTeam = new ArrayList<>();
        }
        // The identity check also covers a RecyclerView that lost its adapter or holds another
        // one; in that case a new adapter is bound.
        if (adapter != null && rvEarningTeam.getAdapter() == adapter) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new EarningTeamAdapter(activity, lstEarningTeam);
            rvEarningTeam.setAdapter(adapter);
            adapter.setOnViewSelectClickListener(new Interfaces.OnViewSelectClickListener() {
                @Override
                public void viewSelectClick(int pos) {

                   // pos indexes the same list the adapter displays, so it resolves to the tapped
                   // row's member id.
                   inActiveUserPushNotificationAPI(lstEarningTeam.get(pos).getUserId());

                }
            });
        }
        if (lstEarningTeam.size() > 0) {
            rvEarningTeam.setVisibility(View.VISIBLE);
            tvEarningTeamNotFound.setVisibility(View.GONE);
        } else {
            rvEarningTeam.setVisibility(View.GONE);
            tvEarningTeamNotFound.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads the team through getHomeDetails, using the stored USERS_ID and the token_login value
     * to build the client. Only the team list from the response is used here.
     */
    private void earningTeamAPI() {
        Logger.e("userid", Preferences.getStringName("USERS_ID"));
        BaseActivity.ShowProgressDialog(activity, activity.getResources().getString(R.string.loading));
        RetrofitClientInstance.UserApiClient(Preferences.getStringName("token_login")).
                create(GetDataService.class).getHomeDetails(Preferences.getStringName("USERS_ID")).enqueue(new Callback<EarningTeamResponseModel>() {
                    @Override
                    public void onResponse(Call<EarningTeamResponseModel> call, Response<EarningTeamResponseModel> response) {
                        // Hiding first closes the dialog on every path, including a non-successful
                        // HTTP status, which shows nothing else.
                        BaseActivity.hideProgressDialog();
                        if (response.isSuccessful()) {
                            EarningTeamResponseModel mDataResponse = response.body();
                            if (mDataResponse != null) {
                                // A response code of "1" counts as success; for any other code the
                                // server message is shown only if it is not empty.
                                if (mDataResponse.getResponseCode().equals("1")) {
                                    Logger.e("success", mDataResponse.getResponseMsg());

                                    if (lstEarningTeam == null) {
                                        lstEarningTeam = new ArrayList<>();
                                    }
                                    // Clearing and adding, instead of assigning, keeps the list
                                    // instance the adapter holds.
                                    lstEarningTeam.clear();
                                    lstEarningTeam.addAll(mDataResponse.getRefData());

                                    Logger.e("lstEarningTeamsize", lstEarningTeam.size());

                                    commonMethodVisibilty();

                                } else {
                                    if (!mDataResponse.getResponseMsg().isEmpty()) {
                                        Utils.showAlert(activity, activity.getResources().getString(R.string.app_name), mDataResponse.getResponseMsg());
                                    }
                                }
                            } else {
                                // A successful status with no body is reported as a network error.
                                Utils.showAlert(activity, activity.getResources().getString(R.string.app_name), activity.getResources().getString(R.string.error_network));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<EarningTeamResponseModel> call, Throwable t) {
                        BaseActivity.hideProgressDialog();
                        // Any exception from showing the alert is caught so that the stack trace
                        // of the original failure is still printed.
                        try {
                            Utils.showAlert(activity, activity.getResources().getString(R.string.app_name), activity.getResources().getString(R.string.error_network));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        t.printStackTrace();
                    }
                });
    }

    /**
     * Asks the server to notify one team member, sending the current user's id and refUserId to
     * pingNoti. The server message is shown as an alert on success, and also on failure when it is
     * not empty.
     */
    private void inActiveUserPushNotificationAPI(String refUserId) {
        Logger.e("userid", Preferences.getStringName("USERS_ID"));
        BaseActivity.ShowProgressDialog(activity, activity.getResources().getString(R.string.loading));
        RetrofitClientInstance.UserApiClient(Preferences.getStringName("token_login")).
                create(GetDataService.class).pingNoti(Preferences.getStringName("USERS_ID"), refUserId).enqueue(new Callback<CommonResponseModel>() {
                    @Override
                    public void onResponse(Call<CommonResponseModel> call, Response<CommonResponseModel> response) {
                        BaseActivity.hideProgressDialog();
                        if (response.isSuccessful()) {
                            CommonResponseModel mDataResponse = response.body();
                            if (mDataResponse != null) {
                                if (mDataResponse.getResponseCode().equals("1")) {
                                    Logger.e("success", mDataResponse.getResponseMsg());

                                    // Success is reported with an alert, the same way as a
                                    // non-empty error message.
                                    Utils.showAlert(activity, activity.getResources().getString(R.string.app_name), mDataResponse.getResponseMsg());


                                } else {
                                    if (!mDataResponse.getResponseMsg().isEmpty()) {
                                        Utils.showAlert(activity, activity.getResources().getString(R.string.app_name), mDataResponse.getResponseMsg());
                                    }
                                }
                            } else {
                                Utils.showAlert(activity, activity.getResources().getString(R.string.app_name), activity.getResources().getString(R.string.error_network));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<CommonResponseModel> call, Throwable t) {
                        BaseActivity.hideProgressDialog();
                        try {
                            Utils.showAlert(activity, activity.getResources().getString(R.string.app_name), activity.getResources().getString(R.string.error_network));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        t.printStackTrace();
                    }
                });
    }


    /**
     * Sets the shared toolbar title to the earning-team string.
     */
    private void initToolbar(View view) {
        TextView tvTitle = view.findViewById(R.id.tvCommonTitle);
        tvTitle.setText(activity.getResources().getString(R.string.earning_team));
    }
}
