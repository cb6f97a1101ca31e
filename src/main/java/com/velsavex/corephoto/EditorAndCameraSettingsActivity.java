/*
 * Hosts FragmentEditorSettings under a toolbar with an up arrow and above a banner ad, passing on
 * the mode and type the screen was started with. The static getRandomOpsValueSet lets other
 * screens read the per-mode random-operation set stored through CfManager without opening this
 * screen. onCreate builds the layout, then the fragment, then the ad, and onDestroy releases the
 * ad.
 */
package com.velsavex.corephoto;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.velsavex.corephoto.ads.MyBannerAd;
import com.velsavex.corephoto.fragment.FragmentEditorSettings;
import com.velsavex.corephoto.support.CfManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Settings screen for random operations and capture options. INTENT_SETTINGS_MODE and
 * INTENT_SETTINGS_TYPE decide what is shown.
 */
public class EditorAndCameraSettingsActivity extends AppCompatActivity {
    /**
     * Set only in initAdv; it stays null if onCreate stops before that call, which onDestroy
     * checks for.
     */
    private MyBannerAd adViewHelper;

    /**
     * Returns the stored random-op set for a mode, falling back to that mode's default array. The
     * key is "PREF_SETTINGS_RANDOM_OPS" + mode; for example, mode 31 uses
     * "PREF_SETTINGS_RANDOM_OPS31". The mode-to-array mapping must match
     * FragmentEditorSettings.populateRandomOpsPref.
     */
    public static Set<String> getRandomOpsValueSet(int settingsMode, Activity context) {
        int randomOpsDefaultValuesResId;
        // Camera and editor modes are distinct numbers, so a camera and an editor of the same
        // feature keep separate sets, e.g. mode 2 and mode 21.
        switch (settingsMode) {
            case 1:
                randomOpsDefaultValuesResId = R.array.defaultCameraRandomOpsDefaultValues;
                break;
            case 11:
                randomOpsDefaultValuesResId = R.array.defaultEditorRandomOpsDefaultValues;
                break;
            case 2:
                randomOpsDefaultValuesResId = R.array.blenderCameraRandomOpsDefaultValues;
                break;
            case 21:
                randomOpsDefaultValuesResId = R.array.blenderEditorRandomOpsDefaultValues;
                break;
            case 3:
                randomOpsDefaultValuesResId = R.array.collageCameraRandomOpsDefaultValues;
                break;
            case 31:
                randomOpsDefaultValuesResId = R.array.collageEditorGRandomOpsDefaultValues;
                break;
            case 32:
                randomOpsDefaultValuesResId = R.array.collageEditorSRandomOpsDefaultValues;
                break;
            case 33:
                randomOpsDefaultValuesResId = R.array.collageEditorFRandomOpsDefaultValues;
                break;
            case 4:
                randomOpsDefaultValuesResId = R.array.shapeCameraRandomOpsDefaultValues;
                break;
            case 41:
                randomOpsDefaultValuesResId = R.array.shapeEditorRandomOpsDefaultValues;
                break;
            case 5:
                randomOpsDefaultValuesResId = R.array.mirrorCameraRandomOpsDefaultValues;
                break;
            case 51:
                randomOpsDefaultValuesResId = R.array.mirrorEditorRandomOpsDefaultValues;
                break;
            // Modes 6 and 61 share the blur editor defaults. Mode 7 maps to pip editor and 71 to
            // pip camera.
            case 6:
                randomOpsDefaultValuesResId = R.array.blurEditorRandomOpsDefaultValues;
                break;
            case 61:
                randomOpsDefaultValuesResId = R.array.blurEditorRandomOpsDefaultValues;
                break;
            case 7:
                randomOpsDefaultValuesResId = R.array.pipEditorRandomOpsDefaultValues;
                break;
            case 71:
                randomOpsDefaultValuesResId = R.array.pipCameraRandomOpsDefaultValues;
                break;
            case 101:
                randomOpsDefaultValuesResId = R.array.squareEditorRandomOpsDefaultValues;
                break;
            // An unknown mode gets the default camera array but still reads and writes its own
            // key.
            default:
                randomOpsDefaultValuesResId = R.array.defaultCameraRandomOpsDefaultValues;
        }

        String[] defaultValues = context.getResources().getStringArray(randomOpsDefaultValuesResId);
        // Duplicate entries in the array collapse into one element of the set, and the array's
        // order is not kept.
        Set<String> defaultRandomOps = new HashSet<>(Arrays.asList(defaultValues));

        // A fresh default set is built on every call, even when a stored value exists, because the
        // resource read comes before the lookup.
        return CfManager.getInstance().getPrefValues("PREF_SETTINGS_RANDOM_OPS" + settingsMode, defaultRandomOps);
    }

    protected void initAdv() {
        // Needs the layout from setContentView, which is why onCreate calls this last.
        ViewGroup adContainer = findViewById(R.id.adv_ll);
        // The helper is kept so onDestroy can destroy it.
        adViewHelper = new MyBannerAd(this, adContainer);
    }

    /**
     * The mode and type handed to FragmentEditorSettings; both extras default to 1 when absent.
     */
    protected int getSettingsMode() {
        return getIntent().getIntExtra("INTENT_SETTINGS_MODE", 1);
    }

    protected int getSettingsType() {
        return getIntent().getIntExtra("INTENT_SETTINGS_TYPE", 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.acti_editor_camera_settings);

        // findViewById only works after setContentView; the toolbar becomes the action bar so that
        // the up arrow can be shown.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // getSupportActionBar may return null, so the up arrow is enabled only when an action bar
        // exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }


        // Runs on every create, so after recreation a new fragment replaces any restored one in
        // content_frame; the extras are copied into its arguments under the same keys.
        FragmentEditorSettings fragment = new FragmentEditorSettings();
        Bundle args = new Bundle();
        args.putInt("INTENT_SETTINGS_MODE", getSettingsMode());
        args.putInt("INTENT_SETTINGS_TYPE", getSettingsType());
        fragment.setArguments(args);
        // FragmentEditorSettings goes through the platform fragment manager, not the support one,
        // matching the android.app.FragmentTransaction it is given to.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frame, fragment);
        // commit is asynchronous, so the fragment is attached after onCreate returns.
        transaction.commit();

        initAdv();
    }

    @Override
    public void onDestroy() {
        // The ad is destroyed before the activity's own teardown.
        if (adViewHelper != null) {
            adViewHelper.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item is reported as handled, including ones other than home.
        if (item.getItemId() == android.R.id.home) {
            // Up behaves like the back key, so it returns to whichever screen started this one
            // rather than to a fixed parent.
            onBackPressed();
        }
        return true;
    }
}
