/*
 * Home screen activity. onCreate sets a random background, fills the photo pager from .jpg files
 * in the public camera folder, starts a first-run copy task, builds the gift popup menu and sets
 * up ads. Last, it checks for an image shared by ACTION_SEND. Buttons route through onClick to the
 * camera, a chooser-based gallery pick, the gallery screen or the popup. Picked and shared images
 * reach goEditorActivity, which starts the filter editor with the source file and a fresh output
 * path. Back must be pressed twice within two seconds to leave.
 */
package com.velsavex.photolib;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.support.FileUtils;
import com.velsavex.corephoto.support.HomeUtils;
import com.mopub.AdsUtils;
import com.mopub.FbNativeAdsUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The home screen. It offers camera, gallery and more actions, a pager of camera-folder photos,
 * ads, and a direct hand-off of shared images to the editor.
 */
public class HomeBaseActivity extends FragmentActivity implements PopupMenu.OnMenuItemClickListener {
    public static final int ACTION_CAMERA_PIC_REQUEST = 103;
    private static final int ACTION_GALLERY_PIC_REQUEST = 102;
    /**
     * Relative to the public external storage root; searchPhotos passes it to
     * getExternalStoragePublicDirectory.
     */
    private static final String CAMERA_FOLDER = "/DCIM/Camera/";
    /**
     * Preference key read in onCreate with default true, so a fresh install counts as a first
     * start.
     */
    private static final String PREF_IS_FIRST_START = "PREF_IS_FIRST_START";
    /**
     * Raw list of File, filled in onCreate. PhotoAdapter reads it directly for count and items.
     */
    protected List files;
    /**
     * Set by the first back press and cleared 2 seconds later. Only a second press within that
     * window exits.
     */
    protected boolean doubleBackToExitPressedOnce;
    /**
     * The editor type that picked and shared photos open in; goEditorActivity(File) routes it.
     * The gallery pick's request code is kept apart from the camera's 101.
     */
    protected int curEditorType = 101;

    /**
     * Set in initAdv; onDestroy checks it for null because the helper may return none.
     */
    private FbNativeAdsUtil nativeAds;

    private ViewPager vPager;
    /**
     * Built only when the camera folder has photos; stays null otherwise.
     */
    private PhotoAdapter adapter;

    /**
     * Must exist before a click reaches onClick, which shows it for the gift button.
     */
    private PopupMenu popupMenu;


    /**
     * Fallback background, used when the randomly picked one fails to apply. It returns -1 here;
     * override it to supply a real one.
     */
    public int getBgResourceId() {
        return -1;
    }


    /**
     * Protected, so a subclass can route the camera button to another camera screen.
     */
    protected void goCamera() {
        startActivity(new Intent(this, CameraCollageSActivity.class));
    }

    protected void goGallery() {

        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // The result arrives in onActivityResult under ACTION_GALLERY_PIC_REQUEST.
        startActivityForResult(Intent.createChooser(intent, "Select Photo"), ACTION_GALLERY_PIC_REQUEST);
    }

    public void goEditorActivity(File file) {
        // Picked and shared photos open in the filters editor.
        goEditorActivity(file, PhotoFiltersBaseActivity.class);
    }

    /**
     * The editor receives the source as a one-element File array under INTENT_FILES; a null file
     * starts nothing.
     */
    protected void goEditorActivity(File file, Class editorActivity) {
        if (file != null) {
            Intent intent = new Intent(this, editorActivity);
            intent.putExtra("INTENT_FILES", new File[]{file});
            // The editor's output goes to a new timestamp-named .jpg in the app root folder.
            intent.putExtra("INTENT_FILE", new File(AppUtils.getInstantce().getRootFolder(), AppUtils.getTimeStamp() + ".jpg"));
            startActivity(intent);
        }
    }

    /**
     * The more button passes null, which opens the gallery with no file; a non-null uri is turned
     * into a File from its raw path, without FileUtils resolution.
     */
    protected void goMore(Uri uri) {
        Intent intent = new Intent(this, GalleryActivity.class);
        if (uri != null) {
            intent.putExtra("INTENT_FILE", new File(uri.getPath()));
        }
        startActivity(intent);
    }

    /**
     * AdsUtils.init has to run before getInstance is used here and later in onDestroy.
     */
    protected void initAdv() {
        AdsUtils.init(this);
        AdsUtils.getInstance().createInterstitial();
        nativeAds = FbNativeAdsUtil.addFbNativeAd(this, R.id.adv_ll);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not OK, and request codes other than the gallery one, are ignored.
        if (resultCode == RESULT_OK) {
            File file = null;
            String path = null;
            switch (requestCode) {
                case ACTION_GALLERY_PIC_REQUEST:
                    Uri uri = data.getData();
                    if (uri != null) {
                        // FileUtils turns the returned uri into a file path; a null path leaves
                        // file null.
                        path = FileUtils.getPath(this, uri);
                        if (path != null) {
                            file = new File(path);
                        }
                    } else {
                        // Without a uri, file stays null and only the toast shows.
                        AppUtils.showToast(this, "Error: Uri is empty, Please email us to fix it");
                    }

                    // goEditorActivity does nothing for a null file, so an unresolved path only
                    // ends the flow.
                    goEditorActivity(file);
                    break;

            }
        }
    }

