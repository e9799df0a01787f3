/*
 * Shows one news item passed in the launching Intent as a Serializable under "newsdata". The image
 * loads through the application-wide image loader, and the title, description and date fill the
 * text views. Without the extra, the views keep their layout defaults. The toolbar back icon
 * routes through onBackPressed.
 */
package com.dalrara.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrara.GeminiApplicationClass;
import com.dalrara.R;
import com.dalrara.common.Utils;
import com.dalrara.models.newsApi.NewsDataModel;

public class NewsDetailsActivity extends BaseActivity implements View.OnClickListener {

    Activity activity;
    GeminiApplicationClass applicationClass;

    TextView tvTitle, tvDate, tvDescription;
    ImageView ivNews;

    NewsDataModel newsDataModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_details);

        activity = NewsDetailsActivity.this;

        init();
    }

    private void init() {
        initToolbar();

        tvTitle = findViewById(R.id.tvTitle);
        tvDate = findViewById(R.id.tvDate);
        tvDescription = findViewById(R.id.tvDescription);
        ivNews = findViewById(R.id.ivNews);

        // The cast holds only when the app's application class is GeminiApplicationClass, which
        // supplies the shared image loader and its display options.
        applicationClass = (GeminiApplicationClass) activity.getApplicationContext();

        Intent intent = getIntent();
        if (intent.hasExtra("newsdata")) {
            newsDataModel = (NewsDataModel) intent.getSerializableExtra("newsdata");
        }

        if (newsDataModel != null) {
            applicationClass.getmImageLoader().displayImage(
                    newsDataModel.getImage(),
                    ivNews,
                    applicationClass.getDisplayImageOptionForBackground());

            tvTitle.setText(newsDataModel.getTitle());
            tvDescription.setText(newsDataModel.getDescription());
            // Reparses the date from yyyy-MM-dd and shows it as MMM dd yyyy, the same conversion
            // NewsAdapter uses for list rows.
            tvDate.setText(Utils.StringToTimeFormat(newsDataModel.getDate(), "yyyy-MM-dd", "MMM dd yyyy"));
        }
    }

    /**
     * Fills the shared toolbar views: sets the title text from the news_details string and makes
     * the back icon visible and clickable.
     */
    private void initToolbar() {
        ImageView ivBack = findViewById(R.id.ivBackAction);
        TextView tvTitle = findViewById(R.id.tvCommonTitle);
        tvTitle.setText(activity.getResources().getString(R.string.news_details));

        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
