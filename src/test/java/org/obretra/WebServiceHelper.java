package org.obretra;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.obretra.application.FirodiaApplication;
import org.obretra.views.modules.response.RegistrationResp;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedLooper;

import webservice.QuizWebService;

/**
 * The stubs/ web service the app talks to during tests, started once per run unless the system
 * property obretra.base.url already names one; and waits on the main looper for its answers.
 */
public final class WebServiceHelper {

    private static final AtomicInteger USERS = new AtomicInteger();
    /** The in-process server, or null when obretra.base.url names an outside one. */
    public static QuizWebService server;

    private WebServiceHelper() {
    }

    public static synchronized void start() throws Exception {
        if (System.getProperty("obretra.base.url") == null) {
            server = new QuizWebService(0, Paths.get("stubs/webservice/questions.txt"));
            System.setProperty("obretra.base.url", server.baseUrl());
        }
    }

    public static String newEmail() {
        return "user" + USERS.incrementAndGet() + "." + System.nanoTime() + "@example.com";
    }

    /** Posts form params to a web service method, as the app does, and returns the reply. */
    public static String post(String method, String... keysAndValues) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=')
                    .append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("obretra.base.url")
                + "WebService.asmx/" + method).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            in.transferTo(reply);
        }
        return reply.toString(StandardCharsets.UTF_8);
    }

    /** Registers a user named Asha Rao with the given email and password, and returns the id. */
    public static String register(String email, String password) throws Exception {
        String reply = post("Registration", "firstName", "Asha", "lastName", "Rao", "emailID", email,
                "countryCode", "+91", "mobileNo", "9876543210", "country", "India", "city", "Pune",
                "collegeName", "City College", "password", password);
        return new Gson().fromJson(reply, RegistrationResp.class).getResult()[0].getPkRegistrationID();
    }

    /** Registers a new user and stores it as logged in, as a login does; returns the id. */
    public static String loggedInUser() throws Exception {
        String regId = register(newEmail(), "secret123");
        FirodiaApplication.setRegId(regId);
        FirodiaApplication.setUserName("Asha Rao");
        FirodiaApplication.setLoginStatus(true);
        return regId;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(getMainLooper());
        looper.idle();
        for (int polls = 0; !condition.getAsBoolean(); polls++) {
            if (polls == 100) {
                fail("timed out waiting");
            }
            looper.poll(100);
            looper.idle();
        }
    }

    /** Waits until no request's progress dialog shows: their replies are then handled. */
    public static void waitForReply() {
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    /** The latest dialog when it is showing and holds a view with this id, else null. */
    public static Dialog dialogWith(int viewId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(viewId) != null ? dialog : null;
    }

    public static View waitForDialogView(int viewId) {
        waitFor(() -> dialogWith(viewId) != null);
        return dialogWith(viewId).findViewById(viewId);
    }
}
