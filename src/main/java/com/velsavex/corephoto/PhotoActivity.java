/*
 * Builds the list of image URIs from MediaQuery and finds where the requested image sits in it. It
 * then shows the images in a ViewPager backed by a FragmentStatePagerAdapter, with a page
 * transformer that shrinks and fades side pages. A page-change listener keeps currentUri in step
 * with the visible page, and the delete, info and share menu items all act on currentUri. Deleting
 * resolves the URI to a file when OK is pressed, removes it, sets GalleryActivity.shouldRefresh
 * and finishes. An OK result for request code 1 sets the same flag and notifies the adapter, which
 * makes each live page fragment reload its image.
 */
package com.velsavex.corephoto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.velsavex.corephoto.ads.MyBannerAd;
import com.velsavex.corephoto.base.IBusyLayer;
import com.velsavex.corephoto.model.MediaItem;
import com.velsavex.corephoto.view.AppAlertDialog;
import com.velsavex.corephoto.view.PhotoFragment;
import com.velsavex.corephoto.support.FileUtils;
import com.velsavex.corephoto.support.MediaQuery;
import com.velsavex.corephoto.support.ShareUtils;
import com.velsavex.corephoto.log.L;

import app.editor.util.UriUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Pages through every image from MediaQuery, starting at the intent's URI (or the File handed in
 * as INTENT_FILE). Menu actions apply to currentUri.
 */
public class PhotoActivity extends AppCompatActivity implements IBusyLayer {
    /**
     * In MediaQuery order; pager positions index straight into this list.
     */
    protected List<Uri> photoUris;
    /**
     * Start page; 0 when the requested URI is not in the list.
     */
    protected int currentIndex;
    /**
     * Updated by the page listener, then read by every menu action.
     */
    protected Uri currentUri;
    protected PhotoPagerAdapter pagerAdapter;
    protected ViewPager pager;
    private MyBannerAd adBanner;

