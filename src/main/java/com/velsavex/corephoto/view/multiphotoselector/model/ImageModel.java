/*
 * Plain data holder for one picked photo, with public mutable fields and no behaviour, so every
 * reader and writer shares the same instance.
 */
package com.velsavex.corephoto.view.multiphotoselector.model;

/**
 * One photo of an album: its MediaStore id, its file (MultiPhotoAsyncTask swaps in the path of
 * its scaled copy) and its orientation in degrees, which the thumb is turned by.
 */
public class ImageModel {

    public long imageId;
    public String path;
    public int orientation;
}
