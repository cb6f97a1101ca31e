/*
 * Lists promoted apps in a RecyclerView from a list that can also hold non-app entries. Every
 * position gets the same promo layout, but only AppModel entries are bound: title, logo,
 * description, an open or install label, and click handlers that show a busy layer and then open
 * or install the package. In large mode a wide banner is shown and loaded through MyImageLoader2
 * with decode options fixed in the constructor. setIsLargeMode should be set before binding, since
 * each bind reads it.
 */
package com.velsavex.corephoto.view.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velsavex.corephoto.CorePhotoApp;
import com.velsavex.corephoto.GiftActivity;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.imageloader.MyImageLoader2;
import com.velsavex.corephoto.model.AppModel;
import com.velsavex.corephoto.support.PromoUtils;

import java.util.List;

public class GiftViewAdapter extends RecyclerView.Adapter<GiftViewAdapter.ViewHolder> {
    /**
     * Type 0 marks AppModel entries and type 1 any other entry; onCreateViewHolder ignores the
     * type and inflates the same layout for both.
     */
    protected int VIEW_TYPE_APP = 0;
    protected int VIEW_TYPE_ADS = 1;
    protected List<Object> appModels;
    protected GiftActivity giftActivity;
    /**
     * When true, each bound app shows a screen-wide banner; when false, the banner container is
     * hidden.
     */
    protected boolean isLargeMode;
    protected int screenWidth;
    private BitmapFactory.Options opts;

    public GiftViewAdapter(List<Object> appModels, GiftActivity giftActivity) {
        this.appModels = appModels;
        this.giftActivity = giftActivity;
        screenWidth = CorePhotoApp.getScreenWidth(giftActivity);
        // Large memory decodes banners at full size and other devices at half width and height;
        // RGB_565 then halves bytes per pixel.
        int inSampleSize = CorePhotoApp.isLargeMem(giftActivity) ? 1 : 2;
        opts = new BitmapFactory.Options();
        opts.inSampleSize = inSampleSize;
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
    }

    public void setIsLargeMode(boolean isGridMode) {
        this.isLargeMode = isGridMode;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_promo_app, parent, false);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) v.getLayoutParams();
        // Margins are given in pixels, 10 on each side, and the params are set back so the change
        // applies.
        params.setMargins(10, 10, 10, 10);
        v.setLayoutParams(params);
        return new ViewHolder(v);
    }

    @Override
    public int getItemViewType(int position) {
        return appModels.get(position) instanceof AppModel ? VIEW_TYPE_APP : VIEW_TYPE_ADS;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // only app items are rendered here
        final Object obj = appModels.get(position);
        // Non-app entries are left as the freshly inflated layout with nothing bound.
        if (obj instanceof AppModel) {
            final AppModel appModel = (AppModel) obj;
            renderApp(holder, appModel);
        }

    }

    // Return the size of your itemsData (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return appModels.size();
    }

    protected void renderApp(ViewHolder holder, final AppModel appModel) {
        if (isLargeMode) {
            holder.mPromoRl.setVisibility(View.VISIBLE);
            // The banner keeps a 512:250 aspect at full screen width: a width of 1080 gives 1080 /
            // 512 * 250 = 527.34, truncated to 527 pixels high.
            holder.mPromoIv.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, (int) (screenWidth / 512. * 250)));
            // Banners are decoded from the app's drawable id with the shared options and no
            // placeholder.
            MyImageLoader2.loadBitmap(giftActivity, appModel.getDrawableId(), holder.mPromoIv, null, opts);
        } else {
            holder.mPromoRl.setVisibility(View.GONE);
        }

        holder.mTitleTv.setText(appModel.getTitle());
        holder.mLogoIv.setImageResource(appModel.getLogoId());
        holder.mDescTv.setText(appModel.getDesc());

        // set open txt
        if (appModel.isInstalled()) {
            holder.mOpenBtn.setText(giftActivity.getString(R.string.btn_open));
        } else {
            holder.mOpenBtn.setText(giftActivity.getString(R.string.btn_install));
        }
        // The listeners are set again on every bind, so a recycled holder always acts on the app
        // now shown rather than on an earlier one.
        holder.mGpIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The busy layer is shown before the open-or-install call starts.
                giftActivity.showBusyLayer();
                PromoUtils.openOrInstallApp(giftActivity, appModel.getPackageName());

            }
        });

        // set on click

        holder.mOpenBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                giftActivity.showBusyLayer();
                PromoUtils.openOrInstallApp(giftActivity, appModel.getPackageName());

            }
        });

        // Title size is forced to 12sp on every bind, which overrides any size set in the layout.
        holder.mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
    }

    /**
     * Looks up every child view once when the holder is created, so binding does no findViewById
     * searches.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTitleTv;
        public TextView mDescTv;
        public Button mOpenBtn;
        public ImageView mLogoIv;
        public ImageView mGpIv;
        public ImageView mPromoIv;
        public RelativeLayout mPromoRl;

        public ViewHolder(View v) {
            super(v);
            mPromoRl = (RelativeLayout) v.findViewById(R.id.promo_iv_rl);
            mPromoIv = (ImageView) v.findViewById(R.id.promo_item_iv);
            mGpIv = (ImageView) v.findViewById(R.id.promo_item_gp_iv);
            mLogoIv = (ImageView) v.findViewById(R.id.promo_logo_iv);
            mTitleTv = (TextView) v.findViewById(R.id.promo_item_tv1);
            mDescTv = (TextView) v.findViewById(R.id.promo_item_tv3);
            mOpenBtn = (Button) v.findViewById(R.id.promo_item_tv2);
        }
    }
}
