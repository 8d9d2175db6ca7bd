/*
 * Stand-in for android-async-http's client: a real GET over HttpURLConnection on a thread of its
 * own, with the params in the query; the handler hears onStart, then onSuccess or onFailure, then
 * onFinish, all on the main thread.
 */
package com.loopj.android.http;

import a.a.a.a.e_2;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AsyncHttpClient {
    private int timeout = 10000;

    /** Connect and read timeout in milliseconds. */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void get(final String url, final RequestParams params, final AsyncHttpResponseHandler handler) {
        final Handler mainThread = new Handler(Looper.getMainLooper());
        handler.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status = 0;
                byte[] body = null;
                Throwable error = null;
                try {
                    String query = params.toString();
                    HttpURLConnection connection = (HttpURLConnection) new URL(query.isEmpty() ? url
                            : url + (url.contains("?") ? "&" : "?") + query).openConnection();
                    connection.setConnectTimeout(timeout);
                    connection.setReadTimeout(timeout);
                    status = connection.getResponseCode();
                    InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                    body = in == null ? new byte[0] : in.readAllBytes();
                    connection.disconnect();
                    if (status >= 300) error = new IOException("HTTP " + status);
                } catch (IOException e) {
                    error = e;
                }
                final int statusCode = status;
                final byte[] responseBody = body;
                final Throwable failure = error;
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) handler.onSuccess(statusCode, new e_2[0], responseBody);
                        else handler.onFailure(statusCode, new e_2[0], responseBody, failure);
                        handler.onFinish();
                    }
                });
            }
        }).start();
    }
}
