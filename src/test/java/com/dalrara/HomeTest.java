/*
 * Drives the home screen against canned server replies. Each test stores user id 7, gives the
 * getHomeDetails reply built by details, starts HomeActivity and waits for that reply before it
 * checks the screen. The checks cover the balance figures, the team preview, the mining countdown
 * kept in the START_TIME preference, and the full team list with its ping call. Requests are read
 * back with sent in the order they were made, so some tests read and drop earlier ones first. The
 * news tests reuse openHome, details and text from this class.
 */
package com.dalrara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrara.activities.HomeActivity;
import com.dalrara.common.Preferences;
import com.dalrara.fragments.EarningTeamFragment;
import com.dalrara.view.RoundedImageView.RoundedImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.TimeZone;

public class HomeTest extends AppTestCase {

    /**
     * Builds a getHomeDetails reply with one ref_data member per argument. The first character of
     * each argument is the isActive flag and the rest is the first name; user ids count up from 2
     * and every surname is Lee. For example details("1Bob", "0Cy") gives Bob as user_id 2 and
     * active, and Cy as user_id 3 and inactive, which is why the ping test expects user_id=3. The
     * figures after the list are fixed, so every home test sees balance 12.50 and rate 0.30.
     */
    static String details(String... team) {
        StringBuilder refData = new StringBuilder();
        for (int i = 0; i < team.length; i++) {
            // The comma goes before every entry but the first, so calling with no arguments yields
            // an empty array, which is the no-team case.
            refData.append(i == 0 ? "" : ",").append("{\"user_id\":\"").append(i + 2).append("\",\"fname\":\"")
                    .append(team[i].substring(1)).append("\",\"lname\":\"Lee\",\"isActive\":\"").append(team[i].charAt(0)).append("\"}");
        }
        return "{\"ResponseCode\":\"1\",\"ResponseMsg\":\"ok\",\"ref_data\":[" + refData + "],\"per_hour_mining\":\"0.30\","
                + "\"total_sec\":\"3600\",\"total_amount\":\"12.50\",\"ref_user_count\":\"1\",\"ref_total_user_count\":\"2\"}";
    }

    /**
     * The reply is given before the activity starts because starting it already sends the details
     * request. awaitAnswer lets that reply be applied before the caller reads any view.
     */
    static HomeActivity openHome(String details) throws Exception {
        Preferences.SetStringName("USERS_ID", "7");
        answer("getHomeDetails", details);
        HomeActivity activity = Robolectric.setupActivity(HomeActivity.class);
        awaitAnswer();
        return activity;
    }

