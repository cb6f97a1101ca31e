/*
 * Sets up the shared editor base as a grid collage driven by a PhotoCollageBaseHelper, cast
 * wherever a collage-only call is needed. The add action asks the helper how many cells are still
 * empty and opens MultiPhotoPickerActivity for at most that many images. Returned paths go to the
 * helper's addImages, and an edited file returned under PHOTO_EDIT_REQUEST goes to
 * changeOrAddImage. Back presses leave at once when the collage is empty or saved, and otherwise
 * ask for confirmation first.
 */
package com.velsavex.corephoto;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.velsavex.corephoto.helper.collage.PhotoCollageBaseHelper;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.view.AppAlertDialog;

import java.io.File;

public class PhotoCollageBaseActivity extends PhotoEditorBaseActivity {

    public final static int PHOTO_EDIT_REQUEST = 2001;
    protected static final int GALLERY_PIC_MULTIPLE_REQUEST = 2002;

    @Override
    protected void createHelper() {
        helper = new PhotoCollageBaseHelper(this);
    }

    public void dismissViewModal() {
        ((PhotoCollageBaseHelper) helper).dismissViewModal();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results are handled, and request codes not listed here fall through to the base
        // class.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PHOTO_EDIT_REQUEST: {
                    Bundle extras = data.getExtras();
                    File file = (File) extras.getSerializable("INTENT_FILE");
                    helper.changeOrAddImage(file);
                }
                break;

                case GALLERY_PIC_MULTIPLE_REQUEST: {
                    String[] paths = data.getStringArrayExtra("INTENT_PATHS");

                    ((PhotoCollageBaseHelper) helper).addImages(paths);
                }
                break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void onBackPressed() {
        // The helper is asked first; only when it returns true does the activity decide whether to
        // leave.
        if (helper.onBackPressed()) {
            boolean isEmtpy = ((PhotoCollageBaseHelper) helper).isEmpty();
            boolean isSaved = helper.isImageSaved();
            if (isEmtpy || isSaved) {
                finish();
            } else {
                // The handler reads the pressed button from arg1 and finishes only for the
                // positive button; any other choice keeps the collage open.
                Message msg = Message.obtain(new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.arg1) {
                            case DialogInterface.BUTTON_POSITIVE:
                                finish();
                                break;
                            default:
                                break;
                        }
                    }
                });
                new AppAlertDialog(this, R.string.title_warning,
                        R.string.str_quit_without_saving, android.R.string.cancel,
                        android.R.string.ok, msg).show();
            }
        }
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();

        if (id == R.id.action_add) {
            // If getNumOfEmptyOverlays returns 3, the picker allows at most three images; a result
            // of zero shows the grid-full toast instead.
            int num = ((PhotoCollageBaseHelper) helper).getNumOfEmptyOverlays();
            if (num > 0) {
                pickMultiplePhotos(num);
            }  else {
                AppUtils.showToast(this, getString(R.string.str_all_grids_filled));
            }
        } else {
            super.onClick(view);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        actionBarView.findViewById(R.id.action_add).setVisibility(View.VISIBLE);
    }

    /**
     * Starts the multi-picker capped at num images, with no minimum; its paths come back under
     * GALLERY_PIC_MULTIPLE_REQUEST.
     */
    protected void pickMultiplePhotos(int num) {
        Intent intent = new Intent(this, MultiPhotoPickerActivity.class);
        intent.setAction("ACTION_MULTIPLE_PICK");
        intent.putExtra("INTENT_MULTIPLE_PICK_MAX_NUM", num);
        startActivityForResult(intent, GALLERY_PIC_MULTIPLE_REQUEST);
    }

}
