/*
 * Checks the news tab of home and the news details screen. openNews gives the news reply, opens
 * home with an empty team, switches to the tab and waits for the reply. item builds one news entry
 * whose image is served by the test server. Dates stored as yyyy-MM-dd must show as MMM dd yyyy.
 * The details screen must load the real image, not its placeholder.
 */
package com.dalrara;

import static com.dalrara.HomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrara.activities.HomeActivity;
import com.dalrara.activities.NewsDetailsActivity;
import com.dalrara.adapters.NewsAdapter;
import com.dalrara.models.newsApi.NewsDataModel;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

public class NewsTest extends AppTestCase {

    /**
     * Builds one news entry as JSON. The description is derived from the title, and the image
     * points at /images/news.png through the url helper.
     */
    static String item(String title, String date) {
        return "{\"title\":\"" + title + "\",\"description\":\"About " + title + ".\",\"date\":\"" + date
                + "\",\"image\":\"" + url("/images/news.png") + "\"}";
    }

    private static HomeActivity openNews(String news) throws Exception {
        answer("getNews", news);
        HomeActivity activity = HomeTest.openHome(HomeTest.details());
        activity.findViewById(R.id.tvTabNews).performClick();
        // idle runs the fragment switch so the tab's request is sent before awaitAnswer waits for
        // the reply.
        shadowOf(Looper.getMainLooper()).idle();
        awaitAnswer();
        return activity;
    }

    @Test
    public void newsTabListsTheNewsAndOpensOne() throws Exception {
        HomeActivity activity = openNews("{\"ResponseCode\":\"1\",\"ResponseMsg\":\"News\",\"data\":["
                + item("Ping your team", "2026-12-10") + "," + item("Launch", "2026-10-01") + "]}");
        RecyclerView rvNews = activity.findViewById(R.id.rvNews);
        assertEquals(2, rvNews.getAdapter().getItemCount());
        View first = rvNews.getChildAt(0);
        assertEquals("Ping your team", text(first, R.id.tvTitle));
        // 2026-12-10 is shown as Dec 10 2026.
        assertEquals("Dec 10 2026", text(first, R.id.tvDate));

        new NewsAdapter(activity, new ArrayList<>()).setOnViewSelectClickListener(null); // another screen's list keeps its own listener
        // Tapping a row opens the details screen and passes the tapped item as the serializable
        // extra newsdata.
        first.performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("Ping your team", ((NewsDataModel) details.getSerializableExtra("newsdata")).getTitle());
    }

    @Test
    public void noNewsSaysSo() throws Exception {
        // A reply with no data array hides the list and shows the not-found text.
        HomeActivity activity = openNews("{\"ResponseCode\":\"1\",\"ResponseMsg\":\"News\"}");
        assertEquals(View.GONE, activity.findViewById(R.id.rvNews).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvNewsNotFound).getVisibility());
    }

    @Test
    public void detailsShowTheItemAndItsImageAndGoBack() throws Exception {
        // The details screen reads its item only from the newsdata extra, so the test builds the
        // item from JSON and starts the screen directly.
        NewsDataModel news = new Gson().fromJson(item("Ping your team", "2026-12-10"), NewsDataModel.class);
        NewsDetailsActivity activity = Robolectric.buildActivity(NewsDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewsDetailsActivity.class).putExtra("newsdata", news)).setup().get();
        View screen = activity.getWindow().getDecorView();
        assertEquals("News details", text(screen, R.id.tvCommonTitle));
        assertEquals("Ping your team", text(screen, R.id.tvTitle));
        assertEquals("Dec 10 2026", text(screen, R.id.tvDate));
        assertEquals("About Ping your team.", text(screen, R.id.tvDescription));

        ImageView ivNews = activity.findViewById(R.id.ivNews);
        // The image loads off the main thread. The loop polls up to 250 times at 20 ms, about 5
        // seconds, idling the looper each time, until the drawable is the 160-pixel-wide stub.
        for (int i = 0; i < 250 && ivNews.getDrawable().getIntrinsicWidth() != 160; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(160, ivNews.getDrawable().getIntrinsicWidth()); // stubs/news.png, not the placeholder

        // The back icon finishes the screen.
        activity.findViewById(R.id.ivBackAction).performClick();
        assertTrue(activity.isFinishing());
    }
}
