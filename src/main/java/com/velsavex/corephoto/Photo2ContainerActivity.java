/*
 * Lets the user fill two photo slots, each backed by a fixed cache file, and then pass both files
 * to a blending editor. A slot is filled from the system content chooser one at a time, or all
 * empty slots are filled at once from MultiPhotoPickerActivity. onActivityResult copies each
 * chosen image into the slot's file, and updateIvs redraws both slots from disk. The files are the
 * only state: a slot counts as filled exactly when its file exists, and deleting the file empties
 * it. onCreate must run first, because it creates the file objects, clears files left from an
 * earlier run, finds the views and builds the per-slot popup menus.
 */
package com.velsavex.corephoto;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.support.FileUtils;

import java.io.File;

public class Photo2ContainerActivity extends AppCompatActivity implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {

    /**
     * Stored in selectedPhotoIndex when a filled slot's popup opens, so onMenuItemClick knows
     * which file to edit or delete.
     */
    protected static final int PHOTO_INDEX_1 = 1;
    protected static final int PHOTO_INDEX_2 = 2;

    /**
     * Request codes for the single-image chooser of each slot and for the multi-pick that fills
     * every empty slot; onActivityResult switches on them.
     */
    private static final int GALLERY_PIC1_REQUEST = 101;
    private static final int GALLERY_PIC2_REQUEST = 102;
    private static final int GALLERY_2PICS_REQUEST = 103;

    /**
     * Request codes for the per-slot editor; onActivityResult answers both by redrawing the slots.
     */
    private static final int GALLERY_PROC1_REQUEST = 201;
    private static final int GALLERY_PROC2_REQUEST = 202;

    /**
     * Cache files for the two chosen photos; whether each one exists is what marks its slot as
     * filled.
     */
    private File tempPhoto1File, tempPhoto2File;
    private ImageView photo1Iv, photo2Iv;
    private ImageButton photo1Ib, photo2Ib;

    protected View actionBarView;


    protected PopupMenu popupMenu1, popupMenu2;
    protected int selectedPhotoIndex;


