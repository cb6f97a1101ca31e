/*
 * RecyclerView adapter that shows either a list of albums or a grid of the media in one album,
 * depending on selectedPosition. A value of -1 means album mode, which uses view type 0 with
 * AlbumViewHolder rows. Any other value opens that album, which uses view type 1 with
 * PhotoViewHolder cells. Every row and zoom icon reports to the one click listener, and each view
 * is tagged with its Album or MediaItem so the listener can tell what was tapped. Thumbnails come
 * from AbstractImageLoader, keyed by the item id as a string.
 */
package app.selector.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.media.picker.image.loader.AbstractImageLoader;
import photo.picker.IdRes;
import photo.picker.LayoutRes;
import app.media.picker.selector.model.Album;
import app.media.picker.selector.model.MediaItem;

import java.util.List;

public class SelectorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * -1 means the album list is shown; otherwise this is an index into items for the album whose
     * contents are shown.
     */
    protected int selectedPosition;
    AbstractImageLoader imageLoader;
    List<Album> items;
    int itemSize;
    View.OnClickListener clickListener;
    Drawable selectedBackground;
    private Typeface typeface;
    /**
     * When true, a picked item shows a check mark instead of its number, and the zoom icon is
     * hidden.
     */
    private boolean checkMode;
    private int pendingPosition;

    public SelectorAdapter(AbstractImageLoader imageLoader,
                           Context context,
                           View.OnClickListener clickListener,
                           List<Album> items,
                           int itemSize,
                           boolean checkMode) {
        this.imageLoader = imageLoader;
        this.clickListener = clickListener;
        this.items = items;
        this.itemSize = itemSize;
        this.checkMode = checkMode;
        this.pendingPosition = -1;
        this.selectedPosition = -1;
    }

    /**
     * Apply pending position value to selected position
     *
     * @return true if they are equal, otherwise false
     */
    public boolean applyPendingPosition() {
        // A full notifyDataSetChanged is needed because switching position changes both the item
        // count and the view type of every row.
        if (selectedPosition != pendingPosition) {
            selectedPosition = pendingPosition;
            notifyDataSetChanged();
            return false;
        }
        return true;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * This does not notify the RecyclerView, so the caller must refresh the list for the new count
     * and view types to take effect.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setSelectedBackground(Drawable selectedBackground) {
        this.selectedBackground = selectedBackground;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    @Override
    public int getItemCount() {
        // Example: with 4 albums and selectedPosition -1 there are 4 rows. With selectedPosition 2
        // the row count is album 2's count. With selectedPosition 7 there are 0 rows.
        if (selectedPosition == -1) {
            return items.size();
        } else if (selectedPosition < items.size()) {
            return items.get(selectedPosition).getCount();
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share one type because the adapter is either in album mode or in album-content
        // mode, never both. These values must match the 0 and 1 branches of onCreateViewHolder.
        return selectedPosition == -1 ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        if (holder instanceof AlbumViewHolder) {
            Album album = items.get(position);
            AlbumViewHolder vh = (AlbumViewHolder) holder;
            vh.nameView.setText(album.name);
            vh.countView.setText(String.valueOf(album.getCount()));
            if (imageLoader != null) {
                // The album cover is its first item, loaded with the same parameter array as a
                // grid cell: 0, the id and the orientation.
                MediaItem mediaItem = album.getItem(0);
                imageLoader.loadImage(String.valueOf(mediaItem.id),
                        new Object[]{
                                0,
                                mediaItem.id,
                                mediaItem.orientation},
                        vh.thumbnail);
            }
            // The tag lets the shared click listener recover which album the row represents.
            holder.itemView.setTag(album);
        } else if (holder instanceof PhotoViewHolder) {
            // In content mode, position indexes into the open album's items, not into the album
            // list.
            MediaItem mediaItem = items.get(selectedPosition).getItem(position);
            if (checkMode) {
                // zoomView is optional in the layout; the holder leaves it null when the view is
                // absent.
                if (((PhotoViewHolder) holder).zoomView != null) {
                    ((PhotoViewHolder) holder).zoomView.setVisibility(View.GONE);
                }
            }
            // A selectedIndex above 0 marks a picked item, and in the non-check mode its value is
            // shown as the badge text; for example, 3 shows "3". A value of 0 or less means not
            // picked.
            if (mediaItem.selectedIndex > 0) {
                if (checkMode) {
                    ((PhotoViewHolder) holder).countView.setVisibility(View.GONE);
                    ((PhotoViewHolder) holder).checkView.setVisibility(View.VISIBLE);
                } else {
                    ((PhotoViewHolder) holder).checkView.setVisibility(View.GONE);
                    ((PhotoViewHolder) holder).countView.setVisibility(View.VISIBLE);
                    ((PhotoViewHolder) holder).countView.setText(String.valueOf(mediaItem.selectedIndex));
                }
                holder.itemView.setBackground(selectedBackground);
            } else {
                ((PhotoViewHolder) holder).checkView.setVisibility(View.GONE);
                ((PhotoViewHolder) holder).countView.setVisibility(View.GONE);
                // Badges and the background are reset explicitly because holders are recycled, so
                // a cell reused from a picked item would otherwise keep its highlight.
                holder.itemView.setBackground(null);
            }

            if (imageLoader != null) {
                imageLoader.loadImage(String.valueOf(mediaItem.id),
                        new Object[]{
                                0,
                                mediaItem.id,
                                mediaItem.orientation},
                        ((PhotoViewHolder) holder).thumbnail);
            }
            // Both the cell and its zoom icon carry the item, so either click can be resolved to
            // the same MediaItem.
            holder.itemView.setTag(mediaItem);
            ((PhotoViewHolder) holder).zoomView.setTag(mediaItem);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 0 or 1 yields a null holder.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.item_selector_album, parent, false);
            AlbumViewHolder vh = new AlbumViewHolder(view, clickListener);
            // The album thumbnail is sized to an itemSize square, and the cast requires its parent
            // in item_selector_album to be a LinearLayout.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) vh.thumbnail.getLayoutParams();
            lp.width = itemSize;
            lp.height = itemSize;
            vh.thumbnail.setLayoutParams(lp);
            if (typeface != null) {
                vh.nameView.setTypeface(typeface);
                vh.countView.setTypeface(typeface);
            }
            viewHolder = vh;
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.item_selector_photo, parent, false);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            // With a 5-pixel margin on each side and the size reduced by 10, a cell takes itemSize
            // in total; for example, itemSize 200 gives a 190-pixel cell plus 10 pixels of margin.
            lp.setMargins(5, 5, 5, 5);
            lp.width = itemSize - 10;
            lp.height = itemSize - 10;
            view.setLayoutParams(lp);
            PhotoViewHolder vh = new PhotoViewHolder(view, clickListener);
            // The count badge is 30% of itemSize, truncated; itemSize 200 gives a 60-pixel square
            // badge.
            vh.countView.setWidth((int) (itemSize * 0.3));
            vh.countView.setHeight((int) (itemSize * 0.3));
            viewHolder = vh;
        }
        return viewHolder;
    }

    /**
     * Holds the views of one grid cell. zoomView and checkView stay null when the inflated layout
     * lacks them, and the whole cell and the zoom icon share the adapter's click listener.
     */
    static class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        ImageView zoomView;
        ImageView checkView;

        TextView countView;

        PhotoViewHolder(View itemView, View.OnClickListener listener) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(IdRes.item_selector_iv);
            countView = (TextView) itemView.findViewById(IdRes.item_count_tv);
            if (itemView.findViewById(IdRes.item_zoom_iv) != null) {
                zoomView = (ImageView) itemView.findViewById(IdRes.item_zoom_iv);
                zoomView.setOnClickListener(listener);
            }
            if (itemView.findViewById(IdRes.item_check_iv) != null) {
                checkView = (ImageView) itemView.findViewById(IdRes.item_check_iv);
            }
            itemView.setOnClickListener(listener);
        }
    }

    /**
     * Holds an album row's cover, name and item count, with the row itself wired to the shared
     * click listener.
     */
    static class AlbumViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView nameView, countView;

        AlbumViewHolder(View itemView, View.OnClickListener listener) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(IdRes.item_selector_iv);
            nameView = (TextView) itemView.findViewById(IdRes.item_selector_name_tv);
            countView = (TextView) itemView.findViewById(IdRes.item_selector_count_tv);
            itemView.setOnClickListener(listener);
        }
    }

}