    /**
     * Reads the text of a TextView found by id under the given root; the cast fails if the id
     * belongs to another kind of view.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsTheFiguresTheTeamAndHowTo() throws Exception {
        HomeActivity activity = openHome(details("1Bob", "0Cy"));
        // The details request carries only the user id that openHome stored.
        assertEquals("user_id=7", sent().getBody().readUtf8());
        assertEquals("12.50", text(activity.getWindow().getDecorView(), R.id.tvTotalBalance));
        // The rate is the per_hour_mining value with a leading plus and the GCN unit.
        assertEquals("+ 0.30 GCN", text(activity.getWindow().getDecorView(), R.id.tvEarningRate));
        // 1 and 2 come from ref_user_count and ref_total_user_count, not from counting the members
        // in ref_data.
        assertEquals("1", text(activity.getWindow().getDecorView(), R.id.tvActiveUser));
        assertEquals("2", text(activity.getWindow().getDecorView(), R.id.tvTotalUser));
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rvEarningTeam)).getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.tvEarningTeamNotFound).getVisibility());

        // The how-to dialog opens from its icon and closes through its own close icon.
        activity.findViewById(R.id.ivHowTo).performClick();
        Dialog howTo = ShadowDialog.getLatestDialog();
        assertTrue(howTo.isShowing());
        howTo.findViewById(R.id.ivClose).performClick();
        assertFalse(howTo.isShowing());
    }

    @Test
    public void homePreviewsThreeOfALargeTeamOrSaysThereIsNone() throws Exception {
        // With five members the home preview stops at three and shows the more icon for the rest.
        HomeActivity activity = openHome(details("1A", "0B", "0C", "1D", "0E"));
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.rvEarningTeam)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivMore).getVisibility());

        // An empty ref_data hides the team block and shows the not-found text instead.
        activity = openHome(details());
        assertEquals(View.GONE, activity.findViewById(R.id.llEarningTeam).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvEarningTeamNotFound).getVisibility());
    }

    @Test
    public void miningStartsTheCountdown() throws Exception {
        HomeActivity activity = openHome(details());
        // Drops the getHomeDetails request so that the next sent call returns the mining request.
        sent();
        answer("turnOnMining", "{\"ResponseCode\":\"1\",\"ResponseMsg\":\"Mining started.\"}");
        View ivMining = activity.findViewById(R.id.ivMining);
        ivMining.performClick();
        awaitAnswer();

        // The body is URL-decoded first because the space and colons arrive encoded. The local
        // yyyy-MM-dd HH:mm:ss start time is then replaced by "now", so the comparison does not
        // depend on the clock.
        assertEquals("user_id=7&start_date=now&timezone=" + TimeZone.getDefault().getID(),
                URLDecoder.decode(sent().getBody().readUtf8(), "UTF-8").replaceFirst("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d", "now"));
        assertEquals("Mining started.", ShadowToast.getTextOfLatestToast());
        // Starting mining saves START_TIME, and reopening home reads it to resume the countdown.
        assertFalse(Preferences.getStringName("START_TIME").isEmpty());
        // Two seconds into a 24-hour session the clock reads 23:59:5x and the seek bar has moved
        // past the 3600 given as total_sec.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(text(activity.getWindow().getDecorView(), R.id.tvTime).startsWith("23:59:5"));
        assertTrue(((SeekBar) activity.findViewById(R.id.seekBar)).getProgress() > 3600);
        // The mining button stays disabled while a session runs.
        assertFalse(ivMining.isEnabled());
    }

    @Test
    public void refusedMiningShowsWhy() throws Exception {
        HomeActivity activity = openHome(details());
        answer("turnOnMining", "{\"ResponseCode\":\"0\",\"ResponseMsg\":\"Mining is running already.\"}");
        activity.findViewById(R.id.ivMining).performClick();
        awaitAnswer();
        assertEquals("Mining is running already.", alertMessage());
        // A refused start saves no START_TIME, so nothing resumes later.
        assertEquals("", Preferences.getStringName("START_TIME"));
    }

    @Test
    public void reopeningHomeResumesTheSessionOrEndsItAfterADay() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // A START_TIME one hour old must resume with 22:59:xx left of the day and keep the button
        // disabled.
        Preferences.SetStringName("START_TIME", format.format(new Date(System.currentTimeMillis() - 3600_000)));
        HomeActivity activity = openHome(details());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(text(activity.getWindow().getDecorView(), R.id.tvTime).startsWith("22:59:"));
        assertFalse(activity.findViewById(R.id.ivMining).isEnabled());

        // At 25 hours old the session is past its day, so opening home clears START_TIME and
        // enables the button again.
        Preferences.SetStringName("START_TIME", format.format(new Date(System.currentTimeMillis() - 25 * 3600_000)));
        activity = openHome(details());
        assertEquals("", Preferences.getStringName("START_TIME"));
        assertTrue(activity.findViewById(R.id.ivMining).isEnabled());
    }

    @Test
    public void refusalThatArrivesAfterLeavingHomeIsShown() throws Exception {
        Preferences.SetStringName("USERS_ID", "7");
        answer("getHomeDetails", "{\"ResponseCode\":\"0\",\"ResponseMsg\":\"Unknown user.\"}");
        // The news tab gets a successful reply, so the only alert left to find is the home
        // refusal.
        answer("getNews", "{\"ResponseCode\":\"1\",\"ResponseMsg\":\"News\"}");
        // The activity is only created and started, and is not resumed. The refusal therefore
        // reaches the looper only after the tab switch below.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).create().start().get();
        Thread.sleep(300); // the answer waits on the main looper
        activity.findViewById(R.id.tvTabNews).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        awaitAnswer();
        assertEquals("Unknown user.", alertMessage());
    }

    @Test
    public void recreatedViewsGetTheirListAndOneCountdown() throws Exception {
        // A START_TIME one hour old keeps a countdown running through the recreations.
        Preferences.SetStringName("START_TIME", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 3600_000)));
        HomeActivity activity = openHome(details("1Bob", "0Cy"));
        Fragment home = activity.getSupportFragmentManager().findFragmentById(R.id.flContainer);
        // Recreating the views twice must not leave extra timers running. If it did, the progress
        // below would rise by more than 10 in 10 seconds.
        recreateView(activity, home);
        recreateView(activity, home);
        SeekBar seekBar = activity.findViewById(R.id.seekBar);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int progress = seekBar.getProgress();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(progress + 10, seekBar.getProgress()); // a second a tick
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rvEarningTeam)).getAdapter().getItemCount());

        // Opens the team screen. The recreation that follows is of the team fragment, and its list
        // must still hold both members.
        activity.findViewById(R.id.cardDetails).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        awaitAnswer();
        recreateView(activity, activity.getSupportFragmentManager().findFragmentById(R.id.flContainer));
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rvEarningTeam)).getAdapter().getItemCount());
    }

    /**
     * Detach destroys the fragment's view and attach builds a new one, with commitNow applying
     * each step at once. awaitAnswer then lets any request from the new view be answered.
     */
    private static void recreateView(HomeActivity activity, Fragment fragment) throws Exception {
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        awaitAnswer();
    }

