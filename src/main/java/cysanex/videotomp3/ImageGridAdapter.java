/*
 * Feeds a grid of thumbnails for a list of MediaItem objects, with one cell per item. Each image
 * is loaded from the item's file path by the Universal Image Loader instance passed in. The
 * adapter holds the caller's list directly, so the count and content follow whatever that list
 * contains when the grid asks. getView reuses cell views through a holder stored in each view's
 * tag, then starts an asynchronous image load into the cell's ImageView.
 */
package cysanex.videotomp3;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.ArrayList;

import cysanex.videotomp3.data.MediaItem;

public class ImageGridAdapter extends BaseAdapter {
    Context context;
    ArrayList<MediaItem> videos = null;
    ImageLoader imageLoader;
    public static String[] dataProjection = {MediaStore.Video.VideoColumns.DATA};
    public static String[] idProjection = {MediaStore.Video.VideoColumns._ID};
    final int thumbSize = 128;
    LayoutInflater inflater = null;
    String[] projection = new String[]{"_id"};

    public ImageGridAdapter(Context context, ArrayList<MediaItem> videos, ImageLoader imageLoader) {
        this.context = context;
        this.videos = videos;
        this.imageLoader = imageLoader;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself boxed as an Integer, not the MediaItem, so callers that need
        // the item must index the list themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class GridViewHolder {
        ImageView thumbnail;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        GridViewHolder vh = null;

        if (convertView == null) {
            // Inflating with a null parent ignores the root layout params from the XML; the holder
            // caches the lookup so recycled cells skip findViewById.
            convertView = inflater.inflate(R.layout.gridtem, null);
            vh = new GridViewHolder();
            vh.thumbnail = (ImageView) convertView.findViewById(R.id.imageViewCategory);
            convertView.setTag(vh);
        } else {
            vh = (GridViewHolder) convertView.getTag();
        }
        imageLoader.displayImage(ImageDownloader.Scheme.FILE.wrap(videos.get(position).getPath()),
                vh.thumbnail, new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.ic_launcher)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_8888).delayBeforeLoading(100)
                .displayer(new SimpleBitmapDisplayer()).build());
        return convertView;
    }

}
