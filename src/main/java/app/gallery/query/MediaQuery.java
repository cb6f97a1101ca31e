package app.gallery.query;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import app.gallery.R;
import app.gallery.model.MediaItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MediaQuery {

    /**
     * 从手机里查询图片
     */
    public static List<MediaItem> queryImages(Context context) {
        // For example, root_folder "MyAlbum" gives select_path 'DCIM/MyAlbum/', quoted as an SQL
        // string literal.
        String rootFolder = context.getString(R.string.root_folder);

        final String select_path = "'" + Environment.DIRECTORY_DCIM + File.separator + rootFolder + "/'";

        Uri queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        String selection = null;
        String[] projection = null;
        // relative_path exists from Q on, so there the folder is filtered in the query. Older
        // systems lack the column and filter on BUCKET_DISPLAY_NAME inside the loop instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            selection = "relative_path=" + select_path;
            projection = new String[]{
                    MediaStore.Images.Media._ID,
                    MediaStore.MediaColumns.DATE_MODIFIED,
                    MediaStore.MediaColumns.MIME_TYPE,
            };
        } else {
            projection = new String[]{
                    MediaStore.Images.Media._ID,
                    MediaStore.MediaColumns.DATE_MODIFIED,
                    MediaStore.MediaColumns.MIME_TYPE,
                    MediaStore.MediaColumns.BUCKET_DISPLAY_NAME
            };
        }
        // Rows come back newest first, and the returned list keeps that order.
        Cursor cursor = context
                .getContentResolver()
                .query(queryUri,
                        projection,
                        selection,
                        null,
                        MediaStore.MediaColumns.DATE_MODIFIED + " DESC");

        List<MediaItem> items = new ArrayList<>();

        // A null cursor or an empty result gives an empty list, never null.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int idIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                int mimeTypeIndex = cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE);
                int dateIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED);
                // This is -1 on Q and later because the column is not projected. It is read only
                // below Q.
                int bucketIndex = cursor.getColumnIndex(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME);

                do {
                    long fileId = cursor.getLong(idIndex);

                    String mimeType = cursor.getString(mimeTypeIndex);
                    if (mimeType != null && "image/jpeg".contains(mimeType)) {
                        // 旧系统上只保留根目录相册中的文件
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                            String bucketName = cursor.getString(bucketIndex);
                            if (!rootFolder.equals(bucketName)) {
                                // continue inside a do-while still runs moveToNext, so a skipped
                                // row still advances the cursor.
                                continue;
                            }
                        }
                        // Content URI built from the row id, e.g. id 42 gives .../images/media/42.
                        Uri fileUri = Uri.withAppendedPath(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                Long.toString(fileId));

                        MediaItem mediaItem = new MediaItem();
                        mediaItem.uri = fileUri;
                        mediaItem.mimeType = mimeType;
                        // Stored as text so images and videos can later be sorted together.
                        mediaItem.dateModified = cursor.getString(dateIndex);

                        items.add(mediaItem);
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return items;
    }

    /**
     * 从手机里查询视频
     */
    public static List<MediaItem> queryVideos(Context context) {
        // Same steps as queryImages, but against the video table and "video/mp4".
        String rootFolder = context.getString(R.string.root_folder);

        final String select_path = "'" + Environment.DIRECTORY_DCIM + File.separator + rootFolder + "/'";

        Uri queryUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

        String selection = null;
        String[] projection = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            selection = "relative_path=" + select_path;
            projection = new String[]{
                    MediaStore.Video.Media._ID,
                    MediaStore.MediaColumns.DATE_MODIFIED,
                    MediaStore.MediaColumns.MIME_TYPE,
            };
        } else {
            projection = new String[]{
                    MediaStore.Video.Media._ID,
                    MediaStore.MediaColumns.DATE_MODIFIED,
                    MediaStore.MediaColumns.MIME_TYPE,
                    MediaStore.MediaColumns.BUCKET_DISPLAY_NAME
            };
        }
        Cursor cursor = context
                .getContentResolver()
                .query(queryUri,
                        projection,
                        selection,
                        null,
                        MediaStore.MediaColumns.DATE_MODIFIED + " DESC");

        List<MediaItem> items = new ArrayList<>();

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int idIndex = cursor.getColumnIndex(MediaStore.Video.Media._ID);
                int mimeTypeIndex = cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE);
                int dateIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED);
                int bucketIndex = cursor.getColumnIndex(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME);

                do {
                    long fileId = cursor.getLong(idIndex);

                    String mimeType = cursor.getString(mimeTypeIndex);
                    if (mimeType != null && "video/mp4".contains(mimeType)) {
                        // 旧系统上只保留根目录相册中的文件
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                            String bucketName = cursor.getString(bucketIndex);
                            if (!rootFolder.equals(bucketName)) {
                                continue;
                            }
                        }
                        Uri fileUri = Uri.withAppendedPath(
                                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                Long.toString(fileId));

                        MediaItem mediaItem = new MediaItem();
                        mediaItem.uri = fileUri;
                        mediaItem.mimeType = mimeType;
                        mediaItem.dateModified = cursor.getString(dateIndex);

                        items.add(mediaItem);
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return items;
    }

    // 将所有多媒化项目按时间排序
    public static void sortByDateDesc(List<Object> mediaItems) {
        // A null list is left untouched.
        if (mediaItems != null) {
            // 按日期排序
            Collections.sort(mediaItems, (left, right) -> {
                if (left instanceof MediaItem && right instanceof MediaItem) {
                    MediaItem leftMedia = (MediaItem) left;
                    MediaItem rightMedia = (MediaItem) right;
                    if (leftMedia.dateModified != null && rightMedia.dateModified != null) {
                        return rightMedia.dateModified.compareTo(leftMedia.dateModified);
                    }
                }
                return 0;
            });
        }
    }
}