    @Test
    public void earningTeamListsEveryMemberAndPingsAnInactiveOne() throws Exception {
        HomeActivity activity = openHome(details("1Bob", "0Cy"));
        // The card opens EarningTeamFragment. idle runs the fragment transaction and awaitAnswer
        // waits for the reply to its request.
        activity.findViewById(R.id.cardDetails).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        awaitAnswer();
        Fragment team = activity.getSupportFragmentManager().findFragmentById(R.id.flContainer);
        assertTrue(team instanceof EarningTeamFragment);
        RecyclerView rvEarningTeam = team.getView().findViewById(R.id.rvEarningTeam);
        // The rows follow the order of ref_data, so row 0 is Bob and row 1 is Cy.
        View bob = rvEarningTeam.getChildAt(0);
        View cy = rvEarningTeam.getChildAt(1);
        assertEquals("Bob Lee", text(bob, R.id.tvNameSurname));
        // An active member reads Mining, has no ping button and gets a green border. An inactive
        // one reads Inactive and gets a red border.
        assertEquals("Mining", text(bob, R.id.tvMining));
        assertEquals(View.GONE, bob.findViewById(R.id.llPing).getVisibility());
        assertEquals(activity.getColor(R.color.colorgreen), ((RoundedImageView) bob.findViewById(R.id.ivProfile)).getBorderColor());
        assertEquals("Inactive", text(cy, R.id.tvMining));
        assertEquals(activity.getColor(R.color.colorred), ((RoundedImageView) cy.findViewById(R.id.ivProfile)).getBorderColor());

        answer("pingNoti", "{\"ResponseCode\":\"1\",\"ResponseMsg\":\"Cy was reminded.\"}");
        cy.findViewById(R.id.llPing).performClick();
        awaitAnswer();
        // Drops the two earlier requests so that the third is the ping.
        sent();
        sent();
        // main_user_id is the logged-in 7 and user_id is Cy's 3 from details.
        assertEquals("main_user_id=7&user_id=3", sent().getBody().readUtf8());
        assertEquals("Cy was reminded.", alertMessage());
    }
}