    @SuppressLint("HandlerLeak")
    private void confirmDelete() {
        // The file is resolved when OK is pressed, so whichever page is showing at that moment is
        // deleted. A URI with no file path leaves deleted false, and the activity stays open.
        Message okMsg = Message.obtain(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.arg1 == DialogInterface.BUTTON_POSITIVE) {
                    File file = getFile(currentUri);
                    boolean deleted = file != null && file.delete();
                    if (deleted) {
                        GalleryActivity.shouldRefresh = true;
                        finish();
                    }
                }
            }
        });

        AppAlertDialog dialog = new AppAlertDialog(this, R.string.title_warning, R.string.str_message_delete,
                android.R.string.cancel, android.R.string.ok, okMsg);
        dialog.show();
    }

    private void initAdBanner() {
        this.adBanner = new MyBannerAd(this, (ViewGroup) this.findViewById(R.id.adv_ll));
    }

    /**
     * The file behind uri, or null when it has no file path.
     */
    private File getFile(Uri uri) {
        // Resolved through FileUtils, so the result depends on what FileUtils.getPath returns for
        // the given URI kind.
        String path = FileUtils.getPath(this, uri);
        return path != null ? new File(path) : null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        L.d("PhotoActivity", "onActivityResult");

        // Non-OK results are dropped without reaching super, and so are OK results with request
        // code 1.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                GalleryActivity.shouldRefresh = true;
                // ViewPager answers notifyDataSetChanged by calling getItemPosition on each live
                // fragment, which is where updateImage runs.
                this.pagerAdapter.notifyDataSetChanged();
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void onBtnClick(View view) {
        // With an empty list nothing happens; with a null currentUri only an error is logged.
        if (photoUris != null && photoUris.size() != 0) {
            if (currentUri != null) {
                int id = view.getId();
            } else {
                L.e("PhotoActivity", "photoFile is NULL.");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.acti_photo);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The intent data wins; the INTENT_FILE extra is only used when the data is null.
        this.currentUri = getIntent().getData();
        File file = (File) getIntent().getSerializableExtra("INTENT_FILE");
        if (this.currentUri == null && file != null) {
            this.currentUri = Uri.fromFile(file);
        }

        List<MediaItem> items = MediaQuery.queryImages(this);
        this.photoUris = new ArrayList<>();
        for (MediaItem item : items) {
            this.photoUris.add(item.uri);
        }

        // indexOf compares with Uri.equals, so the same image under a different URI form is not
        // found. For example, a file URI from INTENT_FILE against content URIs in the list gives
        // -1, and the viewer then starts at the first image.
        this.currentIndex = this.photoUris.indexOf(this.currentUri);
        if (this.currentIndex == -1) {
            this.currentIndex = 0;
        }

        this.pager = (ViewPager) findViewById(R.id.photos_pager);
        this.pagerAdapter = new PhotoPagerAdapter(this.getSupportFragmentManager());
        this.pager.setAdapter(this.pagerAdapter);

        this.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                L.d("PhotoActivity", "onPageSelected() position:" + position);
                // Guards against a selected position beyond the list's current size.
                if (position < photoUris.size()) {
                    currentUri = photoUris.get(position);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }
        });

        L.d("PhotoActivity", "position:" + currentIndex + " files size:" + photoUris.size());
        // Once the start page is chosen, currentUri is replaced by the list entry at that index. A
        // requested URI missing from the list is therefore swapped for the first image, while an
        // empty list leaves the intent's URI in place.
        this.pager.setCurrentItem(this.currentIndex);
        if (this.currentIndex < this.photoUris.size()) {
            this.currentUri = this.photoUris.get(this.currentIndex);
        }

        this.pager.setPageTransformer(true, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                int pageWidth = page.getWidth();
                int pageHeight = page.getHeight();

                // position is the page's offset from the centre in page widths: 0 is centred and
                // -1 is one page to the left.
                if (position < -1) { // [-Infinity,-1)
                    // This page is way off-screen to the left.
                    page.setAlpha(0);
                } else if (position <= 1) { // [-1,1]
                    final float MIN_SCALE = 0.85f;
                    final float MIN_ALPHA = 0.5f;

                    // Modify the default slide transition to shrink the page as well
                    float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
                    float vertMargin = pageHeight * (1 - scaleFactor) / 2;
                    float horzMargin = pageWidth * (1 - scaleFactor) / 2;
                    // This shift pulls a scaled-down page back towards the centre: to the right
                    // for pages on the left, and to the left for pages on the right.
                    if (position < 0) {
                        page.setTranslationX(horzMargin - vertMargin / 2);
                    } else {
                        page.setTranslationX(-horzMargin + vertMargin / 2);
                    }

                    // Scale the page down (between MIN_SCALE and 1)
                    page.setScaleX(scaleFactor);
                    page.setScaleY(scaleFactor);

                    // Fade the page relative to its size.
                    float scaleRange = 1 - MIN_SCALE;
                    page.setAlpha(MIN_ALPHA + (scaleFactor - MIN_SCALE) / scaleRange * (1 - MIN_ALPHA));
                } else { // (1,+Infinity]
                    // This page is way off-screen to the right.
                    page.setAlpha(0);
                }
            }
        });

        this.initAdBanner();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_photo, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        if (this.adBanner != null) {
            this.adBanner.destroy();
            // Cleared after destroy, so a second onDestroy does not destroy the banner again.
            this.adBanner = null;
        }

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item and never calls super.
        switch (item.getItemId()) {
        case android.R.id.home: {
            finish();
            break;
        }

        default: {
            if (this.currentUri != null) {
                int id = item.getItemId();
                if (id == R.id.btn_delete) {
                    confirmDelete();
                } else if (id == R.id.btn_info) {
                    this.showInfo(this, this.currentUri);
                } else if (id == R.id.btn_share) {
                    // getFile can return null here; that value is passed on to ShareUtils
                    // unchecked.
                    ShareUtils.shareToOthers(this, getFile(this.currentUri), ShareUtils.TYPE_IMAGE);
                }
            } else {
                L.e("PhotoActivity", "photoFile is NULL.");
            }
            break;
        }
        }

        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        L.d("PhotoActivity", "onResume");
        // hideBusyLayer is empty in this class, so resuming changes nothing on screen.
        this.hideBusyLayer();
    }

    protected void showInfo(Activity activity, Uri uri) {
        UriUtils.showPhotoInfo(activity, uri);
    }

    /**
     * Empty IBusyLayer implementation; neither method does anything here.
     */
    @Override
    public void showBusyLayer() {
    }

    @Override
    public void hideBusyLayer() {
    }

    /**
     * The page count tracks photoUris. Each page fragment gets the file of its URI under
     * INTENT_FILE.
     */
    private class PhotoPagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {
        /**
         * getCount reads photoUris on each call, so the page count follows the list as it stands.
         */
        private PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * These callbacks are empty; the activity's own listener is the one that updates
         * currentUri.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int position) {

        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public int getCount() {
            return photoUris.size();
        }

        @Override
        public Fragment getItem(int position) {
            Uri uri = photoUris.get(position);

            // Builds the File from the URI's path component directly, unlike getFile, which goes
            // through FileUtils.
            Fragment fragment = PhotoFragment.newInstance(new File(uri.getPath()));
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // The cast holds because getItem only creates PhotoFragments. The default
            // POSITION_UNCHANGED result keeps each fragment in place, so it refreshes itself
            // rather than being recreated.
            PhotoFragment photoFragment = (PhotoFragment) object;
            photoFragment.updateImage();
            return super.getItemPosition(object);
        }
    }
}
