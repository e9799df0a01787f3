package com.dalrara;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

/**
 * Tests whose screens call the backend: one MockWebServer, named by api.base.url before the app's
 * client first reads it, answers each call by its name; a call with no answer set is cut off.
 * Any .png it serves is stubs/news.png.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    private static MockWebServer server;
    private static final Map<String, String> answers = new ConcurrentHashMap<>();
    private static byte[] image; // any path ending in .png

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = new MockWebServer();
            server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    String call = request.getPath().substring(request.getPath().lastIndexOf('/') + 1);
                    if (call.endsWith(".png")) {
                        return new MockResponse().setBody(new Buffer().write(image));
                    }
                    String body = answers.get(call);
                    return body == null ? new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START)
                            : new MockResponse().setBody(body);
                }
            });
            image = Files.readAllBytes(Paths.get("stubs/news.png"));
            server.start();
            System.setProperty("api.base.url", server.url("/app/Api/").toString());
        }
        answers.clear();
        while (server.takeRequest(0, TimeUnit.MILLISECONDS) != null) {
            // requests left by an earlier test
        }
    }

    protected static void answer(String call, String json) {
        answers.put(call, json);
    }

    protected static String url(String path) {
        return server.url(path).toString();
    }

    /** The next request the app sent, or null when it sent none. */
    protected static RecordedRequest sent() throws InterruptedException {
        return server.takeRequest(200, TimeUnit.MILLISECONDS);
    }

    protected static String alertMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    protected static void pressOk() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the call behind the progress dialog has answered. */
    protected static void awaitAnswer() throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (!(dialog instanceof ProgressDialog) || !dialog.isShowing()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no answer");
    }
}
