/*
 * Lists the device's photos by album in a grid, lets the user choose some, scales them through
 * MultiPhotoAsyncTask and returns their paths to the caller. onCreate reads the pick mode and
 * limits, builds the views and listeners, then loads the albums once read permission is held. Taps
 * go to onPhotoClick, which either ends a single pick at once or edits selectedImages.
 * processSelected queues the work, and the task answers through onProgress and onCallback.
 * PhotoAdapter draws the grid from curAlbum and selectedImages, which the other methods change
 * before notifying it.
 */
package com.velsavex.corephoto;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.velsavex.corephoto.ads.MyBannerAd;
import com.velsavex.corephoto.imageloader.MyImageLoader;
import com.velsavex.corephoto.log.L;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.view.multiphotoselector.MultiPhotoAsyncTask;
import com.velsavex.corephoto.view.multiphotoselector.model.AlbumModel;
import com.velsavex.corephoto.view.multiphotoselector.model.ImageModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Picks photos from the device's albums. ACTION_PICK returns the tapped photo at once;
 * ACTION_MULTIPLE_PICK selects between INTENT_MULTIPLE_PICK_MIN_NUM and
 * INTENT_MULTIPLE_PICK_MAX_NUM photos, returned by the done button. Large photos are scaled
 * down to the cache first; the result is RESULT_OK with the paths in String[] INTENT_PATHS.
 */
public class MultiPhotoPickerActivity extends AppCompatActivity implements MultiPhotoAsyncTask.Listener {

    private static final String TAG = "MultiPhotoPickerActivity";

    /**
     * Set from the intent action in onCreate; decides whether a tap ends the pick or toggles the
     * photo.
     */
    private boolean isMultiplePick;
    /**
     * Both limits default to 1 when their extras are absent, so a multiple pick without extras
     * accepts exactly one photo.
     */
    private int minNum;
    private int maxNum;
    /**
     * Once true it stays true, blocking further taps and the done button; the activity finishes on
     * the OK callback.
     */
    private boolean processing;

    /**
     * Filled by loadAlbums in sorted order; spinner positions index into it.
     */
    private List<AlbumModel> albums;
    /**
     * Null before loading or when there are no photos; the adapter then shows an empty grid.
     */
    private AlbumModel curAlbum;
    /**
     * Kept in tap order, which sets both the number drawn on each cell and the order of the
     * returned paths.
     */
    private List<ImageModel> selectedImages;

    private Spinner albumSpinner;
    private GridView photoGrid;
    private Button doneBtn;
    private ProgressBar busyPb;
    private PhotoAdapter adapter;
    private MyImageLoader imageLoader;
    private MyBannerAd adBanner;

    protected void initAdv() {
        this.adBanner = new MyBannerAd(this, (ViewGroup) this.findViewById(R.id.adv_ll));
    }

