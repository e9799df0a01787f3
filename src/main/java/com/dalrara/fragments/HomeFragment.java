/*
 * Drives the home screen: balance, earning rate, active and total referral counts, a short team
 * preview, and a 24-hour mining countdown. onCreateView binds the views, attaches an empty adapter
 * and requests home details; the response fills the counters, perHourMining and totalProgress,
 * then refreshes the preview. Tapping the mining icon calls turnOnMining; on success it stores
 * START_TIME and starts a CountDownTimer that moves the seek bar forward once per second. onStart
 * rebuilds the remaining time from START_TIME and restarts the timer, and onStop cancels it, so
 * the countdown carries on across leaving and returning to the screen.
 */
package com.dalrara.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalrara.R;
import com.dalrara.activities.BaseActivity;
import com.dalrara.adapters.TeamAdapter;
import com.dalrara.common.Interfaces;
import com.dalrara.common.Logger;
import com.dalrara.common.Preferences;
import com.dalrara.common.Utils;
import com.dalrara.models.CommonResponseModel;
import com.dalrara.models.earningTeamApi.EarningTeamResponseModel;
import com.dalrara.models.earningTeamApi.RefferalDataModel;
import com.dalrara.retrofitApi.GetDataService;
import com.dalrara.retrofitApi.RetrofitClientInstance;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends Fragment implements View.OnClickListener {

    Activity activity;
    RecyclerView rvEarningTeam;
    TeamAdapter mAdapter;
    List<RefferalDataModel> lstEarningTeam = new ArrayList<>();
    LinearLayout llactiveUser, llEarningTeam;
    ImageView ivMore, ivMining;
    TextView tvTime, tvEarningTeamNotFound, tvTotalBalance, tvEarningRate, tvActiveUser, tvTotalUser;
    SeekBar seekBar;
    CardView cardDetails;
    /**
     * Elapsed mining seconds, held as text: the server sets it, and each timer tick parses it,
     * adds one and writes it back. While it is empty the parse fails and the bar does not move.
     */
    String totalProgress = "";
    /**
     * Per-hour figure shown in tvEarningRate; it stays empty until a response supplies a value.
     */
    String perHourMining = "";
    double totalBalance = 0;
    /**
     * Holds the most recent countdown so that onStop can cancel it.
     */
    CountDownTimer timer;

    /**
     * Static, so one listener is shared by every instance of this fragment and stays in place
     * until it is replaced. The more icon and the details card both forward to it.
     */
    public static Interfaces.OnStartClickListener OnStartClickListener;

    public static void setOnStartClickListener(Interfaces.OnStartClickListener onStartClickListener) {
        OnStartClickListener = onStartClickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        activity = getActivity();
        initToolbar(view);

        init(view);
        commonMethodVisibility();
        // earningTeamAPI runs its own network check, so nothing is requested when offline.
        earningTeamAPI();

        return view;
    }

    private void init(View view) {
        rvEarningTeam = view.findViewById(R.id.rvEarningTeam);
        ivMore = view.findViewById(R.id.ivMore);
        ivMining = view.findViewById(R.id.ivMining);
        tvTime = view.findViewById(R.id.tvTime);
        tvActiveUser = view.findViewById(R.id.tvActiveUser);
        tvTotalUser = view.findViewById(R.id.tvTotalUser);
        tvEarningTeamNotFound = view.findViewById(R.id.tvEarningTeamNotFound);

        tvTotalBalance = view.findViewById(R.id.tvTotalBalance);
        tvEarningRate = view.findViewById(R.id.tvEarningRate);
        llactiveUser = view.findViewById(R.id.llactiveUser);
        llEarningTeam = view.findViewById(R.id.llEarningTeam);
        seekBar = view.findViewById(R.id.seekBar);
        cardDetails = view.findViewById(R.id.cardDetails);
        Utils.recyclerViewHorizontalSet(activity, rvEarningTeam);

        seekBar.setEnabled(false);
        // Starts with the icon drawn statically until a session is found or started.
        miningclick(false);

        // The maximum is in seconds: 24 h gives 86,400, so a progress counted in seconds fills the
        // bar over one full session.
        seekBar.setMax((int) TimeUnit.HOURS.toSeconds(24));

        ivMore.setOnClickListener(this);
        cardDetails.setOnClickListener(this);
        ivMining.setOnClickListener(this);


    }

    /**
     * Fetches the home details and team with the stored user id and token, copies the non-empty
     * summary fields into views and state, trims the team to a preview, then refreshes the list.
     */
    private void earningTeamAPI() {
        boolean isConnected = Utils.isNetworkAvailable(activity, true, false);
        if (isConnected) {
            Logger.e("userid", Preferences.getStringName("USERS_ID"));
            BaseActivity.ShowProgressDialog(activity, activity.getResources().getString(R.string.loading));
            RetrofitClientInstance.UserApiClient(Preferences.getStringName("token_login")).
                    create(GetDataService.class).getHomeDetails(Preferences.getStringName("USERS_ID")).enqueue(new Callback<EarningTeamResponseModel>() {
                        @Override
                        public void onResponse(Call<EarningTeamResponseModel> call, Response<EarningTeamResponseModel> response) {
                            // Hiding first closes the dialog on every path, including a
                            // non-successful HTTP status, which shows nothing else.
                            BaseActivity.hideProgressDialog();
                            if (response.isSuccessful()) {
                                EarningTeamResponseModel mDataResponse = response.body();
                                if (mDataResponse != null) {
                                    if (mDataResponse.getResponseCode().equals("1")) {
                                        Logger.e("success", mDataResponse.getResponseMsg());

                                        // The list is emptied before anything is added, so
                                        // repeated fetches never stack entries.
                                        if (lstEarningTeam == null) {
                                            lstEarningTeam = new ArrayList<>();
                                        }
                                        lstEarningTeam.clear();

                                        // Each field is applied only when it is non-null and
                                        // non-empty, so an earlier value or the layout's default
                                        // stays in place otherwise.
                                        if (mDataResponse.getPer_hour_mining() != null && !mDataResponse.getPer_hour_mining().isEmpty()) {
                                            perHourMining = mDataResponse.getPer_hour_mining();
                                        }

                                        if (mDataResponse.getTotal_sec() != null && !mDataResponse.getTotal_sec().isEmpty()) {
                                            totalProgress = mDataResponse.getTotal_sec();
                                        }

                                        if (mDataResponse.getTotalAmount() != null && !mDataResponse.getTotalAmount().isEmpty()) {
                                            tvTotalBalance.setText(mDataResponse.getTotalAmount());
                                        }

                                        if (mDataResponse.getRefUserCount() != null && !mDataResponse.getRefUserCount().isEmpty()) {
                                            tvActiveUser.setText(mDataResponse.getRefUserCount());
                                        }

                                        if (mDataResponse.getRefTotalUserCount() != null && !mDataResponse.getRefTotalUserCount().isEmpty()) {
                                            tvTotalUser.setText(mDataResponse.getRefTotalUserCount());
                                        }

                                        // Only a preview of the team is shown on the home screen
                                        if (mDataResponse.getRefData().size() > 4) {
                                            // With 6 members, indexes 0 to 2 are copied; with 4 or
                                            // fewer, the whole list is copied, so a team of 4
                                            // appears in full.
                                            for (int i = 0; i < 3; i++) {
                                                lstEarningTeam.add(mDataResponse.getRefData().get(i));
                                            }

                                        } else {

                                            lstEarningTeam.addAll(mDataResponse.getRefData());

                                        }

                                        Logger.e("lstEarningTeamsize", lstEarningTeam.size());

                                        // Rebinding here also rewrites the rate text with the
                                        // perHourMining value just set.
                                        commonMethodVisibility();

                                    } else {

                                        if (!mDataResponse.getResponseMsg().isEmpty()) {
                                            Utils.showAlert(activity, activity.getResources().getString(R.string.app_name), mDataResponse.getResponseMsg());
                                        }
                                    }
                                } else {
                                    // A successful status with no body is reported as a network
                                    // error.
                                    Utils.showAlert(activity, activity.getResources().getString(R.string.app_name), activity.getResources().getString(R.string.error_network));
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<EarningTeamResponseModel> call, Throwable t) {
                            BaseActivity.hideProgressDialog();
                            // Any exception from showing the alert is caught so that the stack
                            // trace of the original failure is still printed.
                            try {
                                Utils.showAlert(activity, activity.getResources().getString(R.string.app_name), activity.getResources().getString(R.string.error_network));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            t.printStackTrace();
                        }
                    });
        }
    }


    /**
     * Sets the home title and reveals the how-to icon, whose tap builds a fresh dialog each time.
     */
    private void initToolbar(View view) {
        TextView tvTitle = view.findViewById(R.id.tvCommonTitle);
        ImageView ivHowTo = view.findViewById(R.id.ivHowTo);
        tvTitle.setText(activity.getResources().getString(R.string.home));
        ivHowTo.setVisibility(View.VISIBLE);
        ivHowTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Back and outside taps do not dismiss this dialog, so ivClose is the only way to
                // close it.
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.dialog_how_to);
                if (dialog.getWindow() != null) {
                    // A transparent window background lets only the layout's own drawing show
                    // around its content.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                ImageView ivClose = dialog.findViewById(R.id.ivClose);
                ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The more icon and the details card run the same path: both call the shared start
            // listener if one is set.
            case R.id.ivMore:

                if (OnStartClickListener != null) {
                    OnStartClickListener.startSelectClick();
                }
                break;

            case R.id.ivMining:
                // Sends the current local date-time string and the time zone with the mining
                // request.
                turnOnMiningAPI(Utils.CurrentDateTime_yyyy_MM_dd_HH_mm_ss(), Utils.CurrentTimeZone());
                break;

            case R.id.cardDetails:
                if (OnStartClickListener != null) {
                    OnStartClickListener.startSelectClick();
                }
                break;
        }
    }


    /**
     * Asks the server to start a mining session. On success it saves the start time, seeds the bar
     * from the server's elapsed seconds and runs a full 24-hour countdown.
     */
    private void turnOnMiningAPI(String totalClockTime, String timezone) {
        boolean isConnected = Utils.isNetworkAvailable(activity, false, false);
        if (isConnected) {
            Logger.e("userid", Preferences.getStringName("USERS_ID"));
            Logger.e("timezoneId", timezone);
            BaseActivity.ShowProgressDialog(activity, activity.getResources().getString(R.string.loading));
            RetrofitClientInstance.UserApiClient(Preferences.getStringName("token_login")).
                    create(GetDataService.class).turnOnMining(Preferences.getStringName("USERS_ID"), totalClockTime, timezone).enqueue(new Callback<CommonResponseModel>() {
                        @Override
                        public void onResponse(Call<CommonResponseModel> call, Response<CommonResponseModel> response) {
                            BaseActivity.hideProgressDialog();
                            if (response.isSuccessful()) {
                                CommonResponseModel mDataResponse = response.body();
                                if (mDataResponse != null) {
                                    if (mDataResponse.getResponseCode().equals("1")) {
                                        Logger.e("success", mDataResponse.getResponseMsg());

                                        Utils.ShowToastNormal(activity, mDataResponse.getResponseMsg());
                                        miningclick(true);
                                        // onStart parses this value with the yyyy-MM-dd HH:mm:ss
                                        // pattern; if it cannot be parsed, no countdown resumes.
                                        Preferences.SetStringName("START_TIME", Utils.CurrentDateTime_yyyy_MM_dd_HH_mm_ss());

                                        try {
                                            // An empty or non-numeric totalProgress throws here;
                                            // the exception is caught and the bar keeps its
                                            // current position.
                                            seekBar.setProgress(Integer.parseInt(totalProgress));

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        // 24 h is 86,400,000 ms, which fits in an int.
                                        startTimerDown((int) TimeUnit.HOURS.toMillis(24));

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
    }

    /**
     * Binds the team adapter on the first call and only notifies it afterwards, refreshes the rate
     * text, and toggles the more icon and the empty-state views by list size.
     */
    private void commonMethodVisibility() {

        if (lstEarningTeam == null) {
            lstEarningTeam = new ArrayList<>();
        }

        if (mAdapter != null && rvEarningTeam.getAdapter() == mAdapter) {
            mAdapter.notifyDataSetChanged();
        } else {


            mAdapter = new TeamAdapter(activity, lstEarningTeam);
            rvEarningTeam.setAdapter(mAdapter);
        }

        // Before any response perHourMining is empty, so the text reads "+  GCN".
        tvEarningRate.setText("+ " + perHourMining + " GCN");
        Logger.e("commonmethodvisibility", lstEarningTeam.size());

        // The more icon appears only when the list holds exactly three entries. That happens when
        // the server sent more than four (trimmed to three) and also when it sent exactly three.
        if (lstEarningTeam.size() == 3) {
            ivMore.setVisibility(View.VISIBLE);
        } else {
            ivMore.setVisibility(View.GONE);
        }

        if (lstEarningTeam.size() > 0) {
            llEarningTeam.setVisibility(View.VISIBLE);
            tvEarningTeamNotFound.setVisibility(View.GONE);
        } else {
            llEarningTeam.setVisibility(View.GONE);

            tvEarningTeamNotFound.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both branches show ic_minig: true loads it through Glide, false sets it directly on the
     * view.
     */
    private void miningclick(boolean type) {
        if (type) {
            Glide.with(activity).load(R.drawable.ic_minig).into(ivMining);
        } else {
            ivMining.setImageResource(R.drawable.ic_minig);
        }
    }

    /**
     * time is in milliseconds, and onTick fires about every 1000 ms until it runs out. Each call
     * stores the new timer in the timer field.
     */
    private void startTimerDown(int time) {

        timer = new CountDownTimer(time, 1000) {
            public void onTick(long millisUntilFinished) {

                Logger.e("millis", millisUntilFinished);

                // Worked example: 3,725,000 ms gives 1 h; 62 min minus 60 gives 2 min; 3,725 s
                // minus 3,720 gives 5 s; the result is "01:02:05".
                String hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished),

                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),

                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));

                tvTime.setText(hms);
                // The icon stays disabled while ticks arrive, so a running session cannot be
                // started again.
                ivMining.setEnabled(false);

                try {

                    // One second is added per tick, so the bar advances in step with the clock,
                    // starting from the server's count.
                    int totalsecond = Integer.parseInt(totalProgress) + 1;

                    Logger.e("totalsecond", totalsecond);

                    seekBar.setProgress(totalsecond);
                    totalProgress = String.valueOf(totalsecond);

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }


            }

            // Resets the display, re-enables the icon and clears START_TIME, so onStart will not
            // resume a finished session.
            public void onFinish() {
                tvTime.setText("00:00:00");
                miningclick(false);
                ivMining.setEnabled(true);

                Preferences.SetStringName("START_TIME", "");
            }
        }.start();


    }


    /**
     * Resumes a session from the saved START_TIME. Formatting and re-parsing the current time
     * drops milliseconds, so both dates share whole-second precision.
     */
    @Override
    public void onStart() {
        super.onStart();

        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String strDate = df.format(c.getTime());

        Logger.e("strDate", strDate);

        Date date_current = null;

        try {
            date_current = df.parse(strDate);
            Logger.e("date_current", date_current);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Date date_time = null;

        try {
           // An empty START_TIME makes this parse throw, so date_time stays null; the subtraction
           // below then throws into the outer catch and no timer starts.
           date_time = df.parse(Preferences.getStringName("START_TIME"));
            Logger.e("date_diff", date_time);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Resume the countdown for whatever is left of the 24-hour mining session
        try {

            // Milliseconds since the session started.
            long difference = date_current.getTime() - date_time.getTime();
            Logger.e("difference", difference);

            // Worked example: a start 10 h ago gives 36,000,000 ms, and 86,400,000 − 36,000,000 =
            // 50,400,000 ms, i.e. 14:00:00 remaining.
            long totalTime = TimeUnit.HOURS.toMillis(24) - difference;

            // These three values are used only in the log line below.
            long elapsedSeconds = totalTime / 1000 % 60;
            long elapsedMinutes = totalTime / (60 * 1000) % 60;
            long elapsedHours = totalTime / (60 * 60 * 1000) % 24;

            if (totalTime > 0) {

                Logger.e("TIME", elapsedHours + ":" + elapsedMinutes + ":" + elapsedSeconds);
                Logger.e("long_hours", String.valueOf(totalTime));

                miningclick(true);
                // The cast is within int range because totalTime is at most 86,400,000 here.
                startTimerDown((int) totalTime);


            } else {
                // The session has already run out, so the icon returns to idle and START_TIME is
                // cleared.
                miningclick(false);
                ivMining.setEnabled(true);
                Preferences.SetStringName("START_TIME", "");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onStop() {
        super.onStop();
        // onStart starts the countdown again from START_TIME
        if (timer != null) {
            timer.cancel();
        }
    }
}
