/*
 * Fills a list or grid from a mixed list of ad entries and media entries, choosing a cell type for
 * each entry in getView. Ad entries are built by AdViewFactory. Media entries whose MIME type is
 * exactly image/jpeg or video/mp4 go through bindMedia, which inflates or reuses a photo or video
 * cell and starts an asynchronous thumbnail load through ImageLoader. Anything else gets a bare
 * photo cell. The thumbSize value is used by both paths: it sizes ad views and media cell heights,
 * and while it is zero no thumbnails are loaded.
 */
package app.gallery.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.gallery.R;
import app.gallery.model.MediaItem;
import app.image.loader.ImageLoader;

import app.ad.model.AdInfo;
import app.ad.view.AdViewFactory;

import java.util.List;

public class GalleryAdapter extends BaseAdapter {

    protected Activity activity;
    private List<Object> items;
    private int thumbSize;
    /**
     * Decoded once in the constructor and passed as the placeholder to every thumbnail load, so
     * cells show it until their own image arrives.
     */
    private Bitmap emptyBitmap;

    public GalleryAdapter(Activity activity, List<Object> items) {
        this.activity = activity;
        this.items = items;
        emptyBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.default_empty_photo);
    }

    private boolean isImage(MediaItem item) {
        // Exact string match, so other image types or a null mimeType fail here, and the item
        // falls through to the blank cell in getView.
        return "image/jpeg".equals(item.mimeType);
    }

    private boolean isVideo(MediaItem item) {
        return "video/mp4".equals(item.mimeType);
    }

    /**
     * A view is reused only if its tag is a ViewHolder of the same kind. Ad views and the blank fallback cell fail
     * this check, so they are replaced by a fresh layout.
     */
    private View bindMedia(View view, ViewGroup parent, Uri uri, boolean isVideo) {
        ViewHolder holder;
        if (view == null || view.getTag() == null || !(view.getTag() instanceof ViewHolder)
                || ((ViewHolder) view.getTag()).isVideo != isVideo) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (isVideo) {
                view = inflater.inflate(R.layout.item_gallery_video, parent, false);
            } else {
                view = inflater.inflate(R.layout.item_gallery_photo, parent, false);
            }
            holder = new ViewHolder();
            // Looked up once per inflation and cached in the holder, so reused cells skip
            // findViewById.
            holder.photoView = view.findViewById(R.id.photo_iv);
            holder.isVideo = isVideo;
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // thumbSize stays 0 until setThumbSize is called, so cells bound before that get their
        // layout but start no image load.
        if (thumbSize == 0 || view.getLayoutParams() == null) {// 直接返回，不加载图片
            return view;
        }

        // 设置项目高度
        AbsListView.LayoutParams params = (AbsListView.LayoutParams) view.getLayoutParams();
        // Only the height is forced. With thumbSize 240, a cell whose params say 200 is set to
        // 240, while one already at 240 skips setLayoutParams and the relayout that call requests.
        if (params != null && params.height != thumbSize) {
            params.height = thumbSize;
            view.setLayoutParams(params);
        }

        // ImageLoader cancels an older load still bound to this ImageView for a different URI and
        // skips the call if the same URI is already loading, so recycled cells do not end up
        // showing a previous item's thumbnail.
        ImageLoader.displayVideoThumbnail(activity.getApplication(), uri, holder.photoView, this.emptyBitmap, isVideo);
        return view;
    }

    /**
     * The new size is read only when cells are next bound; this method does not redraw cells
     * already on screen.
     */
    public void setThumbSize(int thumbSize) {
        this.thumbSize = thumbSize;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView, which reads items without a null check, is not
        // reached for it.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; the entries are read only inside getView.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object object = items.get(position);
        if (object instanceof AdInfo) {
            AdInfo adInfo = (AdInfo) object;

            // convertView is passed on unchanged and may be a media cell; thumbSize goes along so
            // the factory gets the same size the media cells use.
            View adView = AdViewFactory.createAdView(activity, convertView, parent, adInfo, thumbSize);

            return adView;
        }

        // The image and video tests are separate: an image/jpeg item returns here, and any other
        // MediaItem goes on to the video test below.
        if (object instanceof MediaItem) {
            MediaItem mediaItem = (MediaItem) object;
            if (isImage(mediaItem)) {
                return bindMedia(convertView, parent, mediaItem.uri, false);
            }
        }

        if (object instanceof MediaItem) {
            MediaItem mediaItem = (MediaItem) object;
            if (isVideo(mediaItem)) {
                return bindMedia(convertView, parent, mediaItem.uri, true);
            }
        }

        // 其他情况：返回空内容
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // convertView is ignored and no holder or image load is set up, so a new cell with the
        // layout's default content is inflated on every call.
        return inflater.inflate(R.layout.item_gallery_photo, parent, false);
    }

    static class ViewHolder {
        ImageView photoView;
        /**
         * Records which layout the cell came from; bindMedia compares it with the requested kind
         * before reusing the view.
         */
        boolean isVideo;
    }
}
