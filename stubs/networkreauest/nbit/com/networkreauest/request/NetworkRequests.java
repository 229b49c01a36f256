/*
 * Stand-in for the network library nbit.com.networkreauest, which no registry serves: posts form
 * parameters over HTTP off the main thread and hands the response body back on the main thread.
 */
package nbit.com.networkreauest.request;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import nbit.com.networkreauest.util.IResponseListener;

public class NetworkRequests {

    private static final String TAG = NetworkRequests.class.getSimpleName();

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Posts params form-encoded to url. While it waits, a progress dialog with message shows when
     * showProgress is true. The listener, if any, gets the response body, or null on failure.
     */
    public void webRequestPOSTString(Context context, final String url, final Map<String, String> params,
                                     String message, boolean showProgress, final IResponseListener listener) {
        final ProgressDialog progressDialog = showProgress ? ProgressDialog.show(context, null, message, true) : null;
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String response = post(url, params);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (listener != null) {
                            listener.networkResponse(response);
                        }
                    }
                });
            }
        }).start();
    }

    private static String post(String url, Map<String, String> params) {
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, "post::" + url + "::HTTP " + connection.getResponseCode());
                return null;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int read; (read = in.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, read);
                }
            }
            return bytes.toString("UTF-8");
        } catch (Exception e) {
            Log.e(TAG, "post::" + url + "::" + e);
            return null;
        }
    }
}
