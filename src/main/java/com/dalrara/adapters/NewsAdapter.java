/*
 * Shows news items in row_news rows with the title, the reformatted date and an image from the
 * application's shared loader. The whole row is clickable. The inner holder reads the adapter's
 * listener field and reports getAdapterPosition() on tap, so the position reflects the current
 * layout rather than the one at bind time.
 */
package com.dalrara.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrara.GeminiApplicationClass;
import com.dalrara.R;
import com.dalrara.common.Interfaces;
import com.dalrara.common.Utils;
import com.dalrara.models.newsApi.NewsDataModel;

import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.MyViewHolder> {

    Activity activity;
    private List<NewsDataModel> lstGemini;
    GeminiApplicationClass applicationClass;

    /**
     * Public, and also settable through setOnViewSelectClickListener; while it is null, taps are
     * ignored.
     */
    public Interfaces.OnViewSelectClickListener onViewSelectClickListener;

    public void setOnViewSelectClickListener(Interfaces.OnViewSelectClickListener listener) {
        this.onViewSelectClickListener = listener;
    }

    public NewsAdapter(Activity activity, List<NewsDataModel> history) {
        this.lstGemini = history;
        this.activity = activity;

        applicationClass = (GeminiApplicationClass) activity.getApplicationContext();
    }

    @NonNull
    @Override
    public NewsAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_news, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final NewsAdapter.MyViewHolder holder, final int position) {
        NewsDataModel newsDataModel = lstGemini.get(position);

        if (newsDataModel != null) {

            holder.tvTitle.setText(newsDataModel.getTitle());
            // Same yyyy-MM-dd to MMM dd yyyy conversion as NewsDetailsActivity, so list and detail
            // show identical date text.
            holder.tvDate.setText(Utils.StringToTimeFormat(newsDataModel.getDate(), "yyyy-MM-dd", "MMM dd yyyy"));

            // Requested on every bind, so a recycled ImageView is pointed at the new item's image
            // with the background display options.
            applicationClass.getmImageLoader().displayImage(
                    newsDataModel.getImage(),
                    holder.ivNews,
                    applicationClass.getDisplayImageOptionForBackground());

        }
    }

    @Override
    public int getItemCount() {
        return lstGemini.size();
    }

    /**
     * Non-static so the click listener can reach the enclosing adapter's
     * onViewSelectClickListener; each holder keeps a reference to its adapter.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvDate;
        ImageView ivNews;

        public MyViewHolder(View view) {
            super(view);

            tvTitle = view.findViewById(R.id.tvTitle);
            tvDate = view.findViewById(R.id.tvDate);
            ivNews = view.findViewById(R.id.ivNews);

            // Attached once per holder at creation rather than per bind, which is why the position
            // is read at tap time. getAdapterPosition() can return RecyclerView.NO_POSITION (-1)
            // while a row is being removed.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onViewSelectClickListener != null)
                        onViewSelectClickListener.viewSelectClick(getAdapterPosition());

                }
            });
        }
    }
}
