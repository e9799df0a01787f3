/*
 * News tab: each time its view is created, it wires up the list and shows the empty state. When
 * the network is up, it fetches news with the saved token under a progress dialog. A code "1"
 * reply replaces the list's contents and redraws, other codes show the server's non-empty message,
 * and a null body or a failure shows the generic network error. Tapping a row opens the details
 * screen with that item.
 */
package com.dalrara.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrara.R;
import com.dalrara.activities.BaseActivity;
import com.dalrara.activities.NewsDetailsActivity;
import com.dalrara.adapters.NewsAdapter;
import com.dalrara.common.Interfaces;
import com.dalrara.common.Preferences;
import com.dalrara.common.Utils;
import com.dalrara.models.newsApi.NewsDataModel;
import com.dalrara.models.newsApi.NewsResponseModel;
import com.dalrara.retrofitApi.GetDataService;
import com.dalrara.retrofitApi.RetrofitClientInstance;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsFragment extends Fragment {

    Activity activity;
    RecyclerView rvNews;
    /**
     * Cleared and refilled in place, never reassigned, after the adapter is built from it.
     */
    List<NewsDataModel> lstNews = new ArrayList<>();
    NewsAdapter adapter;
    TextView tvNewsNotFound;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, container, false);

        activity = getActivity();

        initToolbar(view);

        init(view);

        // Runs before the call, so the not-found text shows until news arrives, and stays if the
        // call fails.
        commonMethodVisibilty();
        // With no network there is no fetch, and the list stays empty.
        boolean isConnected = Utils.isNetworkAvailable(activity, true, false);
        if (isConnected) {
            newsAPI();
        }
        return view;
    }

    private void init(View view) {
        rvNews = view.findViewById(R.id.rvNews);
        tvNewsNotFound = view.findViewById(R.id.tvNewsNotFound);
        Utils.recyclerViewVerticalSet(activity, rvNews);
    }

    private void commonMethodVisibilty() {
        // The adapter field outlives a recreated view, but rvNews is new each time. So a new
        // adapter is built whenever this RecyclerView does not hold the current one; otherwise
        // only a redraw is needed.
        if (adapter != null && rvNews.getAdapter() == adapter) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new NewsAdapter(activity, lstNews);
            rvNews.setAdapter(adapter);
            adapter.setOnViewSelectClickListener(new Interfaces.OnViewSelectClickListener() {
                @Override
                public void viewSelectClick(int pos) {
                    // The tapped item goes to NewsDetailsActivity as a Serializable extra under
                    // "newsdata".
                    startActivity(new Intent(activity, NewsDetailsActivity.class).putExtra("newsdata", lstNews.get(pos)));
                }
            });
        }
        // An empty list, including one left by a reply with null data, hides the list and shows
        // the not-found text.
        if (lstNews.size() > 0) {
            rvNews.setVisibility(View.VISIBLE);
            tvNewsNotFound.setVisibility(View.GONE);
        } else {
            rvNews.setVisibility(View.GONE);
            tvNewsNotFound.setVisibility(View.VISIBLE);
        }
    }

    private void newsAPI() {
        BaseActivity.ShowProgressDialog(activity, activity.getResources().getString(R.string.loading));
        RetrofitClientInstance.UserApiClient(Preferences.getStringName("token_login")).
                create(GetDataService.class).getNews().enqueue(new Callback<NewsResponseModel>() {
                    @Override
                    public void onResponse(Call<NewsResponseModel> call, Response<NewsResponseModel> response) {
                        BaseActivity.hideProgressDialog();
                        if (response.isSuccessful()) {
                            NewsResponseModel mDataResponse = response.body();
                            if (mDataResponse != null) {
                                if (mDataResponse.getResponseCode().equals("1")) {
                                    // Cleared before adding, so a reload replaces the old items
                                    // rather than appending to them.
                                    lstNews.clear();
                                    if (mDataResponse.getData() != null) {
                                        lstNews.addAll(mDataResponse.getData());
                                    }
                                    commonMethodVisibilty();
                                } else {
                                    // An empty message shows no alert and leaves the current list
                                    // as it is.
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
                    public void onFailure(Call<NewsResponseModel> call, Throwable t) {
                        BaseActivity.hideProgressDialog();
                        // Exceptions from building or showing the alert are caught and printed, so
                        // the callback finishes normally.
                        try {
                            Utils.showAlert(activity, activity.getResources().getString(R.string.app_name), activity.getResources().getString(R.string.error_network));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        t.printStackTrace();
                    }
                });
    }

    private void initToolbar(View view) {
        TextView tvTitle = view.findViewById(R.id.tvCommonTitle);
        // Sets the shared toolbar title to the news string.
        tvTitle.setText(activity.getResources().getString(R.string.news));
    }
}
