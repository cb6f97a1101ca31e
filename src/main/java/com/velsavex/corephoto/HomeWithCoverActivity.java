/*
 * Adds a user-chosen cover image to the home screen and stores it as a hidden file in app-private
 * storage. When write and camera permissions are granted, tapping the cover edit button opens a
 * dialog that offers to change the cover, or also to reset it if a cover file already exists.
 * Changing the cover launches a picker activity for one image. Its result feeds an editor activity
 * that writes its output to the cover file at the fragment's width/height ratio, and when the
 * editor returns, the fragment reloads the cover. The request codes REQ_FOR_PICK and REQ_FOR_EDIT
 * tie each onActivityResult call to its step, and any other code goes to the base class.
 */
package com.velsavex.corephoto;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.velsavex.corephoto.fragment.HomeWithCoverFragment;
import com.velsavex.corephoto.view.AppAlertDialog;

import java.io.File;

public class HomeWithCoverActivity extends HomeBaseActivity {

    /**
     * The request codes tell the picker result apart from the editor result in onActivityResult;
     * MODE_COVER_EDITOR instead selects the editor's activity class.
     */
    protected static final int REQ_FOR_PICK = 10001;
    protected static final int REQ_FOR_EDIT = 10002;
    protected static final int MODE_COVER_EDITOR = 1001;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQ_FOR_PICK) {
            if (resultCode == RESULT_OK && data != null) {
                String[] paths = data.getStringArrayExtra("INTENT_PATHS");
                // Only a single selected path continues; a null array or more than one path is
                // ignored.
                if (paths != null && paths.length == 1) {
                    // Fallback ratio used when there is no home fragment; otherwise the fragment's
                    // own width/height ratio replaces it.
                    float ratio = 1.7777778F;
                    if (homeFragment != null) {
                        ratio = ((HomeWithCoverFragment) homeFragment).getWHRatio();
                    }
                    goEditCoverPhoto(paths[0], ratio);
                }
            }
        } else if (requestCode == REQ_FOR_EDIT) {
            ((HomeWithCoverFragment)homeFragment).updateCover();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected Fragment createHomeFragment() {
        return new HomeWithCoverFragment();
    }

    @Override
    public void onBtnClick(int vId) {
        if (vId == R.id.cover_edit_ib) {
            // Both permissions must be granted; otherwise the base class's permission request runs
            // instead of the dialog.
            if (isWritePermissionGranted && isCameraPermissionGranted) {
                editCoverPhoto();
            } else {
                requestPermissions();
            }
        } else {
            super.onBtnClick(vId);
        }
    }

    private void editCoverPhoto() {
        File coverFile = new File(getFilesDir(), ".cover.jpg");
        // An existing cover file gets a dialog with reset and change buttons; without one, the
        // dialog has cancel and change.
        if (coverFile.exists()) {
            Handler handler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    // The dialog's choice arrives in msg.arg1: -1 starts picking a new image and
                    // -2 deletes the current cover.
                    int actionId = msg.arg1;
                    switch (actionId) {
                        case -1:
                            goPickCoverPhoto();
                            break;
                        case -2:
                            resetCoverPhoto();
                            break;
                    }
                }
            };

            // Binding the message to this handler routes it to handleMessage when it is sent.
            Message msg = Message.obtain(handler);
            AppAlertDialog dialog = new AppAlertDialog(this,
                    R.string.title_change_cover,
                    R.string.content_change_or_reset_cover,
                    R.string.cover_reset,
                    R.string.cover_change,
                    msg);
            dialog.show();
        } else {
            Handler handler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    int actionId = msg.arg1;
                    switch (actionId) {
                        // Only -1 has an action here; any other value does nothing.
                        case -1:
                            goPickCoverPhoto();
                            break;
                    }
                }
            };

            Message msg = Message.obtain(handler);
            AppAlertDialog dialog = new AppAlertDialog(this,
                    R.string.title_change_cover,
                    R.string.content_change_cover,
                    android.R.string.cancel,
                    R.string.cover_change,
                    msg);
            dialog.show();
        }
    }

    private void resetCoverPhoto() {
        File coverFile = new File(getFilesDir(), ".cover.jpg");
        // The fragment is refreshed only when the file existed and was actually deleted.
        if (coverFile.exists() && coverFile.delete()) {
            ((HomeWithCoverFragment)homeFragment).updateCover();
        }
    }

    private void goPickCoverPhoto() {
        Intent intent = new Intent(this, getActivityClass(301));
        intent.setAction("ACTION_PICK");
        // Passes 1 as INTENT_MULTIPLE_PICK_MIN_NUM, while onActivityResult accepts the result only
        // when exactly one path comes back.
        intent.putExtra("INTENT_MULTIPLE_PICK_MIN_NUM", 1);
        startActivityForResult(intent, REQ_FOR_PICK);
    }

    private void goEditCoverPhoto(String path, float ratio) {
        // The editor's output path is the same hidden cover file that editCoverPhoto and
        // resetCoverPhoto check.
        File outputFile = new File(getFilesDir(), ".cover.jpg");
        Intent intent = new Intent(this, getActivityClass(MODE_COVER_EDITOR));
        intent.putExtra("INTENT_PATHS", new String[] {path});
        intent.putExtra("INTENT_OUT_PATH", outputFile.getAbsolutePath());
        intent.putExtra("INTENT_EDITOR_RATIO", ratio);
        // INTENT_DONE_TO_FINISH is set to true, and a REQ_FOR_EDIT result triggers updateCover
        // whatever its result code.
        intent.putExtra("INTENT_DONE_TO_FINISH", true);
        startActivityForResult(intent, REQ_FOR_EDIT);
    }

}
