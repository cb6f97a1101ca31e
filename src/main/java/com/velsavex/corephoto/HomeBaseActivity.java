/*
 * Shows a home screen whose content is a replaceable fragment, and keeps two flags saying whether
 * storage writing and the camera are allowed. The flags are read in onCreate and read again after
 * every permission answer; requestPermissions asks for both at once. Clicks arrive as views, are
 * turned into ids and dispatched through onBtnClick(int), which subclasses can override together
 * with getActivityClass.
 */
package com.velsavex.corephoto;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.velsavex.corephoto.fragment.HomeFragment;

/**
 * Generation-B home: puts the fragment of createHomeFragment in its frame, hands the fragment's
 * buttons to onBtnClick and says which activity serves a mode (getActivityClass).
 */
public class HomeBaseActivity extends FragmentActivity {
    protected Fragment homeFragment;
    /**
     * Refreshed only by checkPermissions, which runs in onCreate and after each permission answer.
     */
    protected boolean isWritePermissionGranted;
    protected boolean isCameraPermissionGranted;

    protected Fragment createHomeFragment() {
        return new HomeFragment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        checkPermissions();

        homeFragment = createHomeFragment();
        // Runs on every create; after recreation the new fragment replaces the restored one, so
        // homeFragment always points to the fragment on screen.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, homeFragment).commit();
    }

    private void checkPermissions() {
        isWritePermissionGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        isCameraPermissionGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    protected void requestPermissions() {
        // Request code 101 is not checked in the callback; any answer just rereads both
        // permissions.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 101);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The grant results are ignored and the state is read again, so a partial grant sets only
        // the matching flag.
        checkPermissions();
    }

    public void onBtnClick(View v) {
        // Lets layouts route a button through onClick to the id-based method that subclasses
        // override.
        onBtnClick(v.getId());
    }

    /**
     * Buttons that no subclass handles end here.
     */
    public void onBtnClick(int vId) {
    }

    /**
     * 301 is the photo picker; 1001 the cover editor, the app's own named by
     * R.string.activity_cover_editor, else corephoto's.
     */
    protected Class<?> getActivityClass(int mode) {
        switch (mode) {
            case 301:
                return MultiPhotoPickerActivity.class;
            case 1001:
                try {
                    // Example: mode 1001 loads the class named in the string resource; if it
                    // cannot be found, the stack trace is printed and the built-in cover editor is
                    // used.
                    return Class.forName(getString(R.string.activity_cover_editor));
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    return CoverEditorActivity.class;
                }
            default:
                // Callers must handle null for any other mode.
                return null;
        }
    }
}
