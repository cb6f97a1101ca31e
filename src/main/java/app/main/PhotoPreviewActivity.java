/*
 * Shows one image, given as the launching Intent's data Uri, in a square preview, with an overlay
 * of its path, resolution and file size, toolbar actions and an ad banner. onCreate reads the Uri,
 * closing at once if it is missing, fills the overlay texts and waits for the first layout pass.
 * It then sizes the preview to 70% of its smaller side before loading the image at screen size.
 * Toolbar items and layout buttons all go through handleMenuItem by id. The banner is created in
 * onCreate but loaded only on the first onResume and destroyed in onDestroy.
 */
package app.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.photo.common.ads.AdSdk;
import app.photo.common.ads.AdViewHelper;
import app.photo.common.base.App;
import app.ui.callback.ActionCallback;
import com.velsavex.corephoto.log.L;
import app.util.AppUtils;
import app.util.FileUtils;
import app.util.HomeUtils;
import app.util.ShareFileUtils;
import app.error.CrashUtil;
import app.editor.util.UriUtils;
import app.image.loader.ImageLoader;

public class PhotoPreviewActivity extends AppCompatActivity implements ActionCallback
{
    private ImageView previewImage;
    private View photoInfoView;
    private ImageView expandedImageView;
    /**
     * True while the info overlay is visible; set by the preview-image action and cleared only by
     * the overlay's click listener, which onBackPressed triggers.
     */
    private boolean infoShown;

    /**
     * Set by initAdBanner and cleared on the first onResume, so AdSdk.load runs once per instance,
     * not on every resume.
     */
    private boolean pendingAdLoad;
    private AdViewHelper adBanner;

    /**
     * Not null once onCreate has gone past its early return, because a missing Uri finishes the
     * activity.
     */
    protected Uri photoUri;

    /**
     * Shared by onOptionsItemSelected and onBtnClick; ids not listed are ignored.
     */
    private void handleMenuItem(int itemId)
    {
        if(itemId == android.R.id.home)//back
        {
            finish();
        }
        else if (itemId == ViewIds.photo_preview_iv)
        {
            // Reuses the bitmap already decoded for the preview in the enlarged view, so photoUri
            // is not decoded a second time.
            Bitmap srcBmp = ((BitmapDrawable) previewImage.getDrawable()).getBitmap();
            expandedImageView.setImageBitmap(srcBmp);
            photoInfoView.setVisibility(View.VISIBLE);
            infoShown = true;
        }
        else if(itemId == ViewIds.menu_home)//done
        {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("INTENT_DONE_TO_FINISH", true);
            setResult(RESULT_OK, resultIntent);

            finish();
        }
        else if(itemId == ViewIds.btn_rate)
        {
            // Shows the busy indicator before leaving for the store page; onResume calls
            // onDismiss, which hides it on return.
            onConfirm();
            HomeUtils.openAppStorePage(this);
        }
        else if(itemId == ViewIds.btn_info)
        {
            UriUtils.showPhotoInfo(this, photoUri);
        }
        else if(itemId == ViewIds.menu_share)
        {
            ShareFileUtils.shareMedia(this, photoUri, "image/*");
        }
    }

    private void initAdBanner()
    {
        // Only builds the helper over adv_ll; the ad itself is requested later in onResume.
        adBanner = new AdViewHelper(this, (ViewGroup) findViewById(ViewIds.adv_ll), false);
        pendingAdLoad = true;
    }

    private void loadAd()
    {
        AdSdk.load();
    }

