/*
 * Shows a screen of promoted apps fetched from a remote feed, with a native ad in the list header.
 * onCreate builds the list and adapter before starting the request, because the response handler
 * writes into both. A successful response is parsed with Gson into AdConfig, appended to the
 * activity's list and handed to the adapter, while an empty ad list closes the screen. Back must
 * be pressed twice within three seconds to leave.
 */
package cysanex.videotomp3.adview;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import cysanex.videotomp3.R;
import cysanex.videotomp3.adview.AdConfig.AdItem;
import cysanex.videotomp3.data.AppStore;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

public class AdViewActivity extends Activity {
    private ArrayList<AdItem> ads = new ArrayList<AdItem>();
    private ListView listView;
    private AdListAdapter adapter;
    ViewGroup headerView;

    /**
     * Sends a GET to the feed URL with the app's package name under the link parameter and gives
     * up after 5000 ms; the response arrives later through AdDataHandler.
     */
    private void loadAds() {
        RequestParams params = new RequestParams();
        params.put("link", getApplicationContext().getPackageName());
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(5000);
        client.get(AppStore.adsUrl, params, new AdDataHandler());
    }

    public class AdDataHandler extends AsyncHttpResponseHandler {

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                              Throwable throwable) {
            Log.e("", "throwable " + throwable.getMessage());
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            try {
                String data = new String(responseBody, "UTF-8");
                // An empty body is ignored and leaves the list unchanged; a parse error, or a body
                // of JSON null that makes fromJson return null, lands in the catch and is only
                // printed.
                if (data.length() > 0) {
                    AdConfig ad = new Gson().fromJson(data, AdConfig.class);
                    // Entries are appended to the activity's list, so a repeated success adds to
                    // what is already shown; a feed with no entries, such as {"AdActivity":[]},
                    // finishes the activity.
                    if (ad.ads.size() > 0) {
                        ads.addAll(ad.ads);
                        adapter.setItems(ads);
                    } else
                        finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onBackPressed() {
        // A second press while ExitGuard's flag is still set exits; otherwise the press arms the
        // 3000 ms window and shows a prompt.
        if (ExitGuard.isExitPending()) {
            super.onBackPressed();
        } else {
            ExitGuard.startExitTimer(3000);
            Toast.makeText(getApplicationContext(), "Tap Again to exit", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addviewactivity);
        ads = new ArrayList<>();
        adapter = new AdListAdapter(this);
        listView = (ListView) findViewById(R.id.lstplaystorelist);
        headerView = (ViewGroup) getLayoutInflater().inflate(R.layout.nativeadviewitem, listView, false);
        // The header is marked non-selectable, so the list does not treat it as a clickable item.
        listView.addHeaderView(headerView, null, false);
        listView.setAdapter(adapter);
        loadAds();
        // The list is still empty here, because loadAds returns before the response arrives; the
        // handler calls setItems again once entries come in.
        adapter.setItems(ads);

        final NativeExpressAdView adView = (NativeExpressAdView) findViewById(R.id.admobadView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                // Visibility is changed only on a successful load; the other callbacks just defer
                // to the base class.
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
        adView.invalidate();
    }

}
