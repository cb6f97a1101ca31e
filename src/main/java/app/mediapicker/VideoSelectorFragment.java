/*
 * Adapts the picker for videos. i queries MediaStore videos, c builds albums whose items carry
 * mediaType 1 and a duration, createAdapter supplies a VideoSelectorAdapter, showPreview plays the
 * clip in a dialog, and the grid has three columns. Selection, click routing, caching and
 * lifecycle handling come unchanged from PhotoSelectorFragment.
 */
package app.mediapicker;

import a.n.b.b_2;
import a.n.b.c_2;

import android.app.Dialog;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.VideoView;

import com.velsavex.corephoto.log.L;
import app.util.ContentUtils;
import app.util.PathUtils;
import app.selector.ui.SelectorAdapter;
import app.selector.ui.VideoSelectorAdapter;
import app.kit.media.selector.model.Album;
import app.kit.media.selector.model.MediaItem;

import java.util.Collections;

public class VideoSelectorFragment extends PhotoSelectorFragment {
    @Override
    protected SelectorAdapter createAdapter(int columnWidth) {
        return new VideoSelectorAdapter(imageFetcher, q(), itemClickListener, albums, columnWidth);
    }

    @Override
    public void c(c_2<Cursor> cursorLoader, Cursor imagecursor) {
        L.d("MultiVideoSelectorFragment", "onLoadFinished()");
        if (albums != null) {
            if(albums.size() == 0) {
                if (imagecursor != null && imagecursor.moveToFirst()) {
                    int albumNameColumn = imagecursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
                    int albumIdColumn = imagecursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID);
                    int dataColumn = imagecursor.getColumnIndex(MediaStore.Video.Media._ID);
                    int durationColumn = imagecursor.getColumnIndex(MediaStore.Video.Media.DURATION);
                    do {
                        int albumId = imagecursor.getInt(albumIdColumn);
                        Album album = findAlbumById(albums, albumId);
                        if (album == null) {
                            album = new Album();
                            album.id = albumId;
                            album.name = imagecursor.getString(albumNameColumn);
                            albums.add(album);
                        }
                        final MediaItem item = new MediaItem();
                        item.id = imagecursor.getLong(dataColumn);
                        item.mediaType = 1;
                        // Reads the DURATION column as an int and stores it on the item.
                        item.duration = imagecursor.getInt(durationColumn);

                        album.addItem(item);
                    } while (imagecursor.moveToNext());
                }

                Collections.sort(albums);


            }
        }

        checkEmptyState();
    }

    @Override
    protected void showPreview(MediaItem item) {
        // Builds the video content Uri from item.id, then resolves it through PathUtils before
        // playback.
        Uri mediaUri = ContentUtils.getMediaUri(item.id, true);

        final Uri videoUri = PathUtils.resolveUri(mediaUri);

        VideoView videoHolder = new VideoView(x());
        Dialog builder = new Dialog(q());
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        builder.setContentView(videoHolder);

        // The dialog is shown before its window attributes are replaced, and the translucent
        // format is applied to q()'s own window.
        builder.show();

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.copyFrom(builder.getWindow().getAttributes());
        builder.getWindow().setAttributes(lp);


        q().getWindow().setFormat(PixelFormat.TRANSLUCENT);

        if(videoUri != null) {
            // On a playback error the dialog closes; returning false reports the error as not
            // handled to the player.
            videoHolder.setOnErrorListener((player, what, extra) -> {
                builder.dismiss();
                return false;
            });
            videoHolder.setVideoURI(videoUri);
            videoHolder.start();
        }
    }

    @Override
    public c_2<Cursor> i(int id, Bundle args) {
        Uri images = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.BUCKET_ID,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.DURATION
        } ;
        // No selection filter is passed, so every external video is listed, newest modified first.
        return new b_2(q(), images, projection, null, null, MediaStore.Video.Media.DATE_MODIFIED+" DESC");
    }

    @Override
    protected int getColumnCount() {
        return 3;
    }
}
