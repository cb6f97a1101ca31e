/*
 * Groups several operations under one thumbnail, and answers how many photos the group combines.
 */
package com.velsavex.corephoto.surface.operation.blender;

import com.velsavex.corephoto.surface.operation.IOperation;

import java.util.ArrayList;
import java.util.List;

public class BlenderComposite extends AbstractBlender {

    private List<IOperation> ops = new ArrayList<IOperation>();

    public void addBlender(IOperation op) {
        ops.add(op);
    }
    public IOperation getBlender(int index) {

        // Any out-of-range index falls back to the first entry; with an empty list, get(0) throws
        // IndexOutOfBoundsException.
        if (index < 0 || index >= ops.size()) {
            index = 0;
        }
        return ops.get(index);
    }

    public int getNumOfPhotos() {
        // One more photo than blenders, so two stored blenders mean three photos.
        return ops.size() + 1;
    }

    public void setThumbFileName(String thumbFileName) {
        this.thumbFileName = thumbFileName;
    }
}
