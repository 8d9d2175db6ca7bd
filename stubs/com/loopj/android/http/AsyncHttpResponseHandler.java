/*
 * Stand-in for android-async-http's response handler: AsyncHttpClient calls it on the main thread.
 */
package com.loopj.android.http;

import a.a.a.a.e_2;

public abstract class AsyncHttpResponseHandler {

    public void onStart() {
    }

    public void onFinish() {
    }

    public abstract void onSuccess(int statusCode, e_2[] headers, byte[] responseBody);

    public abstract void onFailure(int statusCode, e_2[] headers, byte[] responseBody, Throwable error);
}
