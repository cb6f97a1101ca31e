package com.velsavex.corephoto.model;

import android.net.Uri;

/**
 * 多媒体文件项
 */
public class MediaItem {

    public Uri uri;

    public String mimeType;// 文件类型(共用于图片或视频)
    /**
     * Holds the file's last-modified time as text. sortByDateDesc compares it as a string.
     */
    public String dateModified;// 最后一次修改日期(共用于图片或视频)
}
