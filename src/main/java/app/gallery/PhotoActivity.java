package app.gallery;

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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.ads.AdBanner;
import app.core.App;
import app.dialog.ConfirmDialog;
import app.gallery.model.MediaItem;
import app.gallery.photo.PhotoFragment;
import app.gallery.query.MediaQuery;
import com.velsavex.corephoto.log.L;
import app.ui.callback.ActionCallback;
import app.util.ContentUtils;
import app.util.ShareFileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through every image from MediaQuery, starting at the intent's URI. Menu actions apply to
 * currentUri.
 */
public class PhotoActivity extends AppCompatActivity implements ActionCallback {
    protected List<Uri> photoUris;
    protected int currentIndex;
    protected Uri currentUri;
    protected PhotoPagerAdapter pagerAdapter;
    protected ViewPager pager;
    private AdBanner adBanner;

    /**
     * The dialog posts okMsg with the clicked button in arg1. Only the positive button deletes. On
     * success the gallery is flagged for refresh and this screen closes.
     */
    @SuppressLint("HandlerLeak")
    private void confirmDelete() {
        Message okMsg = Message.obtain(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.arg1 == DialogInterface.BUTTON_POSITIVE) {
                    boolean deleted = ContentUtils.deleteMedia2(currentUri);
                    if (deleted) {
                        GalleryActivity.shouldRefresh = true;
                        finish();
                    }
                }
            }
        });

        ConfirmDialog dialog = new ConfirmDialog(this, StringRes.title_warning, StringRes.str_message_delete,
                android.R.string.cancel, android.R.string.ok, okMsg);
        dialog.show();
    }

    private void initAdBanner() {
        this.adBanner = new AdBanner(this, (ViewGroup) this.findViewById(IdRes.adv_ll));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        L.d("PhotoActivity", "onActivityResult");

        if (resultCode == Activity.RESULT_OK) {
            // Only RESULT_OK is handled. Request code 1 flags the gallery and refreshes the pager,
            // and other codes go to super.
            if (requestCode == 1) {
                GalleryActivity.shouldRefresh = true;
                this.pagerAdapter.k();
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void onBtnClick(View view) {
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

        this.setContentView(LayoutRes.acti_photo);

        Toolbar toolbar = (Toolbar) findViewById(IdRes.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().s(true);
        }

        // This is 2 on large screens and 1 otherwise. It is set before the pager exists so every
        // page fragment receives it.
        this.inSampleSize = App.isLargeScreen(this) ? 2 : 1;
        this.currentUri = getIntent().getData();

        // Only images are queried, so a non-image URI in the intent is not found here.
        List<MediaItem> items = MediaQuery.queryImages(this);
        this.photoUris = new ArrayList<>();
        for (MediaItem item : items) {
            this.photoUris.add(item.uri);
        }

        // indexOf gives -1 for a missing or null URI. Page 0 is shown instead.
        this.currentIndex = this.photoUris.indexOf(this.currentUri);
        if (this.currentIndex == -1) {
            this.currentIndex = 0;
        }

        this.pager = (ViewPager) findViewById(IdRes.photos_pager);
        this.pagerAdapter = new PhotoPagerAdapter(this.getSupportFragmentManager());
        this.pager.setAdapter(this.pagerAdapter);

        this.pager.c(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                L.d("PhotoActivity", "onPageSelected() position:" + position);
                // Positions past the list leave currentUri unchanged.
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
        this.pager.setCurrentItem(this.currentIndex);
        // currentUri is set explicitly because selecting the page already shown may not fire
        // onPageSelected. With an empty list, currentUri keeps the intent's URI.
        if (this.currentIndex < this.photoUris.size()) {
            this.currentUri = this.photoUris.get(this.currentIndex);
        }

        this.pager.setPageTransformer(true, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                int pageWidth = page.getWidth();
                int pageHeight = page.getHeight();

                // position is the page's offset from centre: 0 is centred, and -1 or 1 is one full
                // page away.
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
                    // The shrunk page is shifted back toward the centre, so neighbours don't leave
                    // a gap.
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
        this.getMenuInflater().inflate(MenuIds.menu_photo, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        if (this.adBanner != null) {
            this.adBanner.destroy();
            this.adBanner = null;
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

        default: {
            // Delete, info and share all need currentUri. A null URI only logs an error.
            if (this.currentUri != null) {
                int id = item.getItemId();
                if (id == IdRes.btn_delete) {
                    confirmDelete();
                } else if (id == IdRes.btn_info) {
                    this.showInfo(this, this.currentUri);
                } else if (id == IdRes.btn_share) {
                    ShareFileUtils.shareMedia(this, this.currentUri, "image/*");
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
        this.onDismiss();
    }

    protected void showInfo(Activity activity, Uri uri) {
    }

    @Override
    public void onConfirm() {
    }

    @Override
    public void onDismiss() {
    }

    private int inSampleSize;

    /**
     * The page count tracks photoUris. Each page fragment gets its URI as a string under
     * BUNDLE_PATH, together with inSampleSize.
     */
    private class PhotoPagerAdapter extends androidx.fragment.app.t implements ViewPager.OnPageChangeListener {
        private PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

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
        public int c() {
            return photoUris.size();
        }

        @Override
        public Fragment t(int position) {
            Uri uri = photoUris.get(position);

            Fragment fragment = new PhotoFragment();
            Bundle args = new Bundle();
            args.putSerializable("BUNDLE_PATH", uri.toString());
            args.putInt("BUNDLE_IN_SAMPLE_SIZE", inSampleSize);
            fragment.t1(args);
            return fragment;
        }

        @Override
        public int d(Object object) {
            // Every call makes the fragment reload its photo before returning the base result.
            PhotoFragment photoFragment = (PhotoFragment) object;
            photoFragment.loadPhoto();
            return super.d(object);
        }
    }
}
