/*
 * Hosts an editing screen driven by a helper that a subclass builds in initHelper, and routes
 * lifecycle, click, key, back and activity-result events to it. onResume calls the helper's
 * onResume before onActivityResume, and onPause calls the helper's onPause before the activity's
 * own. Results from the screens it started are matched by request code to the helper's
 * photo-changing calls. A back press that the helper does not consume opens a confirm dialog, and
 * only OK finishes the activity.
 */
package com.velsavex.corephoto.base;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.helper.base.BaseEditorHelper;
import com.velsavex.corephoto.helper.collage.BaseCollageHelper;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.view.AppAlertDialog;

/**
 * Host of a generation-B editor helper. Subclasses create the helper in initHelper and put it in
 * baseHelper; the host hands it lifecycle calls, toolbar clicks (onBtnClick in
 * include_editor_toolbar) and the results of the screens it starts.
 */
public abstract class BaseEditorActivity extends BaseEditorAndCameraActivity {

    /**
     * Set by the subclass in initHelper. Request codes 1003 and 1005 cast it to BaseCollageHelper,
     * so those results are valid only for collage hosts.
     */
    protected BaseEditorHelper baseHelper;

    protected abstract void initHelper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);
        AppUtils.init(this);
        initHelper();
        // The toolbar, menus and banner fill in after the first surface and shrink the preview;
        // the surface is then fitted to the photo's ratio again in what is left.
        findViewById(R.id.preview_rl).addOnLayoutChangeListener((v, l, t, r, b, oldL, oldT, oldR, oldB) -> {
            // The oldB != oldT test skips the first layout, where the old box is all zeros, and
            // the size test skips passes that only move the view. For example, a 1080x1600 area
            // that shrinks to 1080x1400 calls onViewReady, while a move at the same size does not.
            if (oldB != oldT && (b - t != oldB - oldT || r - l != oldR - oldL)) baseHelper.onViewReady();
        });
    }

    public void onBtnClick(View v) {
        baseHelper.onBtnClick(v.getId());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both helper calls run on every resume, with onResume first.
        baseHelper.onResume();
        baseHelper.onActivityResume();
    }

    @Override
    protected void onPause() {
        baseHelper.onPause();
        super.onPause();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        baseHelper.setTrimMemoryLevel(level);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The D-pad centre key is consumed here and never reaches the superclass.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            baseHelper.trackballClicked();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Back closes what the helper has open first; leaving asks before unsaved work is lost.
     */
    @SuppressLint("HandlerLeak")
    @Override
    public void onBackPressed() {
        // A true result asks to leave. A false result means the helper used the press itself, and
        // super.onBackPressed is not called.
        if (baseHelper.onBackPressed()) {
            // The handler compares arg1 with DialogInterface.BUTTON_POSITIVE and finishes only on
            // a match, so any other value leaves the screen open.
            Message msg = Message.obtain(new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.arg1 == DialogInterface.BUTTON_POSITIVE) finish();
                }
            });
            new AppAlertDialog(this, R.string.title_warning, R.string.str_quit_without_saving,
                    android.R.string.cancel, android.R.string.ok, msg).show();
        }
    }

    /**
     * 1001 a cell's camera and 1002 a single pick change the photo, 1003 fills the empty collage
     * cells, 1004 crop and 1006 tilt bring back the edited photo, 1005 a collage background photo,
     * 2001 a collage cell's edit.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen or a missing result Intent changes nothing.
        if (resultCode != RESULT_OK || data == null) return;
        switch (requestCode) {
            case 1001:
                baseHelper.changeOrAddImage(data.getStringExtra("INTENT_OUT_PATH"));
                break;
            case 1002:
                // The returned array must hold at least one path, and only the first one is used.
                baseHelper.changeOrAddImage(data.getStringArrayExtra("INTENT_PATHS")[0]);
                break;
            // The cast has no check, so this code must come back only to a collage helper.
            case 1003:
                ((BaseCollageHelper) baseHelper).fillEmptyOverlays(data.getStringArrayExtra("INTENT_PATHS"));
                break;
            case 1004:
                // No path is read for a crop and the helper reloads the photo itself, but the
                // Intent must still be non-null to reach this point.
                baseHelper.updateCropPhoto();
                break;
            case 1005:
                ((BaseCollageHelper) baseHelper).updateCurPhotoBackground(data.getStringArrayExtra("INTENT_PATHS")[0]);
                break;
            // 1006 and 2001 share a branch. A collage helper takes the returned path for its
            // current cell, and any other helper reloads the tilted photo.
            case 1006:
            case 2001:
                if (baseHelper instanceof BaseCollageHelper) {
                    ((BaseCollageHelper) baseHelper).changeImage(data.getStringExtra("INTENT_OUT_PATH"));
                } else {
                    baseHelper.updateTiltPhoto();
                }
                break;
            default:
                break;
        }
    }
}
