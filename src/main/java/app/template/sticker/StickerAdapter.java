package app.template.sticker;

import a.d.a_2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.photo.common.util.App;
import app.util.AppUtils;
import app.util.AssetBitmapLoader;
import app.main.DrawableIds;
import app.main.StringIds;
import app.editor.text.StickerPagerFragment;
import app.image.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Selection is stored per folder in the shared selectionCache, but maxSelectable limits the total
 * across all folders.
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {

    private List<String> selectedNames;
    private String[] stickerNames;
    private String folderName;
    private Activity activity;

    private Bitmap placeholderBitmap;
    private int maxSelectable;
    private int thumbSize;
    private int thumbPadding;
    private int sampleSize;

    private Map<String, List<String>> selectionCache;

    private StickerPagerFragment host;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Counted before the toggle and across every folder, so the limit is global.
            int selectedCount = countSelected();

            // The tag is the adapter position, set on each bind.
            int position = (int) v.getTag();
            String name = stickerNames[position];
            if (selectedNames.contains(name)) {
                selectedNames.remove(name);
                selectedCount--;
                v.setBackgroundResource(DrawableIds.btn_clickable_bg);
            } else if (selectedCount < maxSelectable) {
                selectedNames.add(name);
                selectedCount++;
                // translucent white marks a selected sticker
                v.setBackgroundColor(0xa0ffffff);
            } else {
            	AppUtils.showCenteredToast(activity, activity.getString(StringIds.str_max_sticker, maxSelectable ));
            }
            // The host receives the total even when nothing changed.
            host.setStickerCount(selectedCount);
        }
    };

    // total number of stickers selected across all folders
    private int countSelected() {
        int selectedCount = 0;
        if (selectionCache != null) {
            for (Map.Entry<String, List<String>> entry : selectionCache.entrySet()) {
                if (entry.getValue() != null) {
                    selectedCount += entry.getValue().size();
                }
            }
        }
        return selectedCount;
    }

    public StickerAdapter(StickerPagerFragment fragment, a_2<String, List<String>> selectionCache, int maxSelectable, String folderName, String[] stickerNames) {
        this.folderName = folderName;
        this.stickerNames = stickerNames;
        this.maxSelectable = maxSelectable;
        this.selectionCache = selectionCache;

        // Reusing the cached list keeps selections when the adapter is recreated. Storing a new
        // list lets countSelected see edits made here.
        selectedNames = selectionCache.get(folderName);
        if (selectedNames == null) {
            selectedNames = new ArrayList<>();
            selectionCache.put(folderName, selectedNames);
        }

        activity = fragment.q();
        host = fragment;
        placeholderBitmap = BitmapFactory.decodeResource(activity.getResources(), DrawableIds.default_empty_photo);
        int screenWidth = App.getScreenWidth(activity);
        // Sized for about four per row, e.g. a 1080 px screen gives 216 px thumbnails with 13 px
        // padding.
        thumbSize = (int) (screenWidth * 0.8 / 4);
        thumbPadding = (int) (screenWidth * 0.05 / 4);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Only the first sticker's bounds are read, so stickerNames must be non-empty. Its width
        // sets the sample size for the whole folder.
        AssetBitmapLoader.readAssetBitmap2("stickers/" + folderName + "/" + stickerNames[0], options);
        int realWith = options.outWidth;
        int sampleSize = 2;
        // Tablets, or a first sticker wider than 300 px, decode at 1/4 size; others decode at 1/2.
        if (App.isTablet(activity) || realWith > 300) {
            sampleSize = 4;
        }
        this.sampleSize = sampleSize;
    }

    public static class StickerViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public StickerViewHolder(View v, View.OnClickListener listener) {
            super(v);
            imageView = (ImageView) v;
            v.setOnClickListener(listener);
        }
    }

    @Override
    public void onBindViewHolder(StickerViewHolder holder, int position) {
        String name = stickerNames[position];
        if (selectedNames.contains(name)) {
            // Must match the colour set in the click listener so rebinding shows the current
            // selection.
            holder.itemView.setBackgroundColor(0xa0ffffff);
        } else {
            holder.itemView.setBackgroundResource(DrawableIds.btn_clickable_bg);
        }
        ImageLoader.displayFromPath(activity, "stickers/" + folderName + "/" + name, holder.imageView, placeholderBitmap, sampleSize);
        // Set on every bind because views are recycled across positions.
        holder.imageView.setTag(position);
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView thumbView = new ImageView(parent.getContext());
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.width = thumbSize;
        layoutParams.height = thumbSize;
        layoutParams.setMargins(thumbPadding, thumbPadding, thumbPadding, thumbPadding);
        thumbView.setPadding(thumbPadding, thumbPadding, thumbPadding, thumbPadding);
        thumbView.setLayoutParams(layoutParams);

        StickerViewHolder vh = new StickerViewHolder(thumbView, clickListener);
        return vh;
    }

    @Override
    public int getItemCount() {
        return stickerNames.length;
    }
}
