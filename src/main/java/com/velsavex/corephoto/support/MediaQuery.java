package com.velsavex.corephoto.support;

import android.content.Context;
import android.net.Uri;

import com.velsavex.corephoto.model.MediaItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MediaQuery {

    /**
     * 从手机里查询图片
     */
    public static List<MediaItem> queryImages(Context context) {
        // The works saved in the app's root folder, DCIM/<app name>: its .jpg files as file URIs.
        File rootFolder = AppUtils.init(context).getRootFolder();

        List<MediaItem> items = new ArrayList<>();

        // A folder that cannot be listed gives an empty list, never null.
        List<File> files = AppUtils.readFiles(rootFolder, ".jpg");
        if (files != null) {
            for (File file : files) {
                MediaItem mediaItem = new MediaItem();
                mediaItem.uri = Uri.fromFile(file);
                mediaItem.mimeType = "image/jpeg";
                // Stored as text so the items can later be sorted together.
                mediaItem.dateModified = String.valueOf(file.lastModified());

                items.add(mediaItem);
            }
        }
        // Newest first, and the returned list keeps that order.
        Collections.sort(items, (left, right) -> right.dateModified.compareTo(left.dateModified));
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
