/*
 * A two-column grid of the device's images, newest first, with one native ad placed among them
 * when one is loaded. onCreate builds a single list that the adapter shares, so reloadItems
 * refills it in place and a notifyDataSetChanged call redraws the grid. Loading waits for the
 * storage permission, the column width waits for the first layout pass, and the static
 * shouldRefresh flag triggers a reload in onResume. A photo Uri or File passed in the intent opens
 * the photo screen straight away.
 */
package com.velsavex.corephoto;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.GridView;

import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.facebook.ads.NativeAd;
import com.velsavex.corephoto.ads.MyBannerAd;
import com.velsavex.corephoto.ads.helper.MyNativeAdManager;
import com.velsavex.corephoto.view.adapter.GalleryAdapter;
import com.velsavex.corephoto.model.MediaItem;
import com.velsavex.corephoto.support.MediaQuery;
import com.velsavex.corephoto.log.L;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GalleryActivity extends AppCompatActivity {
    /**
     * PhotoActivity sets this flag after a successful delete. onResume
     * reloads once and then clears it.
     */
    public static boolean shouldRefresh;

    private GridView photoGrid;
    private BaseAdapter adapter;
    /**
     * Holds MediaItem and NativeAd entries together. The adapter keeps this same list, so it must
     * be changed in place, never replaced.
     */
    private List<Object> items;
    private MyBannerAd adBanner;
    /**
     * Starts at 0, so the first layout pass always applies its width unless that width is also 0.
     */
    private int columnWidth;
    private NativeAd adInfo;

    private void openPhoto(Uri uri) {
        Intent intent = new Intent(this, PhotoActivity.class);
        intent.setData(uri);

        // The photo screen is started with request code 101.
        startActivityForResult(intent, 101);
    }

    /**
     * When the permission is missing, this only sends the request. onRequestPermissionsResult
     * calls this method again once the permission is granted, and then the list loads.
     */
    private void checkPermissionAndLoad() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            this.reloadItems();
            this.adapter.notifyDataSetChanged();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
        }
    }

    protected void insertAdItem() {
        this.adInfo = MyNativeAdManager.getInstance() != null ? MyNativeAdManager.getInstance().getNativeAd() : null;
        if (this.adInfo != null && this.adInfo.isAdLoaded()) {
            // The ad goes second when there are photos and first when there are none. For example,
            // with 5 photos it becomes position 1 and the list grows to 6.
            int idx = this.items.size() == 0 ? 0 : 1;
            this.items.add(idx, this.adInfo);
        }
    }

    protected void openItem(int position) {
        // items mixes MediaItem and NativeAd, and only MediaItem entries open. Mime types other
        // than image/jpeg are ignored.
        Object item = this.items.get(position);
        if (item instanceof MediaItem) {
            MediaItem mediaItem = (MediaItem) item;

            if ("image/jpeg".equals(mediaItem.mimeType)) {
                Intent intent = new Intent(this, PhotoActivity.class);
                intent.setData(mediaItem.uri);
                this.startActivity(intent);
            }
        }
    }

    protected void initAdv() {
        this.adBanner = new MyBannerAd(this, (ViewGroup) this.findViewById(R.id.adv_ll));
    }

    /**
     * Setting the adapter on the grid again makes it rebuild its cells, so they are drawn at the
     * new size.
     */
    protected void applyItemWidth(int itemWidth) {
        ((GalleryAdapter) this.adapter).setItemSize(itemWidth);
        this.photoGrid.setAdapter(adapter);
    }

    protected void reloadItems() {
        // The ad is added after sorting, so the sort never moves it.
        this.items.clear();
        this.items.addAll(MediaQuery.queryImages(this));
        MediaQuery.sortByDateDesc(this.items);

        insertAdItem();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.acti_gallery);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        this.photoGrid = (GridView) findViewById(R.id.photo_gv);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.photoGrid.setNestedScrollingEnabled(true);
        }

        // The list must exist before the adapter is built, because the adapter is given this same
        // list.
        this.items = new ArrayList<>();
        this.adapter = new GalleryAdapter(this, this.items);

        // Wait for the layout to be placed before calculating the column
        // width.
        this.photoGrid.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            @TargetApi(16)
            public void onGlobalLayout() {
                // Removed on the first call, so the width is worked out only once.
                // removeOnGlobalLayoutListener needs API 16, hence the annotation.
                photoGrid.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int space = getResources().getDimensionPixelOffset(R.dimen.gallery_item_space_size);
                // The grid width, less one gap, split into two columns. For example, 1080 px less
                // a 12 px gap gives (1080 - 12) / 2 = 534 px.
                int calcItemWidth = (photoGrid.getWidth() - space) / 2;
                L.d("GalleryActivity", "onGlobalLayout() itemSize:" + calcItemWidth);
                if (columnWidth != calcItemWidth) {
                    // Store the column width and notify the adapter of the
                    // change.
                    columnWidth = calcItemWidth;
                    applyItemWidth(calcItemWidth);
                }
            }
        });

        this.photoGrid.setOnItemClickListener((parent, v, position, id) -> openItem(position));

        checkPermissionAndLoad();
        initAdv();

        // Open the media from the intent: its data Uri, else the File handed in as INTENT_FILE.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Uri uri = getIntent().getData();
            File file = (File) getIntent().getSerializableExtra("INTENT_FILE");
            if (uri == null && file != null) {
                uri = Uri.fromFile(file);
            }
            // Open the media if available.
            if (uri != null) {
                this.openPhoto(uri);
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (this.adBanner != null) {
            this.adBanner.destroy();
            this.adBanner = null;
        }

        // The native ad manager is a shared singleton, so its ad is released here together with
        // this screen.
        if (MyNativeAdManager.getInstance() != null) {
            MyNativeAdManager.getInstance().destroyNativeAd();
        }

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home: {
            finish();
            break;
        }
        }

        // Returns true for every item, not only Home.
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The request code and grant results are ignored, and the permission is checked again
        // directly. A denial does nothing.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            this.checkPermissionAndLoad();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        L.d("GalleryActivity", "onResume() shouldRefresh:" + shouldRefresh);
        // shouldRefresh is static, so it is shared by every instance of this screen.
        // checkPermissionAndLoad already notifies the adapter when the permission is granted.
        if (shouldRefresh) {
            checkPermissionAndLoad();
            adapter.notifyDataSetChanged();
            shouldRefresh = false;
        }
    }
}