    @Override
    public void onConfirm()
    {
        // busy_pb is optional in the layout; onConfirm and onDismiss do nothing when it is absent.
        if (findViewById(ViewIds.busy_pb) != null)
        {
            findViewById(ViewIds.busy_pb).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDismiss()
    {
        if (findViewById(ViewIds.busy_pb) != null)
        {
            findViewById(ViewIds.busy_pb).setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed()
    {
        if (infoShown)
        {
            // Runs the overlay's own click listener, so hiding it and clearing infoShown happen in
            // one place.
            photoInfoView.callOnClick();// hide photo info
        }
        else
        {
            super.onBackPressed();
        }
    }

    public void onBtnClick(View view)
    {
        handleMenuItem(view.getId());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.acti_photo_preview);
        setSupportActionBar((Toolbar) findViewById(ViewIds.toolbar));
        if (D() != null)
        {
            D().s(true);
        }
        photoUri = getIntent().getData();
        // With no data Uri there is nothing to show: the event is traced and the activity closes
        // before any view is wired.
        if (photoUri == null)
        {
            CrashUtil.trace(" photoUri=null");
            finish();
            return;
        }

        previewImage = (ImageView) findViewById(ViewIds.photo_preview_iv);
        expandedImageView = (ImageView) findViewById(ViewIds.expanded_image);
        photoInfoView = findViewById(ViewIds.photo_info_ll);
        photoInfoView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                photoInfoView.setVisibility(View.GONE);
                infoShown = false;
            }
        });

        TextView textView = (TextView) photoInfoView.findViewById(ViewIds.photo_path_tv);
        textView.setText(photoUri.getPath());
        textView = (TextView) photoInfoView.findViewById(ViewIds.photo_info1_tv);

        // Decoded once and captured by the layout listener, which passes it to ImageLoader along
        // with the Uri.
        final Bitmap emptyBitmap = BitmapFactory.decodeResource(this.getResources(), DrawableIds.default_empty_photo);
        String strRes = UriUtils.getResolution(photoUri);
        textView.setText(strRes + "   " + FileUtils.getFileSizeText(photoUri));

        final int screenWidth = App.getScreenWidth(this);
        final int screenHeight = App.getScreenHeight(this);

        ViewTreeObserver vto = previewImage.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                // Removed first so that the resize below, which causes another layout pass, does
                // not run this callback again.
                previewImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int width = previewImage.getWidth();
                int height = previewImage.getHeight();
                // Example: a 1080x1500 view gives iconWidth 756; a view with a zero side gives 0,
                // which falls back to 500.
                int iconWidth = (int) (Math.min(width, height) * 0.7);
                if (iconWidth == 0)
                {
                    iconWidth = 500;
                }
                ViewGroup.LayoutParams layoutParams = previewImage.getLayoutParams();
                layoutParams.width = iconWidth;
                layoutParams.height = iconWidth;
                previewImage.setLayoutParams(layoutParams);

                L.d("PhotoPreviewActivity", " width:" + width + " height:" + height);
                // The load is sized to the screen, not to the smaller square box the image is
                // shown in.
                ImageLoader.displayFromUriSized(PhotoPreviewActivity.this, photoUri, previewImage, emptyBitmap, screenWidth, screenHeight);
            }
        });
        initAdBanner();

        // Premium users get the ad container hidden; everyone else gets the rating view set up
        // from photo_preview_vs. The banner helper is created in both cases.
        if (AppUtils.isPremiumUser() && findViewById(ViewIds.adv_ll) != null)
        {
            findViewById(ViewIds.adv_ll).setVisibility(View.GONE);
        }
        else
        {
            HomeUtils.setupRatingView(this, (ViewStub) findViewById(ViewIds.photo_preview_vs));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(MenuResources.menu_photo_preview, menu);
        return true;
    }

    @Override
    protected void onDestroy()
    {
        // Ad views are removed from adv_ll before the helper is destroyed.
        if(findViewById(ViewIds.adv_ll) != null)
        {
            ViewGroup vg = (ViewGroup)findViewById(ViewIds.adv_ll);
            vg.removeAllViews();
        }
        if (adBanner != null)
        {
            adBanner.destroy();
            adBanner = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        final int itemId = item.getItemId();
        handleMenuItem(itemId);
        // Returns true for every item, including ids handleMenuItem ignores, so all are treated as
        // consumed.
        return true;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs on every resume, undoing onConfirm after the user returns from the store page.
        onDismiss();
        if(pendingAdLoad)
        {
            pendingAdLoad = false;
            loadAd();
        }
    }
}