    /**
     * Without storage permission this only requests it. onRequestPermissionsResult calls back here
     * once permission is held.
     */
    private void checkPermissionAndLoad() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            loadAlbums();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 101);
        }
    }

    /**
     * Groups the device's photos by their folder (bucket), newest first inside each album; the
     * album with the most photos comes first and is shown.
     */
    private void loadAlbums() {
        // Cleared first so that a repeated load does not add duplicate albums.
        albums.clear();
        SparseArray<AlbumModel> buckets = new SparseArray<>();
        // Column positions follow this array: 0 id, 1 path, 2 bucket id, 3 bucket name, 4
        // orientation; the getters below depend on that order.
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.ORIENTATION};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // A null cursor leaves the album list empty, and the spinner and grid then show nothing.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // The bucket id keys the SparseArray, so the first row of a folder creates its
                // album and later rows join it; three photos in one folder make one album of size
                // 3.
                int bucketId = cursor.getInt(2);
                AlbumModel album = buckets.get(bucketId);
                if (album == null) {
                    album = new AlbumModel();
                    album.id = bucketId;
                    album.name = cursor.getString(3);
                    buckets.put(bucketId, album);
                    albums.add(album);
                }
                ImageModel imageModel = new ImageModel();
                imageModel.imageId = cursor.getLong(0);
                imageModel.path = cursor.getString(1);
                imageModel.orientation = cursor.getInt(4);
                album.addImageModel(imageModel);
            }
            cursor.close();
        }
        // Sorting uses AlbumModel's own ordering and runs after all rows are read, so album sizes
        // are final.
        Collections.sort(albums);
        L.d(TAG, "loadAlbums() albums:" + albums.size());

        List<String> names = new ArrayList<>();
        for (AlbumModel album : albums) {
            // Each label is the album name followed by its count; a folder named Camera holding 42
            // photos reads "Camera (42)".
            names.add(album.name + " (" + album.size() + ")");
        }
        ArrayAdapter<String> albumAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names);
        albumAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Labels are built in sorted order, so spinner position i is albums.get(i), which the
        // selection listener relies on.
        albumSpinner.setAdapter(albumAdapter);
        // The first album is shown before the user picks one; with no albums curAlbum stays null.
        curAlbum = albums.isEmpty() ? null : albums.get(0);
        adapter.notifyDataSetChanged();
    }

    private void onPhotoClick(int position) {
        // Taps are ignored while scaling runs or if the position has no photo.
        ImageModel imageModel = curAlbum != null ? curAlbum.getImageModel(position) : null;
        if (processing || imageModel == null) {
            return;
        }
        // Single pick: the photo is added and processing starts at once, without the done button.
        if (!isMultiplePick) {
            selectedImages.add(imageModel);
            processSelected();
        } else if (selectedImages.contains(imageModel)) {
            selectedImages.remove(imageModel);
        } else if (selectedImages.size() < maxNum) {
            selectedImages.add(imageModel);
        } else {
            AppUtils.showToast(this, getString(R.string.str_exceed_max_selected_photos));
        }
        // Example with minNum 2: one selected photo leaves done disabled, and two enable it. In
        // single pick this runs after processSelected, but the button is hidden there.
        doneBtn.setEnabled(selectedImages.size() >= minNum);
        // Redraws the grid so the selection numbers update.
        adapter.notifyDataSetChanged();
    }

    /**
     * Queues the selected photos for scaling; the OK callback comes after the last of them.
     */
    private void processSelected() {
        // processing is set first so that taps arriving during the work are ignored.
        processing = true;
        doneBtn.setEnabled(false);
        // The bar counts photos, and onProgress moves it.
        busyPb.setMax(selectedImages.size());
        busyPb.setProgress(0);
        busyPb.setVisibility(View.VISIBLE);
        // The screen size is passed as the largest width and height for the scaled copies.
        int maxWidth = CorePhotoApp.getScreenWidth(this);
        int maxHeight = CorePhotoApp.getScreenHeight(this);
        for (int i = 0; i < selectedImages.size(); i++) {
            // Each photo carries its index i, which comes back in onProgress.
            MultiPhotoAsyncTask.processImage(selectedImages.get(i), this, maxWidth, maxHeight, i, this);
        }
        MultiPhotoAsyncTask.waitToCallback(MultiPhotoAsyncTask.CMD_OK_CALLBACK, this);
    }

    @Override
    public void onProgress(int index) {
        // Turns an index into a count: when the photo at index 2 finishes, the bar shows 3.
        busyPb.setProgress(index + 1);
    }

    @Override
    public void onCallback(int cmd) {
        // Other commands are ignored.
        if (cmd == MultiPhotoAsyncTask.CMD_OK_CALLBACK) {
            // Paths are read only now, after the work, and in selection order.
            String[] paths = new String[selectedImages.size()];
            for (int i = 0; i < paths.length; i++) {
                paths[i] = selectedImages.get(i).path;
            }
            Intent intent = new Intent();
            intent.putExtra("INTENT_PATHS", paths);
            // RESULT_OK with INTENT_PATHS is the only result ever set; leaving with back gives the
            // caller the default canceled result.
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.acti_multi_photo_picker);

        // Any action other than ACTION_MULTIPLE_PICK, including none, means a single pick.
        isMultiplePick = "ACTION_MULTIPLE_PICK".equals(getIntent().getAction());
        minNum = getIntent().getIntExtra("INTENT_MULTIPLE_PICK_MIN_NUM", 1);
        maxNum = getIntent().getIntExtra("INTENT_MULTIPLE_PICK_MAX_NUM", 1);
        albums = new ArrayList<>();
        selectedImages = new ArrayList<>();
        // Thumbnails are loaded at the grid cell size taken from the dimension resource.
        imageLoader = new MyImageLoader(this, getResources().getDimensionPixelSize(R.dimen.picker_item_size), new BitmapFactory.Options());

        // The scaled copies of an earlier pick are removed; this pick numbers its own from 0.
        MultiPhotoAsyncTask.clean(this);

        doneBtn = (Button) findViewById(R.id.done_btn);
        doneBtn.setVisibility(isMultiplePick ? View.VISIBLE : View.GONE);
        doneBtn.setEnabled(false);
        // The done button acts only when not already processing, because processSelected would
        // otherwise queue the photos again.
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!processing) {
                    processSelected();
                }
            }
        });
        busyPb = (ProgressBar) findViewById(R.id.busy_pb);

        // The adapter, grid and spinner are created before checkPermissionAndLoad, because
        // loadAlbums uses all of them when permission is already held.
        adapter = new PhotoAdapter();
        photoGrid = (GridView) findViewById(R.id.photo_gv);
        photoGrid.setAdapter(adapter);
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onPhotoClick(position);
            }
        });

        albumSpinner = (Spinner) findViewById(R.id.album_sp);
        albumSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Switching albums keeps selectedImages, so photos from several albums can be
                // picked together.
                curAlbum = albums.get(position);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        checkPermissionAndLoad();
        // The ad comes after the layout is set, because initAdv looks up adv_ll.
        initAdv();
    }

    @Override
    protected void onDestroy() {
        // The banner is released and cleared before the base teardown; the null check covers an
        // onCreate that ended early.
        if (this.adBanner != null) {
            this.adBanner.destroy();
            this.adBanner = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // grantResults is not read; the permission is checked again, and a denial leaves the grid
        // empty with no further prompt.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            this.checkPermissionAndLoad();
        }
    }

    private class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Gives zero cells when there is no album, so getItem and getView are not asked for a
            // position while curAlbum is null.
            return curAlbum != null ? curAlbum.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return curAlbum.getImageModel(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not stable across albums.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Cells are reused, and a new one is inflated only when none is offered.
                convertView = getLayoutInflater().inflate(R.layout.item_multi_photo, parent, false);
            }
            ImageModel imageModel = curAlbum.getImageModel(position);
            // A cell already showing this photo keeps its thumb when only the selection changed.
            if (convertView.getTag() != imageModel) {
                convertView.setTag(imageModel);
                // The loader gets the photo's media id and orientation rather than its path.
                imageLoader.loadImage(new Object[]{MyImageLoader.TYPE_IMAGE_ID, imageModel.imageId, imageModel.orientation},
                        (ImageView) convertView.findViewById(R.id.photo_iv));
            }
            // A selected photo shows its place in the selection, counted from 1.
            int order = selectedImages.indexOf(imageModel);
            TextView selectTv = (TextView) convertView.findViewById(R.id.select_tv);
            selectTv.setVisibility(order >= 0 ? View.VISIBLE : View.GONE);
            selectTv.setText(String.valueOf(order + 1));
            return convertView;
        }
    }
}
