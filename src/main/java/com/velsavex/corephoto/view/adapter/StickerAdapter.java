/*
 * Shows a folder's sticker thumbnails in a RecyclerView and lets the user toggle stickers on and
 * off. The selection limit counts every folder in a shared map from folder name to a list of
 * selected names. The constructor looks up or creates this folder's list, and the adapter then
 * edits that list in place. Each click recounts the total through countSelected, updates the cell
 * background and reports the total to the hosting StickerPagerFragment. Cell size and decode
 * sample size are fixed in the constructor from the screen width and the first sticker's width.
 */
package com.velsavex.corephoto.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velsavex.corephoto.CorePhotoApp;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.fragment.StickerPagerFragment;
import com.velsavex.corephoto.imageloader.MyImageLoader2;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.surface.operation.sticker.ISticker;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {

    /**
     * The same list object stored under folderName in selectionCache, edited in place so
     * countSelected sees each change.
     */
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
            // Total over all folders before this click, then adjusted locally below.
            int selectedCount = countSelected();

            // The tag is the adapter position set in onBindViewHolder, stored as an Integer and
            // unboxed by the cast.
            int position = (int) v.getTag();
            String name = stickerNames[position];
            if (selectedNames.contains(name)) {
                selectedNames.remove(name);
                selectedCount--;
                v.setBackgroundResource(R.drawable.btn_clickable_bg);
            } else if (selectedCount < maxSelectable) {
                selectedNames.add(name);
                selectedCount++;
                // translucent white marks a selected sticker
                v.setBackgroundColor(0xa0ffffff);
            } else {
            	AppUtils.showToast(activity, activity.getString(R.string.str_max_sticker, maxSelectable ));
            }
            // Sent after every click, refused ones included.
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

    /**
     * Decodes an asset with the given options (with inJustDecodeBounds only the size is read
     * into them); null when the asset cannot be read.
     */
    private static Bitmap readAssetBitmap(Context context, String path, BitmapFactory.Options options) {
        Bitmap bitmap = null;
        InputStream is = null;
        try {
            is = context.getAssets().open(path);
            bitmap = BitmapFactory.decodeStream(is, null, options);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    // large and xlarge screens count as tablets
    private static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public StickerAdapter(StickerPagerFragment fragment, ArrayMap<String, List<String>> selectionCache, int maxSelectable, String folderName, String[] stickerNames) {
        this.folderName = folderName;
        this.stickerNames = stickerNames;
        this.maxSelectable = maxSelectable;
        this.selectionCache = selectionCache;

        // Reuses an earlier selection for this folder if the map has one. Otherwise it registers a
        // new empty list, so later clicks update the map directly.
        selectedNames = selectionCache.get(folderName);
        if (selectedNames == null) {
            selectedNames = new ArrayList<>();
            selectionCache.put(folderName, selectedNames);
        }

        activity = fragment.getActivity();
        host = fragment;
        placeholderBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.default_empty_photo);
        int screenWidth = CorePhotoApp.getScreenWidth(activity);
        // On a 1080 px screen, thumbSize is 216 and thumbPadding is 13. With margins of 13 on each
        // side, four cells span 968 px, about 90% of the width.
        thumbSize = (int) (screenWidth * 0.8 / 4);
        thumbPadding = (int) (screenWidth * 0.05 / 4);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Reads only the bounds of the first sticker, so stickerNames needs at least one entry.
        // Its width stands in for the whole folder.
        readAssetBitmap(activity, ISticker.THUMB_PATH + folderName + "/" + stickerNames[0], options);
        int realWith = options.outWidth;
        int sampleSize = 2;
        // Tablets, or first images wider than 300 px, use 4 and all others use 2; the value is
        // passed to the loader for every thumbnail.
        if (isTablet(activity) || realWith > 300) {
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
        // Both branches are needed because recycled holders may still carry the previous item's
        // background.
        if (selectedNames.contains(name)) {
            holder.itemView.setBackgroundColor(0xa0ffffff);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.btn_clickable_bg);
        }
        MyImageLoader2.loadBitmap(activity, ISticker.THUMB_PATH + folderName + "/" + name, holder.imageView, placeholderBitmap, sampleSize);
        // clickListener reads this tag back to find the sticker name. The ImageView is also
        // itemView, the view the listener is attached to.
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
