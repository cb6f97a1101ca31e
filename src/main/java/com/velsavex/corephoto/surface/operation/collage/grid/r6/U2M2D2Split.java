/*
 * Splits the unit square into three rows of two cells. The column boundary in the outer rows is
 * shifted by a fixed 0.2, so the seams are staggered.
 */
package com.velsavex.corephoto.surface.operation.collage.grid.r6;

import android.graphics.RectF;

import com.velsavex.corephoto.surface.operation.collage.grid.AbstractGrid;

public class U2M2D2Split extends AbstractGrid {


    public U2M2D2Split() {
        super(6);
    }

    @Override
    public String getThumbPath() {
        return "thumbs/splits/u2m2d2.jpg";
    }

    @Override
    public void updateParts(){
        float colW = (1f
                - borderWidth*3)/2f;
        float rowH = (1-borderWidth*4)/3f;

        colW = colW<=0?0.02f:colW;
        rowH = rowH<=0?0.02f:rowH;

        // Border 0.02 gives colW 0.47 and rowH 0.3067: the lowest-y row's cells are 0.67 and 0.27
        // wide, and the highest-y row's are 0.27 and 0.67.
        parts[0]= new RectF(borderWidth,borderWidth,colW+0.2f,rowH);
        parts[1]= new RectF(borderWidth*2+colW+0.2f,borderWidth,colW-0.2f,rowH);


        parts[2]= new RectF(borderWidth,borderWidth*2+rowH*1,colW,rowH);
        parts[3]= new RectF(borderWidth*2+colW,borderWidth*2+rowH*1,colW,rowH);


        parts[4]= new RectF(borderWidth,borderWidth*3+rowH*2,colW-0.2f,rowH);
        parts[5]= new RectF(borderWidth*2+colW*1-0.2f,borderWidth*3+rowH*2,colW+0.2f,rowH);

    }
}
