/*
 * Drives the photo picker and the crop screen under Robolectric with native graphics, using JPEGs
 * of coloured bands written to external storage. The static MediaProvider answers every image
 * query with the rows that addToMediaStore puts in its shared list. The picker test installs that
 * provider and clears the list before adding its own photos. It checks that a single pick returns
 * at once and that a bounded multiple pick returns an original path plus a scaled copy in the
 * cache. The crop test checks the saved frame's size and colours after a 1:1 crop and after a
 * rotation, and that a save into a missing folder fails without closing the screen.
 */
package com.velsavex.corephoto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickerCropTest {

    /** The device's media provider: answers a query on the images with the rows put here. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static, so it outlives each provider instance and each test; callers must clear it
         * before adding the rows they expect.
         */
        static final List<Map<String, Object>> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Selection, arguments and sort order are ignored: every query returns all rows in the
         * order they were added.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Each row fills only the requested columns; a column absent from a row's map comes
            // back as null, because HashMap.get returns null.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Map<String, Object> row : rows) {
                MatrixCursor.RowBuilder builder = cursor.newRow();
                for (String column : projection) {
                    builder.add(row.get(column));
                }
            }
            return cursor;
        }

        /**
         * Only query serves data; type, insert, delete and update answer null or zero and change
         * nothing.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A JPEG of three upright bands, red | green (half the width) | blue. */
    private static String photo(String name, int width, int height) throws Exception {
        // Red covers the first quarter of the width, blue the last quarter and green the middle
        // half; for 40x20 that is red at x 0–10, green at 10–30 and blue at 30–40.
        Bitmap bands = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bands);
        canvas.drawColor(Color.GREEN);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        canvas.drawRect(0, 0, width / 4f, height, paint);
        paint.setColor(Color.BLUE);
        canvas.drawRect(width * 3 / 4f, 0, width, height, paint);
        File file = new File(Environment.getExternalStorageDirectory(), name);
        // Creates nested folders such as DCIM/Camera so the stream can open.
        file.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(file)) {
            // Quality 100 keeps the bands close to pure colour, so the threshold checks on decoded
            // pixels hold despite JPEG loss.
            bands.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        }
        return file.getAbsolutePath();
    }

    private static void addToMediaStore(long id, String path, int bucketId, String bucketName) {
        Map<String, Object> row = new HashMap<>();
        row.put(MediaStore.Images.Media._ID, id);
        row.put(MediaStore.Images.Media.DATA, path);
        row.put(MediaStore.Images.Media.BUCKET_ID, bucketId);
        // Photos sharing a bucket id form one album; orientation 0 means no rotation is applied on
        // load.
        row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, bucketName);
        row.put(MediaStore.Images.Media.ORIENTATION, 0);
        MediaProvider.rows.add(row);
    }

    /** Runs the main looper until the screen has finished (its background work posts back). */
    private static void waitToFinish(Activity activity) throws InterruptedException {
        // Allows up to 500 rounds of 10 ms, about five seconds. Each sleep lets the background
        // work run, and each idle runs whatever it posted back to the main thread.
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
    }

    /**
     * Reads the activity's class name from a string resource and loads that class by reflection.
     */
    private static Class<?> named(int stringId) throws ClassNotFoundException {
        return Class.forName(RuntimeEnvironment.getApplication().getString(stringId));
    }

    @Test
    public void pickerReturnsTheChosenPaths() throws Exception {
        // Read permission is granted before any picker starts, so it may query the images.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Registering under the MediaStore authority routes the content resolver's image queries
        // to MediaProvider.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        MediaProvider.rows.clear();
        String a = photo("DCIM/Camera/a.jpg", 40, 20);
        String b = photo("DCIM/Camera/b.jpg", 40, 20);
        // A 900x700 photo is large enough to come back scaled: the test expects 450x350.
        String big = photo("DCIM/Camera/big.jpg", 900, 700);
        addToMediaStore(1, a, 7, "Camera");
        addToMediaStore(2, b, 7, "Camera");
        addToMediaStore(3, big, 7, "Camera");
        // The Screenshots album (bucket 9) holds one photo and Camera (bucket 7) holds three, so
        // Camera is the larger album.
        addToMediaStore(4, photo("Pictures/s.jpg", 40, 20), 9, "Screenshots");

        // Single pick (PartHelper / BaseEditorHelper.pickPhoto): the tapped photo returns at once,
        // from the largest album, shown first.
        Activity picker = Robolectric.buildActivity((Class<? extends Activity>) named(R.string.activity_multi_photo_selector),
                new Intent("ACTION_PICK")).setup().get();
        GridView grid = picker.findViewById(R.id.photo_gv);
        // Three items means only the Camera album is in the grid.
        assertEquals(3, grid.getAdapter().getCount());
        // Rows keep their insertion order a, b, big, so position 1 is b.
        grid.performItemClick(null, 1, 1);
        waitToFinish(picker);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertArrayEquals(new String[]{b}, shadowOf(picker).getResultIntent().getStringArrayExtra("INTENT_PATHS"));

        // Multiple pick as Photo2ContainerActivity sends it (two, no more, no fewer): a third
        // photo is refused, done waits for the second; a large photo comes back scaled down.
        picker = Robolectric.buildActivity(com.velsavex.photolib.MultiPhotoPickerActivity.class,
                new Intent("ACTION_MULTIPLE_PICK").putExtra("INTENT_MULTIPLE_PICK_MIN_NUM", 2)
                        .putExtra("INTENT_MULTIPLE_PICK_MAX_NUM", 2)).setup().get();
        grid = picker.findViewById(R.id.photo_gv);
        View done = picker.findViewById(R.id.done_btn);
        // Position 2 is big. With one photo chosen and a minimum of two, Done must stay disabled.
        grid.performItemClick(null, 2, 2);
        assertFalse(done.isEnabled());
        grid.performItemClick(null, 0, 0);
        // The third click exceeds the maximum of two; the toast is expected, and the selection
        // stays at big and a.
        grid.performItemClick(null, 1, 1);
        assertEquals(picker.getString(R.string.str_exceed_max_selected_photos), ShadowToast.getTextOfLatestToast());
        assertTrue(done.isEnabled());
        done.performClick();
        waitToFinish(picker);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        String[] paths = shadowOf(picker).getResultIntent().getStringArrayExtra("INTENT_PATHS");
        assertEquals(2, paths.length);
        // Paths follow the click order. big is returned first, as the scaled copy multi/0.jpg in
        // the cache; a comes second, as its original path.
        assertEquals(a, paths[1]);
        assertEquals(new File(picker.getCacheDir(), "multi/0.jpg").getAbsolutePath(), new File(paths[0]).getAbsolutePath());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(paths[0], bounds);
        // 900x700 halved on each side gives 450x350.
        assertEquals(450, bounds.outWidth);
        assertEquals(350, bounds.outHeight);
    }

    /**
     * The crop screen's class comes from a string resource; the intent carries the input and
     * output paths.
     */
    private static Activity crop(String in, String out) throws Exception {
        return Robolectric.buildActivity((Class<? extends Activity>) named(R.string.activity_photo_crop),
                new Intent().putExtra("INTENT_IN_PATH", in).putExtra("INTENT_OUT_PATH", out)).setup().get();
    }

    @Test
    public void cropWritesTheFramedPhotoToTheOutPath() throws Exception {
        String in = photo("DCIM/Camera/wide.jpg", 40, 20);
        File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), ".crop.jpg");

        // 1:1 keeps the middle square of a 40x20 photo: all of it green.
        Activity screen = crop(in, out.getAbsolutePath());
        // A 1:1 frame on a 40x20 photo is the middle 20x20 square, x 10–30. That is exactly the
        // green band, so decoded x 1 and x 18 (source x 11 and 28) must be green.
        screen.findViewById(R.id.r1_1_iv).performClick();
        screen.findViewById(R.id.action_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The result intent carries the output file as a file Uri.
        assertEquals(Uri.fromFile(out), shadowOf(screen).getResultIntent().getData());
        Bitmap square = BitmapFactory.decodeFile(out.getAbsolutePath());
        assertEquals(20, square.getWidth());
        assertEquals(20, square.getHeight());
        assertGreen(square.getPixel(1, 10));
        assertGreen(square.getPixel(18, 10));

        // Turned by 90° (clockwise) the free frame is the whole photo, upright: red on top.
        screen = crop(in, out.getAbsolutePath());
        // A clockwise turn makes the 40x20 photo 20x40 and moves the left red band to the top and
        // the right blue band to the bottom.
        screen.findViewById(R.id.action_rotate).performClick();
        screen.findViewById(R.id.action_done).performClick();
        Bitmap turned = BitmapFactory.decodeFile(out.getAbsolutePath());
        assertEquals(20, turned.getWidth());
        assertEquals(40, turned.getHeight());
        // Loose thresholds tolerate JPEG colour error at the band edges.
        assertTrue(Color.red(turned.getPixel(10, 2)) > 200 && Color.green(turned.getPixel(10, 2)) < 60);
        assertTrue(Color.blue(turned.getPixel(10, 37)) > 200 && Color.green(turned.getPixel(10, 37)) < 60);

        // Into a folder that isn't there Done says so and stays open; once the folder exists it works.
        File folder = new File(out.getParentFile(), "missing");
        // The output folder does not exist yet, so the first Done must fail.
        screen = crop(in, new File(folder, "cropped.jpg").getAbsolutePath());
        screen.findViewById(R.id.action_done).performClick();
        assertEquals(screen.getString(R.string.crop_save_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // The same screen is reused: after a failure, Done must still work once the folder exists.
        assertTrue(folder.mkdir());
        screen.findViewById(R.id.action_done).performClick();
        assertTrue(screen.isFinishing());
    }

    private static void assertGreen(int pixel) {
        // The pixel in hex is the failure message, so a wrong colour can be read from the report.
        assertTrue(Integer.toHexString(pixel), Color.green(pixel) > 200 && Color.red(pixel) < 60 && Color.blue(pixel) < 60);
    }
}
