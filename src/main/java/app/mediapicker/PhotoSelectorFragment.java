/*
 * Lists the device's images in a RecyclerView, first as a list of albums and then, once an album
 * is tapped, as a grid of that album's items, while keeping a shared list of selected items. o0
 * builds the thumbnail loader, the two layout managers, the lists and the adapter. s0 then builds
 * the RecyclerView and hands this fragment to F().c. i builds the MediaStore query, and c groups
 * the returned rows into albums. Clicks on item views go through onItemClick, which opens an
 * album, shows a preview or passes the item to selectItem; deselectItem and clearSelection undo
 * that, and subclasses swap the query, adapter, preview and column count.
 */
package app.mediapicker;

import a.n.a.a_2;
import a.n.b.b_2;
import a.n.b.c_2;

import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.kit.common.util.App;
import com.velsavex.corephoto.log.L;
import app.util.BitmapBlurrer;
import app.util.ContentUtils;
import app.image.loader.ImageLoader;
import app.image.loader.ThumbnailLoader;
import app.kit.media.loader.cache.LoaderUtils;
import app.kit.media.loader.cache.ThumbnailCache.ImageRequest;
import app.kit.media.selector.DimenRes;
import app.kit.media.selector.DrawableRes;
import photo.picker.IdRes;
import app.selector.ui.SelectorAdapter;
import app.kit.media.selector.model.Album;
import app.kit.media.selector.model.MediaItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PhotoSelectorFragment extends Fragment implements a_2.a_3<Cursor> {
    /**
     * Set as the background of counted-selected item views and handed to the adapter; deselectItem
     * removes it when an item's count returns to zero.
     */
    protected Drawable selectedBorder;
    protected SelectorAdapter adapter;
    protected RecyclerView recyclerView;
    protected ThumbnailLoader imageFetcher;
    /**
     * Filled only by c and only while empty, so k and v0 clear it to let the next result rebuild
     * it.
     */
    protected List<Album> albums;
    /**
     * May hold the same item more than once: each counted tap appends it again and raises its
     * selectionCount.
     */
    protected List<MediaItem> selectedItems;

    protected LinearLayoutManager linearLayoutManager;
    protected GridLayoutManager gridLayoutManager;

    protected SelectionListener selectionListener;
    /**
     * Read from "EXTRA_ACTION" in o0 and true when there is no bundle or no such key; when true,
     * selectItem only appends and notifies, skipping canSelect and the count badge.
     */
    private boolean selectionEnabled;

    /**
     * Goes through the overridable onItemClick, so a subclass's preview and selection handling
     * apply to every click.
     */
    protected View.OnClickListener itemClickListener = view -> PhotoSelectorFragment.this.onItemClick(view);

    /**
     * Linear scan returning the first album whose id matches, or null if none does; c calls it
     * once per cursor row, so the work grows with rows times albums.
     */
    static Album findAlbumById(List<Album> albums, int albumId) {
        Album ret = null;
        for(Album album: albums) {
            if(albumId == album.id) {
                ret = album;
                break;
            }
        }

        return ret;
    }

    /**
     * Called by c for each image row after id, orientation and mediaType are set and before the
     * item joins its album; it does nothing here.
     */
    protected void prepareItem(MediaItem item) {

    }

    @Override
    public void E0() {
        super.E0();
        L.d("MultiPhotoSelectorFragment", "onPause()");

        // Resets the pause flag the scroll listener may have set, so loading is not left paused.
        imageFetcher.setPauseWork(false);
        imageFetcher.setExitTasksEarly(true);
        //flush on pause
        imageFetcher.flushCache();
    }

    /**
     * Both branches call selectionListener, so it must be set first; onItemClick checks this but
     * addUris does not. In the counted branch, canSelect decides, then the count and timestamp are
     * updated and the item is appended. For example, two accepted taps on one item give
     * selectionCount 2, two list entries and a badge showing "2".
     */
    protected void selectItem(MediaItem item, View view) {
        if (selectedItems != null) {
            if(selectionEnabled) {
                selectedItems.add(item);
                selectionListener.onSelectionChanged();
            } else if(imageFetcher != null && selectionListener.canSelect(item, imageFetcher)) {

                item.selectionCount++;
                item.selectedAt = System.currentTimeMillis();

                // addUris passes a null view, so only the model and the list change there.
                if (view != null) {
                    TextView itemCountLabel = (TextView) view.findViewById(IdRes.item_count_tv);
                    if (!itemCountLabel.isShown()) {
                        itemCountLabel.setVisibility(View.VISIBLE);
                    }

                    itemCountLabel.setText(String.valueOf(item.selectionCount));
                    view.setBackground(selectedBorder);
                }

                selectedItems.add(item);
            }
        }
    }



    /**
     * Type 1 gives mediaType 0, type 2 gives 1, and type 3 gives a GIF with mediaType 0; any other
     * type leaves the item's defaults.
     */
    public void addUris(int type, Uri... uris) {
        if(uris != null) {
            for (Uri uri :  uris) {
                final MediaItem item = new MediaItem();
                // The id comes from the Uri's hash rather than a MediaStore row id, and
                // deselectItem matches views by this id.
                item.id = uri.hashCode();
                item.uri = uri;


                switch (type) {
                    case 1: {
                        item.mediaType = 0;
                        break;
                    }

                    case 2: {
                        item.mediaType = 1;
                        break;
                    }

                    case 3: {
                        item.isGif = true;
                        item.mediaType = 0;
                        break;
                    }
                }

                selectItem(item, null);
            }
        }
    }

    /**
     * Returns true when there is no view or adapter; otherwise it puts the list back in linear
     * layout and returns applyPendingPosition's result.
     */
    public boolean isAdapterReady() {
        boolean ret = true;
        if(recyclerView != null && adapter != null) {
            recyclerView.setLayoutManager(linearLayoutManager);

            ret = adapter != null && adapter.applyPendingPosition();
        }

        return ret;
    }

    /**
     * Resets the count on every listed entry (an entry listed twice is just reset twice) before
     * emptying the list; it needs selectedItems and adapter, which exist only between o0 and t0.
     */
    public void clearSelection() {
        for(MediaItem item: selectedItems) {
            item.selectionCount = 0;
        }

        selectedItems.clear();

        adapter.j();

    }


    @Override
    public void J0() {
        super.J0();
        L.d("MultiPhotoSelectorFragment", "onResume()");
        // Undoes the exit flag that E0 sets, then calls adapter.j() if an adapter exists.
        imageFetcher.setExitTasksEarly(false);

        if(adapter != null) {
            adapter.j();
        }
    }

    /**
     * columnWidth is the pixel width per column from o0, e.g. a 1080 px screen over 4 columns
     * gives 270.
     */
    protected SelectorAdapter createAdapter(int columnWidth) {
        return new SelectorAdapter(imageFetcher, q(), itemClickListener, albums, columnWidth, false);
    }

    public List<MediaItem> getSelectedItems() {
        return selectedItems;
    }

    /**
     * The toast shows only when no album was built, but adapter.j() is called either way.
     */
    void checkEmptyState() {
        if(albums.size() == 0) {
            Toast toast = Toast.makeText(q(), "No photos found in your device", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }

        adapter.j();
    }

    protected void onItemClick(View v) {
        if(v.getTag() == null) {
            return;
        }

        // An album opens only when the adapter's selected position is -1; opening it switches to
        // the grid and stores the album's index in the adapter.
        if(adapter.getSelectedPosition() == -1 && v.getTag() instanceof  Album) {
            //open album
            final Album album = (Album) v.getTag();
            recyclerView.setLayoutManager(gridLayoutManager);
            final int albumPosition = albums.indexOf(album);

            adapter.setSelectedPosition(albumPosition);
            adapter.j();

            q().setTitle(album.name);
        }
        else if(v.getTag() instanceof MediaItem) {
            // On a media item, the zoom icon's id shows a preview and any other view id counts as
            // a selection tap.
            if(v.getId() == IdRes.item_zoom_iv) {
                //zoom
                showPreview(((MediaItem) v.getTag()));
            }
            else {
                //selection
                if (selectionListener != null) {
                    selectItem((MediaItem)v.getTag(), v);
                }
            }
        }
    }

    /**
     * Builds albums only when the list is empty and the cursor has rows, so a repeated result does
     * not duplicate items. Column indexes are looked up once by name; each row then finds or
     * creates its album by bucket id and adds a new item with mediaType 0. The albums are sorted
     * by Album's own ordering.
     */
    @Override
    public void c(c_2<Cursor> cursorLoader, Cursor cursor) {
        L.d("MultiPhotoSelectorFragment", "onLoadFinished()");
        if (albums != null) {
            if(albums.size() == 0 && cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    int albumNameColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                    int albumIdColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
                    int imageIdColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                    int orientationColumn = cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION);
                    do {
                        int albumId = cursor.getInt(albumIdColumn);
                        Album album = findAlbumById(albums, albumId);
                        if(album == null) {
                            album = new Album();
                            album.id = albumId;
                            album.name = cursor.getString(albumNameColumn);
                            albums.add(album);
                        }
                        final MediaItem item = new MediaItem();
                        item.id = cursor.getLong(imageIdColumn);

                        item.orientation = cursor.getInt(orientationColumn);


                        item.mediaType = 0;
                        prepareItem(item);

                        album.addItem(item);
                    } while (cursor.moveToNext());

                }

                Collections.sort(albums);

                checkEmptyState();
            }
        }
    }

    /**
     * Decrements the count once and removes the first matching list entry. Only views that are
     * currently attached are updated: at count 0 the badge and border go, otherwise the badge
     * shows the new count, e.g. 2 becomes "1".
     */
    public void deselectItem(MediaItem mediaItem) {
        if (selectedItems.contains(mediaItem)) {
            final int itemIndex = --mediaItem.selectionCount;
            selectedItems.remove(mediaItem);
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                final View descendant = recyclerView.getChildAt(i);
                if (descendant != null && descendant.getTag() instanceof MediaItem) {
                    if (((MediaItem)descendant.getTag()).id == mediaItem.id) {
                        TextView itemCountLabel = (TextView) descendant.findViewById(IdRes.item_count_tv);
                        if (itemIndex == 0) {
                            itemCountLabel.setVisibility(View.GONE);
                            descendant.setBackground(null);
                        } else {
                            itemCountLabel.setText(String.valueOf(itemIndex));
                        }
                    }
                }
            }
        }
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * Builds a content Uri from item.id via ContentUtils.getMediaUri(id, false) and shows it in a
     * title-less, transparent dialog filled by an ImageView loaded at screen size.
     */
    protected void showPreview(MediaItem item) {
        final Uri imageUri = ContentUtils.getMediaUri(item.id, false);

        L.d("MultiPhotoSelectorFragment", "showPreview() imageUri:" + imageUri);
        final Dialog builder = new Dialog(q());
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        builder.getWindow().setBackgroundDrawable(

        new ColorDrawable(Color.TRANSPARENT));
        builder.setCanceledOnTouchOutside(true);
        final ImageView imageView = new ImageView(x());
        builder.setOnCancelListener(di -> {
                L.d("MultiPhotoSelectorFragment", "releaseDrawable.");

            BitmapBlurrer.releaseDrawable(imageView.getBackground());

        });

        int width = App.getScreenWidth(q());
        int height = App.getScreenHeight(q());
        // cancel() rather than dismiss() is used so the cancel listener runs and releases the
        // image's background drawable.
        imageView.setOnClickListener(v -> builder.cancel());
        ImageLoader.displayFromUriSized(x(), imageUri, imageView, null, width, height);


        builder.addContentView(imageView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        builder.show();

    }

    /**
     * Queries external images for id, bucket name, bucket id and orientation, newest modified
     * first; the id argument is not used.
     */
    @Override
    public c_2<Cursor> i(int id, Bundle args) {
        L.d("MultiPhotoSelectorFragment", "onCreateLoader()");
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.ORIENTATION
        };

        // GIFs are excluded through a bound argument; in the code shown they are only added
        // through addUris with type 3.
        String selection = MediaStore.Images.Media.MIME_TYPE + " != ?";
        String selectionArgs[] = new String[] { "image/gif"};
        return new b_2(q(), images, projection, selection, selectionArgs, MediaStore.Images.Media.DATE_MODIFIED+" DESC");
    }

    @Override
    public void k(c_2<Cursor> loader) {
        L.d("MultiPhotoSelectorFragment", "onLoaderReset()");
        // Emptying the list lets the next c call rebuild the albums.
        albums.clear();
    }

    /**
     * Order matters: the layout managers, thumbnail loader and lists must exist before
     * createAdapter runs, because the adapter is built from imageFetcher and albums. RGB_565 uses
     * 2 bytes per pixel, the memory cache takes 25% and the disk cache is off. The lists are
     * created only if null, so values a subclass set beforehand are kept.
     */
    @Override
    public void o0(Bundle savedInstanceState) {

		LoaderUtils.init();
        super.o0(savedInstanceState);
        int columnWidth = getColumnCount();

        gridLayoutManager = new GridLayoutManager(q(), columnWidth);
        linearLayoutManager = new LinearLayoutManager(q());
        int thumbnailSize = L().getDimensionPixelSize(DimenRes.image_thumbnail_size);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        ImageRequest imageRequest = new ImageRequest(q(), "myimageloader");
        imageRequest.setMemCacheSizePercent(0.25f);
        imageRequest.diskCacheEnabled = false;

        imageFetcher = new ThumbnailLoader(q().getApplicationContext(), thumbnailSize, options);
        imageFetcher.setLoadingImage(DrawableRes.default_empty_photo);
        imageFetcher.addImageCache(q().v(), imageRequest);

        if(albums == null) {
            albums = new ArrayList<>();
        }

        if(selectedItems == null) {
            selectedItems = new ArrayList<>();
        }
        int imageThumbSize = App.getScreenWidth(q());
        App.getScreenHeight(q());
        // Per-column thumbnail width, e.g. 1080 / 4 = 270 px.
        imageThumbSize /= columnWidth;

        adapter = createAdapter(imageThumbSize);
        Typeface typeface = Typeface.createFromAsset(q().getAssets(), "fonts/NoticiaText-Regular.ttf");
        adapter.setTypeface(typeface);
        selectedBorder = L().getDrawable(DrawableRes.selected_photo_border);
        adapter.setSelectedBackground(selectedBorder);

        Bundle bundle = v();
        selectionEnabled = bundle == null || bundle.getBoolean("EXTRA_ACTION", true) == true;
    }

    @Override
    public View s0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new RecyclerView is built for each view, and the layout managers are recreated if v0
        // cleared them; it starts in linear layout, which shows the album list.
        recyclerView = new RecyclerView(q());

        if (linearLayoutManager == null) {
            linearLayoutManager = new LinearLayoutManager(q());
        }
        if (gridLayoutManager == null) {
            gridLayoutManager = new GridLayoutManager(q(), getColumnCount());
        }
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.t() {

            @Override
            public void a(RecyclerView recyclerView, int scrollState) {
                // Loading pauses while a fling settles unless LoaderUtils.skipPauseOnFling() says
                // otherwise, and it resumes on any other scroll state.
                if (scrollState == RecyclerView.SCROLL_STATE_SETTLING) {
                    if(!LoaderUtils.skipPauseOnFling()) {
                        imageFetcher.setPauseWork(true);
                    }
                } else {
                    imageFetcher.setPauseWork(false);
                }
            }
        });

        F().c(0, null, this);

        return recyclerView;
    }

    @Override
    public void t0() {
        L.d("MultiPhotoSelectorFragment", "onDestroy()");
        // After this every shared field is null, so o0 must run again before any method here that
        // uses them.
        imageFetcher.closeCache();
        imageFetcher = null;
        selectedBorder = null;
        adapter = null;
        albums = null;
        selectedItems = null;


        super.t0();
    }

    @Override
    public void v0() {
        L.d("MultiPhotoSelectorFragment", "onDestroyView()");
        // Clears albums with the view so that a recreated view triggers a fresh rebuild in c.
        recyclerView = null;
        linearLayoutManager = null;
        gridLayoutManager = null;
        albums.clear();
        super.v0();
    }

    /**
     * Sets both the grid span and the divisor for the thumbnail width; subclasses override it.
     */
    protected int getColumnCount() {
        return 4;
    }

    /**
     * canSelect gates counted selections only, and onSelectionChanged is called only on the
     * selectionEnabled path of selectItem.
     */
    public interface SelectionListener {
        boolean canSelect(MediaItem item, ThumbnailLoader imageFetcher);
        void onSelectionChanged();
    }

}
