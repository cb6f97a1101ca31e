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
import android.widget.ImageView;

import com.velsavex.corephoto.CorePhotoApp;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.imageloader.MyImageLoader2;

import java.io.File;
import java.util.List;

public class GalleryAdapter extends BaseAdapter {
    protected static final String TAG = "GalleryAdapter";
    protected Activity activity;
    // default bitmap shown in the photo view while the photo loads
    protected Bitmap placeHolder;
    protected BitmapFactory.Options options;
    protected int itemSize;
    protected List<Object> filesWithAd;

    public GalleryAdapter(Activity context, List<Object> filesWithAd) {
        this.activity = context;
        this.filesWithAd = filesWithAd;

        this.options = new BitmapFactory.Options();

        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inSampleSize = CorePhotoApp.isLargeMem(context) || filesWithAd.size() <= 6 ? 2 : 4;
        placeHolder = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_empty_photo);
    }


    public void setItemSize(int itemSize) {
        this.itemSize = itemSize;
    }

    @Override
    public int getCount() {
        return filesWithAd == null ? 0 : filesWithAd.size();
    }

    @Override
    public Object getItem(int arg0) {

        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        return null;
    }

    protected View renderPhotoView(View convertView, ViewGroup viewGroup, File file) {
        View view = convertView;
        PhotoViewHolder holder = null;

        if (view != null && view.getTag() != null && (view.getTag() instanceof PhotoViewHolder)) {
            holder = (PhotoViewHolder) view.getTag();
        } else {
            LayoutInflater vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.item_photo, viewGroup, false);
            holder = new PhotoViewHolder();
            holder.photoView = (ImageView) view.findViewById(R.id.photo_iv);
            view.setTag(holder);
        }

        if (itemSize != 0 && view.getLayoutParams() != null) {
            AbsListView.LayoutParams lp = (AbsListView.LayoutParams) view.getLayoutParams();
            if (lp != null && lp.height != itemSize) {
                lp.height = itemSize;
                view.setLayoutParams(lp);
            }
            MyImageLoader2.loadBitmap(activity.getApplication(), file.getAbsolutePath(), holder.photoView, placeHolder, options);
        }
        return view;
    }


    static class PhotoViewHolder {
        ImageView photoView;
    }

}
