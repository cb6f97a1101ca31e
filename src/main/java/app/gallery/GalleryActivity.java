package app.gallery;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.ads.AdBanner;
import app.ads.AdManager;
import app.ads.model.AdInfo;
import app.core.ActivityRoutes;
import app.gallery.adapter.GalleryAdapter;
import app.gallery.model.MediaItem;
import app.gallery.query.MediaQuery;
import com.velsavex.corephoto.log.L;
import app.util.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

public class GalleryActivity extends AppCompatActivity {
    /**
     * PhotoActivity and VideoPlayerActivity set this flag after a successful delete. onResume
     * reloads once and then clears it.
     */
    public static boolean shouldRefresh;

    private GridView photoGrid;
    private BaseAdapter adapter;
    private List<Object> items;
    private AdBanner adBanner;
    private int columnWidth;
    private AdInfo adInfo;

    private void openVideoPlayer(Uri uri) {
        Intent intent = new Intent(this, ActivityRoutes.VIDEO_PLAYER);
        intent.setData(uri);

        // The video player is started with request code 101.
        startActivityForResult(intent, 101);
    }

    /**
     * Without storage permission this only requests it. onRequestPermissionsResult calls back here
     * once permission is held.
     */
    private void checkPermissionAndLoad() {
        if (PermissionUtils.hasStoragePermission(this)) {
            this.reloadItems();
            this.adapter.notifyDataSetChanged();
        } else {
            PermissionUtils.requestStoragePermission(this, false);
        }
    }

    protected void insertAdItem() {
        this.adInfo = AdManager.load();
        if (this.adInfo != null && this.adInfo.isAvailable()) {
            // The ad goes at index 1 so the newest media item stays first. An empty list takes
            // index 0, because add(1, …) on an empty list would throw IndexOutOfBoundsException.
            int idx = this.items.size() == 0 ? 0 : 1;
            this.items.add(idx, this.adInfo);
        }
    }

    protected void openItem(int position) {
        // items mixes MediaItem and AdInfo, and only MediaItem entries open. Mime types other than
        // video/mp4 and image/jpeg are ignored.
        Object item = this.items.get(position);
        if (item instanceof MediaItem) {
            MediaItem mediaItem = (MediaItem) item;

            if ("video/mp4".equals(mediaItem.mimeType)) {
                openVideoPlayer(mediaItem.uri);
            } else if ("image/jpeg".equals(mediaItem.mimeType)) {
                Intent intent = new Intent(this, ActivityRoutes.PHOTO);
                intent.setData(mediaItem.uri);
                this.startActivity(intent);
            }
        }
    }

    protected void initAdBanner() {
        this.adBanner = new AdBanner(this, (ViewGroup) this.findViewById(IdRes.adv_ll));
    }

    protected void applyItemWidth(int itemWidth) {
        ((GalleryAdapter) this.adapter).setThumbSize(itemWidth);
        // Setting the adapter again makes the grid rebuild its cells at the new thumb size.
        this.photoGrid.setAdapter(adapter);
    }

    protected void reloadItems() {
        // The ad is inserted after sorting so the sort cannot move it.
        this.items.clear();
        this.items.addAll(MediaQuery.queryImages(this));
        this.items.addAll(MediaQuery.queryVideos(this));
        MediaQuery.sortByDateDesc(this.items);

        insertAdItem();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(LayoutRes.acti_gallery);

        Toolbar toolbar = (Toolbar) findViewById(IdRes.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().s(true);
        }

        this.photoGrid = (GridView) findViewById(IdRes.photo_gv);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.photoGrid.setNestedScrollingEnabled(true);
        }

        this.items = new ArrayList<>();
        this.adapter = new GalleryAdapter(this, this.items);

        // Wait for the layout to be placed before calculating the column
        // width.
        this.photoGrid.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            @TargetApi(16)
            public void onGlobalLayout() {
                // The listener removes itself so the width is computed once, from the first
                // completed layout.
                photoGrid.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int space = getResources().getDimensionPixelOffset(DimenRes.gallery_item_space_size);
                // Two columns share the width minus one gap. For example, 1080 px with a 12 px
                // space gives 534 px per item.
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
        initAdBanner();

        // Open the media from the intent.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Uri uri = getIntent().getData();
            // Open the media if available.
            if (uri != null) {
                this.openVideoPlayer(uri);
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (this.adBanner != null) {
            this.adBanner.destroy();
            this.adBanner = null;
        }

        AdManager.release(adInfo);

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

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (PermissionUtils.hasStoragePermission(this)) {
            this.checkPermissionAndLoad();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        L.d("GalleryActivity", "onResume() shouldRefresh:" + shouldRefresh);
        if (shouldRefresh) {
            checkPermissionAndLoad();
            adapter.notifyDataSetChanged();
            shouldRefresh = false;
        }
    }
}
