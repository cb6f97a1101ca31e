/*
 * Groups an album's name, id and images, and orders albums with more images first.
 */
package com.velsavex.corephoto.view.multiphotoselector.model;

import java.util.ArrayList;
import java.util.List;

public class AlbumModel implements Comparable<AlbumModel> {

    public String name;
    public int id;

    public List<ImageModel> imageModels;


    public AlbumModel() {
        imageModels = new ArrayList<>();
    }

    public void addImageModel(ImageModel imageModel) {
        imageModels.add(imageModel);
    }

    /**
     * Returns null instead of throwing for a position outside the list.
     */
    public ImageModel getImageModel(int position) {

        ImageModel imageModel = null;
        if (position >= 0 && position < imageModels.size()) {
            imageModel = imageModels.get(position);
        }

        return imageModel;

    }

    public int size() {
        return imageModels.size();
    }

    @Override
    public int compareTo(AlbumModel another) {
        // Descending by image count: an album of 5 against one of 3 gives 3-5=-2, so the larger
        // album sorts first.
        return another.imageModels.size() - this.imageModels.size();
    }
}
