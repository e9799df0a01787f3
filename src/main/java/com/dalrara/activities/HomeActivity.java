/*
 * Main screen with three tabs, Home, Earning team and News, that share one fragment container.
 * Each tab tap, and the start callback from Home, goes through showTab, which marks that tab
 * selected and swaps in a newly created fragment.
 */
package com.dalrara.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalrara.R;
import com.dalrara.common.Interfaces;
import com.dalrara.fragments.EarningTeamFragment;
import com.dalrara.fragments.HomeFragment;
import com.dalrara.fragments.NewsFragment;

public class HomeActivity extends BaseActivity implements View.OnClickListener {
    Activity activity;

    TextView tvTabHome, tvTabEarningTeam, tvTabNews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        activity = HomeActivity.this;
        setLightStatusBar();

        init();
    }

    private void init() {
        tvTabHome = findViewById(R.id.tvTabHome);
        tvTabEarningTeam = findViewById(R.id.tvTabEarningTeam);
        tvTabNews = findViewById(R.id.tvTabNews);

        //click
        tvTabHome.setOnClickListener(this);
        tvTabEarningTeam.setOnClickListener(this);
        tvTabNews.setOnClickListener(this);

        // "more" and the details card on Home open the whole earning team
        HomeFragment.setOnStartClickListener(new Interfaces.OnStartClickListener() {
            @Override
            public void startSelectClick() {
                showTab(tvTabEarningTeam, new EarningTeamFragment());
            }
        });

        // Home is the tab shown on launch.
        showTab(tvTabHome, new HomeFragment());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvTabHome:
                showTab(tvTabHome, new HomeFragment());
                break;
            case R.id.tvTabEarningTeam:
                showTab(tvTabEarningTeam, new EarningTeamFragment());
                break;
            case R.id.tvTabNews:
                showTab(tvTabNews, new NewsFragment());
                break;
        }
    }

    private void showTab(TextView tab, Fragment fragment) {
        // Exactly one of the three tabs ends up selected: the one passed in.
        tvTabHome.setSelected(tab == tvTabHome);
        tvTabEarningTeam.setSelected(tab == tvTabEarningTeam);
        tvTabNews.setSelected(tab == tvTabNews);

        // replace removes whatever fragment is in the container, and a fresh instance is passed on
        // every tap, so a tab's fragment starts anew each time it is shown.
        getSupportFragmentManager().beginTransaction().replace(R.id.flContainer, fragment).commit();
    }
}