    /**
     * Redraws both slots from their files. A present file is decoded at the size of photo1Iv and
     * shown with its add button hidden. An absent file clears the image and shows the add button.
     * Both decodes use photo1Iv's size, so both slots get the same target size.
     */
    private void updateIvs() {
        int screenWidth = photo1Iv.getWidth();
        int screenHeight = photo1Iv.getHeight();

        if (tempPhoto1File != null && tempPhoto1File.exists()) {
            Bitmap bmp = AppUtils.readFileBitmap(tempPhoto1File.getAbsolutePath(), screenWidth, screenHeight);
            photo1Iv.setImageBitmap(bmp);
            photo1Ib.setVisibility(View.GONE);
        } else {
            photo1Iv.setImageBitmap(null);
            photo1Ib.setVisibility(View.VISIBLE);
        }

        if (tempPhoto2File != null && tempPhoto2File.exists()) {
            Bitmap bmp = AppUtils.readFileBitmap(tempPhoto2File.getAbsolutePath(), screenWidth, screenHeight);
            photo2Iv.setImageBitmap(bmp);
            photo2Ib.setVisibility(View.GONE);
        } else {
            photo2Iv.setImageBitmap(null);
            photo2Ib.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Starts editorClass with both slot files and, as the output, a new timestamp-named .jpg under
     * the app root folder. If either file is missing or editorClass is null, it only shows a toast
     * asking for two photos.
     */
    protected void goBlenderEditor(Class<?> editorClass) {
        if (!tempPhoto1File.exists() || !tempPhoto2File.exists() || editorClass == null) {
            AppUtils.showToast(this,  getString(R.string.str_select_two_photos));
        } else {
            Intent intent = new Intent(this, editorClass);

            File finalFile = new File(AppUtils.getInstantce().getRootFolder(), AppUtils.getTimeStamp() + ".jpg");
            intent.putExtra("INTENT_FILE", finalFile);
            intent.putExtra("INTENT_FILES", new File[]{tempPhoto1File, tempPhoto2File});
            startActivity(intent);
        }
    }

    /**
     * Counts the empty slots and passes that count to the multi-picker as both minimum and
     * maximum. For example, with slot 1 filled and slot 2 empty it asks for exactly one image.
     * With no empty slot it only shows a toast.
     */
    protected void goPick2Photos(Class<?> pickerClass) {
        int count = 0;
        if (tempPhoto1File == null || !tempPhoto1File.exists()) {
            count++;
        }

        if (tempPhoto2File == null || !tempPhoto2File.exists()) {
            count++;
        }

        if (count == 0) {
            AppUtils.showToast(this, getString(R.string.str_exceed_max_selected_photos));
        } else {
            Intent intent = new Intent(this, pickerClass);
            intent.putExtra("INTENT_MULTIPLE_PICK_MIN_NUM", count);
            intent.putExtra("INTENT_MULTIPLE_PICK_MAX_NUM", count);
            intent.setAction("ACTION_MULTIPLE_PICK");

            startActivityForResult(intent, GALLERY_2PICS_REQUEST);
        }
    }

    /**
     * Opens the system chooser for any image type; the result returns to onActivityResult under
     * requestCode, which picks the target slot.
     */
    protected void goPickPhoto(int requestCode) {
        Intent photoPickerIntent = new Intent();
        photoPickerIntent.setType("image/*");
        photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(photoPickerIntent, "Select Photo"), requestCode);
    }


    /**
     * Launches FiltersEditorBaseActivity on one file. It passes the input as both a File array and
     * a path array, the output as both a File and a path, and a flag to finish when done. The
     * callers in this class pass the slot's own file as both input and output.
     */
    protected void goProcPhoto(int requestCode, File inputFile, File outputFile) {
        Intent intent = new Intent(Photo2ContainerActivity.this, FiltersEditorBaseActivity.class);
        intent.putExtra("INTENT_FILE", outputFile);
        intent.putExtra("INTENT_DONE_TO_FINISH", true);
        intent.putExtra("INTENT_FILES", new File[]{inputFile});
        intent.putExtra("INTENT_PATHS", new String[]{inputFile.getAbsolutePath()});
        intent.putExtra("INTENT_OUT_PATH", outputFile.getAbsolutePath());
        startActivity(intent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Non-OK results, such as a cancelled pick, are ignored and leave the slots unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case GALLERY_PIC1_REQUEST: {
                    // The content URI is resolved to a local File and copied over slot 1's file.
                    // If the copy throws, the error is only logged and updateIvs is skipped.
                    Uri selectedImage = data.getData();
                    if (selectedImage != null) {
                        File file = FileUtils.getFile(this, selectedImage);
                        if (file != null) {
                            try {
                                AppUtils.copyFile(file, tempPhoto1File);
                                updateIvs();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                break;

                case GALLERY_PIC2_REQUEST: {
                    // Same steps as slot 1, but the copy goes into slot 2's file.
                    Uri selectedImage = data.getData();
                    if (selectedImage != null) {
                        File file = FileUtils.getFile(this, selectedImage);
                        if (file != null) {
                            try {
                                AppUtils.copyFile(file, tempPhoto2File);
                                updateIvs();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                break;

                case GALLERY_2PICS_REQUEST: {
                    // The multi-picker returns file paths. Two paths fill both slots in order. One
                    // path goes into the first empty slot, so with slot 1 already filled it lands
                    // in slot 2. Any other length copies nothing but still redraws.
                    String[] paths = data.getStringArrayExtra("INTENT_PATHS");
                    if (paths != null && paths.length > 0) {
                        try {
                            if (paths.length == 2) {
                                AppUtils.copyFile(new File(paths[0]), tempPhoto1File);
                                AppUtils.copyFile(new File(paths[1]), tempPhoto2File);
                            } else if (paths.length == 1) {
                                if (tempPhoto1File != null && !tempPhoto1File.exists()) {
                                    AppUtils.copyFile(new File(paths[0]), tempPhoto1File);
                                } else if (tempPhoto2File != null && !tempPhoto2File.exists()) {
                                    AppUtils.copyFile(new File(paths[0]), tempPhoto2File);
                                }
                            }
                            updateIvs();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;

                case GALLERY_PROC1_REQUEST:
                case GALLERY_PROC2_REQUEST:
                    updateIvs();
                    break;

                default:
                    break;
            }


        }

    }

    /**
     * Dispatches content-view taps by id. Each add button opens the chooser for its slot, and next
     * opens the blender with both photos. Tapping a filled slot records its index and shows that
     * slot's popup; tapping an empty slot does nothing.
     */
    public void onBtnClick(View view) {
        final int id = view.getId();

        if (id == R.id.photo1_add_ib) {
            goPickPhoto(GALLERY_PIC1_REQUEST);
        } else if (id == R.id.photo2_add_ib) {
            goPickPhoto(GALLERY_PIC2_REQUEST);
        } else if (id == R.id.btn_next) {
            goBlenderEditor(PhotoBlenderBaseActivity.class);
        } else if (id == R.id.photo1_iv) {
            if (tempPhoto1File != null && tempPhoto1File.exists()) {
                selectedPhotoIndex = PHOTO_INDEX_1;
                popupMenu1.show();
            }

        } else if (id == R.id.photo2_iv) {
            if (tempPhoto2File != null && tempPhoto2File.exists()) {
                selectedPhotoIndex = PHOTO_INDEX_2;
                popupMenu2.show();
            }
        }

    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();

        // Of the action bar buttons, add fills the empty slots through the multi-picker and cancel
        // closes the screen.
        if (id == R.id.action_add) {
            goPick2Photos(MultiPhotoPickerActivity.class);
        } else if (id == R.id.action_cancel) {
            finish();
        } else if (id == R.id.action_done) {
            goBlenderEditor(null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo2_container);


        AppUtils.init(this);

        // custom actionbar view
        LayoutInflater inflator = getLayoutInflater();
        // Inflating against a throwaway LinearLayout from the themed context gives the custom bar
        // layout params and the action bar theme without attaching it.
        actionBarView = inflator.inflate(R.layout.editor_action_bar,
                new LinearLayout(getSupportActionBar().getThemedContext()), false);

        // All six action buttons report to onClick, but this class reacts only to add, cancel and
        // done; the others do nothing here.
        actionBarView.findViewById(R.id.action_cancel).setOnClickListener(this);
        actionBarView.findViewById(R.id.action_done).setOnClickListener(this);
        actionBarView.findViewById(R.id.action_change).setOnClickListener(this);
        actionBarView.findViewById(R.id.action_random).setOnClickListener(this);
        actionBarView.findViewById(R.id.action_add).setOnClickListener(this);
        actionBarView.findViewById(R.id.action_reset).setOnClickListener(this);

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);

        actionBar.setCustomView(actionBarView);

        // On this screen random is hidden and add is shown.
        actionBarView.findViewById(R.id.action_random).setVisibility(View.GONE);
        actionBarView.findViewById(R.id.action_add).setVisibility(View.VISIBLE);

        // Fixed names in the cache dir. Any file left from a previous visit is deleted, so both
        // slots start empty.
        tempPhoto1File = new File(getCacheDir(), "temp1.jpg");
        tempPhoto2File = new File(getCacheDir(), "temp2.jpg");

        if (tempPhoto1File.exists()) {
            tempPhoto1File.delete();
        }

        if (tempPhoto2File.exists()) {
            tempPhoto2File.delete();
        }

        photo1Iv = (ImageView) findViewById(R.id.photo1_iv);
        photo2Iv = (ImageView) findViewById(R.id.photo2_iv);
        photo1Ib = (ImageButton) findViewById(R.id.photo1_add_ib);
        photo2Ib = (ImageButton) findViewById(R.id.photo2_add_ib);

        // Each slot gets its own popup built from the same menu and anchored on that slot's add
        // button; both popups report to onMenuItemClick.
        popupMenu1 = new PopupMenu(this, findViewById(R.id.photo1_add_ib));
        popupMenu1.inflate(R.menu.activity_photo2_container_popup);
        popupMenu1.setOnMenuItemClickListener(this);

        popupMenu2 = new PopupMenu(this, findViewById(R.id.photo2_add_ib));
        popupMenu2.inflate(R.menu.activity_photo2_container_popup);
        popupMenu2.setOnMenuItemClickListener(this);

    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();

        // Edit opens the filter editor on the selected slot's file. Delete removes the file and
        // redraws, which brings back that slot's add button. The slot comes from
        // selectedPhotoIndex set in onBtnClick, and nothing happens if its file is already gone.
        if (id == R.id.btn_edit) {
            if (selectedPhotoIndex == PHOTO_INDEX_1) {
                if (tempPhoto1File != null && tempPhoto1File.exists()) {
                    goProcPhoto(GALLERY_PROC1_REQUEST, tempPhoto1File, tempPhoto1File);
                }
            } else if (selectedPhotoIndex == PHOTO_INDEX_2) {
                if (tempPhoto2File != null && tempPhoto2File.exists()) {
                    goProcPhoto(GALLERY_PROC1_REQUEST, tempPhoto2File, tempPhoto2File);
                }
            }
        } else if (id == R.id.btn_delete) {
            if (selectedPhotoIndex == PHOTO_INDEX_1) {
                if (tempPhoto1File != null && tempPhoto1File.exists()) {
                    tempPhoto1File.delete();
                    updateIvs();
                }
            } else if (selectedPhotoIndex == PHOTO_INDEX_2) {
                if (tempPhoto2File != null && tempPhoto2File.exists()) {
                    tempPhoto2File.delete();
                    updateIvs();
                }
            }
        }

        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen, and every item is reported as handled by returning true.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

}
