package cysanex.videotomp3.adview;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson target for the ad response; the list sits under the "AdActivity" key.
 */
public class AdConfig {
    @SerializedName("AdActivity")
    public ArrayList<AdItem> ads;

    public AdConfig() {
        // Gson keeps this empty default only when the key is absent.
        ads = new ArrayList<AdItem>();
    }

    // Field names are the JSON keys Gson reads.
    public class AdItem {
        // app title
        public String a;
        // store link opened on click
        public String b;
        // icon image URL
        public String c;
    }
}
