/*
 * Fills grid cells from a list that mixes ads and media items. The constructor fixes one set of
 * decode options and a placeholder bitmap. getView dispatches each entry to an ad cell, a photo
 * cell or a blank cell. Photo cells are reused only when their tag holds a PhotoViewHolder. A
 * photo is sized and loaded only after setItemSize has given a nonzero size, and it is then handed
 * to MyImageLoader2 with the shared options and placeholder.
 */
package com.velsavex.corephoto.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.velsavex.corephoto.CorePhotoApp;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.ads.helper.AdUtils;
import com.velsavex.corephoto.ads.helper.AdViewHolder;
import com.velsavex.corephoto.imageloader.MyImageLoader2;
import com.velsavex.corephoto.model.MediaItem;

import java.io.File;
import java.util.List;

/**
 * Adapter over a mixed list. NativeAd entries become ad cells, MediaItem entries of "image/jpeg"
 * become thumbnail cells of their file, and anything else becomes a blank photo cell.
 */
public class GalleryAdapter extends BaseAdapter {
    protected static final String TAG = "GalleryAdapter";
    protected Activity activity;
    // default bitmap shown in the photo view while the photo loads
    protected Bitmap placeHolder;
    protected BitmapFactory.Options options;
    /**
     * Cell height in pixels; it stays 0 until setItemSize, and while it is 0 renderPhotoView
     * neither resizes a cell nor starts a load.
     */
    protected int itemSize;
    protected List<Object> filesWithAd;

    public GalleryAdapter(Activity context, List<Object> filesWithAd) {
        this.activity = context;
        this.filesWithAd = filesWithAd;

        this.options = new BitmapFactory.Options();

        // RGB_565 stores 2 bytes per pixel instead of 4 and drops alpha, halving decoded thumbnail
        // memory.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // The list size is checked once, ads included: large memory or 6 or fewer entries decode
        // at 1/2 width and height, otherwise at 1/4; for example, 10 entries on a device that is
        // not large-memory give 4.
        options.inSampleSize = CorePhotoApp.isLargeMem(context) || filesWithAd.size() <= 6 ? 2 : 4;
        placeHolder = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_empty_photo);
    }


    public void setItemSize(int itemSize) {
        this.itemSize = itemSize;
    }

    @Override
    public int getCount() {
        // A null list reports no cells, which keeps getView from being asked for any position.
        return filesWithAd == null ? 0 : filesWithAd.size();
    }

    @Override
    public Object getItem(int arg0) {

        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids shift when entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // filesWithAd is non-null here. getCount reports 0 for a null list, so no position is
        // requested then.
        Object object = filesWithAd.get(position);
        if (object instanceof NativeAd) {
            // Ad cells ignore convertView and are inflated anew each time.
            return renderAdView(viewGroup, (NativeAd) object);
        }

        if (object instanceof MediaItem) {
            MediaItem mediaItem = (MediaItem) object;
            // A MediaItem of another type falls through to the blank cell.
            if ("image/jpeg".equals(mediaItem.mimeType)) {
                return renderPhotoView(convertView, viewGroup, new File(mediaItem.uri.getPath()));
            }
        }

        // 其他情况：返回空内容
        LayoutInflater vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The fallback cell carries no tag, so renderPhotoView never reuses it.
        return vi.inflate(R.layout.item_photo, viewGroup, false);
    }

    /**
     * A fresh ad cell every time, filled by AdUtils at the grid's item width.
     */
    protected View renderAdView(ViewGroup viewGroup, NativeAd nativeAd) {
        LayoutInflater vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = vi.inflate(R.layout.item_gallery_ad, viewGroup, false);
        AdViewHolder holder = new AdViewHolder();
        holder.adContainerRl = (RelativeLayout) view.findViewById(R.id.ad_container_rl);
        holder.adMv = (MediaView) view.findViewById(R.id.ad_mv);
        holder.adOpenTv = (TextView) view.findViewById(R.id.ad_open_tv);
        holder.adDescTv = (TextView) view.findViewById(R.id.ad_desc_tv);
        holder.adRatingBar = (RatingBar) view.findViewById(R.id.ad_rating_bar);
        holder.adOpenBtn = (Button) view.findViewById(R.id.ad_open_btn);
        AdUtils.renderGalleryItem(activity, nativeAd, holder, itemSize);
        return view;
    }

    protected View renderPhotoView(View convertView, ViewGroup viewGroup, File file) {
        View view = convertView;
        PhotoViewHolder holder = null;

        // Only a view tagged with a PhotoViewHolder is reused; ad cells and blank cells carry no
        // such tag and lead to a new inflate.
        if (view != null && view.getTag() != null && (view.getTag() instanceof PhotoViewHolder)) {
            holder = (PhotoViewHolder) view.getTag();
        } else {
            LayoutInflater vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.item_photo, viewGroup, false);
            holder = new PhotoViewHolder();
            holder.photoView = (ImageView) view.findViewById(R.id.photo_iv);
            // The holder is stored as the tag so that the next reuse can skip the findViewById
            // lookup.
            view.setTag(holder);
        }

        // The load sits inside this check, so no image is requested before the size is known.
        if (itemSize != 0 && view.getLayoutParams() != null) {
            // The cast relies on inflate with the grid as parent, which gives the view AbsListView
            // layout params.
            AbsListView.LayoutParams lp = (AbsListView.LayoutParams) view.getLayoutParams();
            // Only the height is forced to itemSize; the width is left to the grid's columns, and
            // setLayoutParams runs only when the height actually changes.
            if (lp != null && lp.height != itemSize) {
                lp.height = itemSize;
                view.setLayoutParams(lp);
            }
            // The loader shows the placeholder first and decodes with the shared sample size and
            // RGB_565 config.
            MyImageLoader2.loadBitmap(activity.getApplication(), file.getAbsolutePath(), holder.photoView, placeHolder, options);
        }
        return view;
    }


    static class PhotoViewHolder {
        ImageView photoView;
    }

}
