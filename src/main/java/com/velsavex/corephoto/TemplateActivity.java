/*
 * Swaps one fragment per tab into template_fl, and getCollageActivity picks the screen that a
 * chosen layout opens. For the free collage, pickMultiplePhotos starts a picker for up to five
 * photos. onActivityResult then turns the returned paths into files and opens
 * PhotoCollageFBaseActivity with them and a new output file.
 */
package com.velsavex.corephoto;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.surface.operation.collage.ILayout;
import com.velsavex.corephoto.surface.operation.collage.curve.ICurve;
import com.velsavex.corephoto.view.FreeCollageTab;
import com.velsavex.corephoto.view.TemplateFragment;

import java.io.File;

/**
 * Collage entry screen: tabs of grid layouts, curve layouts and the free collage. A layout opens
 * its collage screen with one empty part per cell; the free collage starts from picked photos.
 */
public class TemplateActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener {
    /**
     * Tells the picker's result apart in onActivityResult.
     */
    protected static final int GALLERY_PIC_MULTIPLE_REQUEST = 2002;

    /**
     * Curve layouts open the curve collage, every other layout the grid collage.
     */
    public Class getCollageActivity(ILayout layout) {
        return layout instanceof ICurve ? PhotoCollageSBaseActivity.class : PhotoCollageBaseActivity.class;
    }

    /**
     * Does nothing here; a subclass can override it.
     */
    public void initFreeTabAdv() {

    }

    /**
     * The photos come back in onActivityResult under GALLERY_PIC_MULTIPLE_REQUEST. Five is what
     * the free collage keeps with 16 texture units; it drops any more.
     */
    public void pickMultiplePhotos(Class cls) {
        // The caller chooses the picker class, which must accept ACTION_MULTIPLE_PICK and return
        // INTENT_PATHS the way MultiPhotoPickerActivity does.
        Intent intent = new Intent(this, cls);
        intent.setAction("ACTION_MULTIPLE_PICK");
        // No minimum is sent, so MultiPhotoPickerActivity would use its default minimum of 1.
        intent.putExtra("INTENT_MULTIPLE_PICK_MAX_NUM", 5);
        startActivityForResult(intent, GALLERY_PIC_MULTIPLE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other results, including a canceled pick, go to the base class.
        if (resultCode == RESULT_OK && requestCode == GALLERY_PIC_MULTIPLE_REQUEST) {
            // The paths keep the picker's selection order, and each becomes a File in the same
            // position.
            String[] paths = data.getStringArrayExtra("INTENT_PATHS");
            File[] files = new File[paths.length];
            for (int i = 0; i < paths.length; i++) {
                files[i] = new File(paths[i]);
            }
            Intent intent = new Intent(this, PhotoCollageFBaseActivity.class);
            // The output file is named from AppUtils.getTimeStamp inside the root folder; it is
            // only named here, not created.
            intent.putExtra("INTENT_FILE", new File(AppUtils.getInstantce().getRootFolder(),
                    AppUtils.getTimeStamp() + ".jpg"));
            // File is Serializable, so the array can travel as an extra.
            intent.putExtra("INTENT_FILES", files);
            startActivity(intent);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template);

        TabLayout tabs = (TabLayout) findViewById(R.id.template_tl);
        // Tab order matters: onTabSelected maps positions 0, 1 and 2 to grid, curve and free.
        tabs.addTab(tabs.newTab().setText(R.string.collage_tab_grid));
        tabs.addTab(tabs.newTab().setText(R.string.collage_tab_curve));
        tabs.addTab(tabs.newTab().setText(R.string.collage_tab_free));
        tabs.addOnTabSelectedListener(this);
        // The first addTab already selects tab 0 before the listener is attached, so its fragment
        // is placed by hand; after recreation the restored fragment is kept.
        if (savedInstanceState == null) {
            onTabSelected(tabs.getTabAt(0));
        }
    }

    /**
     * Tabs 0 and 1 are template lists of type 1 (grids) and 2 (curves); tab 2 is the free collage.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        Fragment fragment;
        if (tab.getPosition() < 2) {
            fragment = new TemplateFragment();
            Bundle args = new Bundle();
            // Example: the curve tab at position 1 gets template type 2.
            args.putInt("INTENT_TEMPLATE_TYPE", tab.getPosition() + 1);
            fragment.setArguments(args);
        } else {
            fragment = new FreeCollageTab();
        }
        // Each selection builds a new fragment that replaces the old one, while reselecting a tab
        // does nothing.
        getSupportFragmentManager().beginTransaction().replace(R.id.template_fl, fragment).commit();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
