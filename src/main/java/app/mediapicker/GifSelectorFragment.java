/*
 * Narrows the photo picker to GIF images. It keeps all the behaviour of PhotoSelectorFragment but
 * changes three things: the MediaStore query returns only rows whose MIME type is image/gif, each
 * item is flagged as a GIF before use, and the grid is laid out in three columns.
 */
package app.mediapicker;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.velsavex.corephoto.log.L;
import app.media.picker.selector.model.MediaItem;

public class GifSelectorFragment extends PhotoSelectorFragment {

    @Override
    protected void prepareItem(MediaItem mediaItem) {
        mediaItem.isGif = true;
    }

    @Override
    public a.n.b.c_2<Cursor> onCreateLoader(int id, Bundle bundle) {
        L.d("MultiGifSelectorFragment", "onCreateLoader()");
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Only the id, bucket name, bucket id and orientation columns are fetched, and rows are
        // ordered by last modification with the newest first.
        String[] projection = new String[]{
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.ORIENTATION,
        };
        String[] selectionArgs = {"image/gif"};
        // The "?" placeholder is bound to the one entry in selectionArgs, so the value is passed
        // as an argument and not spliced into the SQL text.
        String selection = MediaStore.Images.Media.MIME_TYPE + " = ?";
        return new a.n.b.b_2(
                q(),
                uri, projection, selection, selectionArgs, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
    }

    @Override
    protected int getColumnCount() {
        return 3;
    }

}
