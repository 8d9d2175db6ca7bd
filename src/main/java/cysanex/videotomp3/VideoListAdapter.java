/*
 * Binds a list of VideoItem objects to list rows that show a title, the duration number and a
 * thumbnail Glide loads from the video's path. The adapter reads the caller's list directly and
 * recycles row views through a holder stored in each view's tag.
 */
package cysanex.videotomp3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import cysanex.videotomp3.data.VideoItem;

public class VideoListAdapter extends BaseAdapter {

    Context context;
    ArrayList<VideoItem> items = null;
    ImageLoader imageLoader;
    final int thumbSize = 128;
    LayoutInflater inflater = null;

    public VideoListAdapter(Context context, ArrayList<VideoItem> items, ImageLoader imageLoader) {
        this.context = context;
        this.items = items;
        this.imageLoader = imageLoader;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer rather than the VideoItem.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;

    }

    public class VideoViewHolder {
        TextView title;
        ImageView thumbnail;
        TextView countView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoViewHolder vh = null;
        if (convertView == null) {
            // Lookups run once per inflated row; later binds reuse the cached views from the tag.
            convertView = inflater.inflate(R.layout.listitem, null);
            vh = new VideoViewHolder();
            vh.title = (TextView) convertView.findViewById(R.id.textViewList);
            vh.countView = (TextView) convertView.findViewById(R.id.textViewTotal);
            vh.thumbnail = (ImageView) convertView.findViewById(R.id.imageViewTitle);
            convertView.setTag(vh);
        } else {
            vh = (VideoViewHolder) convertView.getTag();
        }
        vh.title.setText(items.get(position).getTitle());
        // Concatenating with an empty string shows the raw int, so a duration of 93000 displays as
        // 93000 with no unit formatting.
        vh.countView.setText(items.get(position).getDuration() + "");
        // Glide ties this request to the context and replaces any pending load on the recycled
        // ImageView, so a quick scroll does not leave an earlier row's picture in place.
        Glide.with(context).load(items.get(position).getPath()).placeholder(R.mipmap.ic_launcher).into(vh.thumbnail);
        return convertView;
    }
}
