/*
 * Video variant of SelectorAdapter. Album rows come from the parent's holder creation, but both
 * album covers and grid cells load thumbnails with the parameters 1 and the id, with no
 * orientation. Grid cells use the video layout and a VideoViewHolder that adds a duration label.
 * Check mode is always off, so a picked video shows its number badge.
 */
package app.selector.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.FormatUtils;
import app.media.picker.image.loader.AbstractImageLoader;
import photo.picker.IdRes;
import photo.picker.LayoutRes;
import app.media.picker.selector.model.Album;
import app.media.picker.selector.model.MediaItem;

import java.util.List;

public class VideoSelectorAdapter extends SelectorAdapter {

    public VideoSelectorAdapter(AbstractImageLoader imageLoader, Context context, View.OnClickListener clickListener, List<Album> items, int itemSize) {
        // checkMode is fixed to false, so this adapter never uses the check-mark style.
        super(imageLoader, context, clickListener, items, itemSize, false);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        // Same as the parent's album branch, except that the cover is requested with the parameter
        // array 1 and the id.
        if (holder instanceof AlbumViewHolder) {
            Album album = items.get(position);
            AlbumViewHolder vh = (AlbumViewHolder) holder;
            vh.nameView.setText(album.name);
            vh.countView.setText(String.valueOf(album.getCount()));
            if (imageLoader != null) {
                MediaItem mediaItem = album.getItem(0);
                imageLoader.loadImage(String.valueOf(mediaItem.id),
                        new Object[]{
                                1,
                                mediaItem.id},
                        vh.thumbnail);
            }
            holder.itemView.setTag(album);
        } else if (holder instanceof PhotoViewHolder) {
            // position indexes into the open album's items, as in the parent.
            MediaItem mediaItem = items.get(selectedPosition).getItem(position);
            // Unlike the parent, only the count badge is toggled, because the check view is never
            // used in this adapter.
            if (mediaItem.selectedIndex > 0) {
                ((PhotoViewHolder) holder).countView.setVisibility(View.VISIBLE);
                ((PhotoViewHolder) holder).countView.setText(String.valueOf(mediaItem.selectedIndex));
                holder.itemView.setBackground(selectedBackground);
            } else {
                ((PhotoViewHolder) holder).countView.setVisibility(View.GONE);
                holder.itemView.setBackground(null);
            }

            ((VideoViewHolder) holder).zoomView.setVisibility(View.VISIBLE);
            ((VideoViewHolder) holder).zoomView.setTag(mediaItem);

            // The duration text is written only when the duration is positive.
            if (mediaItem.duration > 0) {
                String duration = FormatUtils.formatTime(mediaItem.duration, false);
                ((VideoViewHolder) holder).durationView.setText(duration);
            }

            if (imageLoader != null) {
                // Video thumbnails use the leading value 1 and omit the orientation that photo
                // cells pass.
                imageLoader.loadImage(String.valueOf(mediaItem.id),
                        new Object[]{
                                1,
                                mediaItem.id},
                        ((PhotoViewHolder) holder).thumbnail);
            }
            holder.itemView.setTag(mediaItem);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Album rows are built by SelectorAdapter so they look the same as in the photo picker.
        if (viewType == 0) {
            viewHolder = super.onCreateViewHolder(parent, viewType);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.item_selector_video, parent, false);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            lp.setMargins(5, 5, 5, 5);
            // Unlike photo cells, the cell keeps the full itemSize and adds the margins, so
            // itemSize 200 takes 210 pixels in total.
            lp.width = itemSize;
            lp.height = itemSize;
            view.setLayoutParams(lp);
            // The holder is typed as PhotoViewHolder to share the badge sizing, and the casts to
            // VideoViewHolder in onBindViewHolder hold because every type-1 holder here is created
            // on this line.
            PhotoViewHolder vh = new VideoViewHolder(view, clickListener);
            vh.countView.setWidth((int) (itemSize * 0.3));
            vh.countView.setHeight((int) (itemSize * 0.3));
            viewHolder = vh;
        }
        return viewHolder;
    }

    /**
     * Adds the duration label to a grid cell. onBindViewHolder uses zoomView without a null check,
     * so item_selector_video must contain the zoom view.
     */
    private static class VideoViewHolder extends PhotoViewHolder {

        TextView durationView;

        VideoViewHolder(View itemView, View.OnClickListener listener) {
            super(itemView, listener);
            durationView = (TextView) itemView.findViewById(IdRes.item_video_tv);
        }
    }

}