    @Override
    public void onBackPressed() {
        // Example: a first press at 0 s sets the flag and posts the reset; a press at 1.5 s finds
        // it set and exits, while one at 2.5 s starts the cycle over.
        if (doubleBackToExitPressedOnce) {
            // The base handling finishes the activity.
            super.onBackPressed();

        } else {
            doubleBackToExitPressedOnce = true;
            Toast toast = Toast.makeText(this, R.string.str_twice_to_exit, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

            // If the second back press doesn't come within 2000 ms, the flag resets and the next
            // press just shows the toast again.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    public void onClick(View view) {
        // Views with other ids fall through with no action.
        int id = view.getId();
        if (id == R.id.bt_home_camera) {
            goCamera();
        } else if (id == R.id.bt_home_gallery) {
            goGallery();
        } else if (id == R.id.bt_home_more) {
            goMore(null);
        } else if (id == R.id.bt_home_gift) {
            popupMenu.show();
        }
    }

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home2);
        AppUtils.init(this);
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.home_rl);
        // The array supplies the candidate background drawables; nextInt(length) picks an index
        // from 0 to length - 1.
        TypedArray ta = getResources().obtainTypedArray(R.array.bgImages);
        // Picks a random background from the array. If applying it throws, the getBgResourceId
        // fallback is tried.
        int id = ta.getResourceId(new Random().nextInt(ta.length()), -1);

        try {
            // A failure here falls back to getBgResourceId; if that fails too, the background is
            // just left as it is.
            rl.setBackgroundResource(id);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                rl.setBackgroundResource(getBgResourceId());
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        // Runs before the adapter is built, since the adapter reads the files field.
        files = searchPhotos();

        // The photo pager is shown only when the camera folder holds at least one .jpg. Otherwise
        // the ad container is shown.
        if (files != null && files.size() > 0) {
            findViewById(R.id.photos_pager).setVisibility(View.VISIBLE);
            vPager = (ViewPager) findViewById(R.id.photos_pager);
            adapter = new PhotoAdapter(this,getSupportFragmentManager());
            vPager.setAdapter(adapter);

            // Random start page, from 0 to size-1.
            int t = (int) (Math.random() * files.size());
            vPager.setCurrentItem(t);
        } else {
            // With no photos, the ad container takes the space of the pager.
            findViewById(R.id.adv_ll).setVisibility(View.VISIBLE);
        }

        // The bundled backgrounds are copied only while the first-start flag is true.
        // CopyPhotosTask clears it after a full copy.
        if (CfManager.getInstantce().getPrefValue(PREF_IS_FIRST_START, true)) {
            // Started on every launch until the flag is cleared, so an unfinished copy is tried
            // again on the next onCreate.
            new CopyPhotosTask(this).execute();
        }
        // Must be created here, because onClick shows it for the gift button.
        popupMenu = new PopupMenu(this, findViewById(R.id.bt_home_gift));
        popupMenu.inflate(R.menu.activity_main_popup);
        popupMenu.setOnMenuItemClickListener(this);

        // Runs after the pager choice, so adv_ll may already be visible when the native ad is
        // added to it.
        initAdv();

        // Open the editor directly when an image is shared to this activity
        Intent intent = getIntent();
        // Returns early unless this is an ACTION_SEND with an image type. All setup above runs in
        // every case.
        if (intent == null || intent.getAction() == null
                || !Intent.ACTION_SEND.equals(intent.getAction())
                || intent.getType() == null
                || intent.getType().indexOf("image/") == -1)
            return;
        // getData is tried first and resolved to a path through FileUtils.
        Uri uri = intent.getData();
        File file = null;
        if (uri != null) {
            String dataPath = FileUtils.getPath(this, uri);
            if (dataPath != null) {
                file = new File(dataPath);
            }
        }

        // ClipData needs API 16 or later. Only its first item is used, and only when getData gave
        // no file.
        if (file == null && Build.VERSION.SDK_INT >= 16 && intent.getClipData()!=null) {
            // FileUtils resolves the first clip item's uri the same way as getData's.
            String path = FileUtils.getPath(this, intent.getClipData().getItemAt(0).getUri());
            if (path != null) {
                file = new File(path);
            }
        }

        // Only a resolved file opens the editor; otherwise the home screen simply stays up.
        if (file != null) {
            goEditorActivity(file);
        }

    }

    @Override
    public void onDestroy() {
        // Ads are released before the activity is torn down.
        AdsUtils.getInstance().destroyInterstitial();
        if (nativeAds != null)
            nativeAds.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        // Each handler gets this activity and starts its own action.
        int itemId = item.getItemId();
        if (itemId == R.id.btn_rate) {
            HomeUtils.goRate(this);
        } else if (itemId == R.id.btn_contact) {
            HomeUtils.goFeedback(this);
        } else if (itemId == R.id.btn_instagram) {
            HomeUtils.goInstagram(this);
        } else if (itemId == R.id.btn_share) {
            HomeUtils.goShare(this);
        } else if (itemId == R.id.btn_more_apps) {
            HomeUtils.goMoreApps(this);
        }

        // Every item counts as handled, even ids not listed above.
        return true;
    }

    /**
     * Lists the camera folder through AppUtils.readFiles with a .jpg suffix filter; the order is
     * whatever that call returns.
     */
    protected List searchPhotos() {

        // The result is never null: if readFiles returns null, the list is just empty.
        File path = Environment.getExternalStoragePublicDirectory(CAMERA_FOLDER);
        List files = new ArrayList();

        List f = AppUtils.readFiles(path, ".jpg");
        if (f != null) {
            // Copied into a fresh list, so a null result just leaves the list empty.
            files.addAll(f);
        }
        return files;
    }

}
