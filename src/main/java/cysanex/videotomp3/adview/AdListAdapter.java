/*
 * Lists promoted apps from AdConfig entries, each row showing the app title, a fixed Google Play
 * caption and an icon loaded by Glide. Tapping a row opens that entry's store link. setItems
 * copies entries into the adapter's own list and refreshes the view, so later changes to the
 * caller's list appear only after another setItems call.
 */
package cysanex.videotomp3.adview;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cysanex.videotomp3.R;
import cysanex.videotomp3.adview.AdConfig.AdItem;
import cysanex.videotomp3.data.AppStore;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class AdListAdapter extends BaseAdapter {
    private ArrayList<AdItem> items = new ArrayList<AdItem>();
    private LayoutInflater inflater;
    Context context;

    public AdConfig.AdItem getAd(int position) {
        return items.get(position);
    }

    /**
     * Clearing runs before copying, so a null argument throws inside addAll, is swallowed and
     * leaves the list empty; the view is refreshed in every case.
     */
    public void setItems(ArrayList<AdItem> messages) {
        try {
            items.clear();
            items.addAll(messages);
        } catch (Exception e) {
        }
        notifyDataSetChanged();
    }

    public AdListAdapter(Context con) {
        this.context = con;
        inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public class AdViewHolder {
        TextView title;
        TextView description;
        ImageView image;
        LinearLayout playButton;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getAd(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AdViewHolder V = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.addviewitem, null);
            V = new AdViewHolder();
            V.title = (TextView) convertView.findViewById(R.id.txtname);
            V.description = (TextView) convertView.findViewById(R.id.txtdescription);
            V.image = (ImageView) convertView.findViewById(R.id.imgimage);
            V.playButton = (LinearLayout) convertView.findViewById(R.id.adviewPlay);
            convertView.setTag(V);
        } else V = (AdViewHolder) convertView.getTag();
        // Any failure while binding text or the icon is swallowed so the row is still returned; a
        // null title shows as the text null because of the string concatenation.
        try {
            V.title.setText(items.get(position).a + "");
            V.description.setText("Get it on Google Play");
            Glide.with(context).load(items.get(position).c).a().override(200, 200).error(R.mipmap.ic_launcher).into(V.image);
        } catch (Exception e) {
        }
        // A new listener is set on every bind, replacing the one from the view's previous
        // position. The context must be an Activity, since the cast happens at click time.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppStore.openStoreLink((Activity) context, items.get(position).b);
            }
        });
        return convertView;
    }

}
