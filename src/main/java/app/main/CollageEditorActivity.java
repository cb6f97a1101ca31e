/*
 * Opens a collage editor whose helper class and editor mode depend on a collage type passed in the
 * intent. The type is read before the base creation runs, so it is already set when any base step
 * calls createEditor or getEditorMode. Picker results are sent to the editor by request code. The
 * back button either defers to the base class, calls into v(), or asks the editor and then
 * finishes, after confirmation when the editor is not rotatable.
 */
package app.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.dialog.ConfirmDialog;
import app.editor.EditorActivity;
import app.editor.helper.CollageEditor;
import app.editor.helper.CollageEditorHelper;
import app.editor.helper.GridEditorHelper;
import app.editor.helper.LayoutEditorHelper;
import app.editor.util.UriUtils;
import app.util.AppUtils;
import photo.picker.model.MediaItem;

import java.util.ArrayList;
import java.util.List;

public class CollageEditorActivity extends EditorActivity {

    protected CollageEditor editor;
    protected int collageType;

    @Override
    public int getEditorMode() {
        // Types 1, 2 and 3 map to modes 31, 33 and 32, and any other type maps to 11.
        switch (collageType) {
            case 1:
                return 31;
            case 2:
                return 33;
            case 3:
                return 32;
            default:
                return 11;
        }
    }

    @Override
    protected void createEditor() {
        // Any other type leaves editorHelper unchanged, and the cast below requires each helper to
        // be a CollageEditor.
        switch (collageType) {
            case 1:
                editorHelper = new LayoutEditorHelper(this);
                break;
            case 2:
                editorHelper = new GridEditorHelper(this);
                break;
            case 3:
                editorHelper = new CollageEditorHelper(this);
                break;
        }
        currentHelper = editorHelper;
        editor = (CollageEditor) editorHelper;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results that are not OK are dropped here and never reach the base class.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1003: {
                    ArrayList<MediaItem> imageModels = data.getParcelableArrayListExtra("INTENT_IMAGE_MODELS");
                    editor.loadImages(UriUtils.toUriArray(imageModels));
                    break;
                }
                case 1005:
                    List<MediaItem> result = data.getParcelableArrayListExtra("INTENT_IMAGE_MODELS");
                    // Exactly one picked item is required, so an empty or multi-item result shows
                    // a toast instead.
                    if (result == null || result.size() != 1) {
                        AppUtils.showCenteredToast(this, "Error: Uri is empty, Please email us to fix it");
                        return;
                    }
                    MediaItem item = result.get(0);
                    editor.loadImage(item.uri);
                    break;
                case 2001:
                case 1006:
                    // Request codes 2001 and 1006 carry a single Uri in the intent data, and a
                    // null Uri is ignored.
                    Uri uri = data.getData();
                    if (uri != null) editor.onImageSelected(uri);
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void onBackPressed() {
        // Type 2 always uses the base class back handling.
        if (collageType == 2) {
            super.onBackPressed();
            return;
        }
        if (v().b0() > 0) {
            v().F0();
        } else {
            // If the editor does not consume the back press, nothing happens.
            if (editor.handleBackOrDone()) {
                if (editor.isRotatable()) {
                    finish();
                } else {
                    // The handler runs on the main thread and finishes the activity only when the
                    // dialog reports the positive button in arg1.
                    Message msg = Message.obtain(new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            if (msg.arg1 == DialogInterface.BUTTON_POSITIVE) CollageEditorActivity.this.finish();
                        }
                    });
                    new ConfirmDialog(this,
                            StringIds.title_warning,
                            StringIds.str_quit_without_saving,
                            android.R.string.cancel,
                            android.R.string.ok,
                            msg).show();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        collageType = getIntent().getIntExtra("INTENT_COLLAGE_TYPE", 1);
        super.onCreate(bundle);
    }
}
