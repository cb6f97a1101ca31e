/*
 * Splits the unit square into three columns of two cells. The row boundary in the outer columns is
 * shifted by a fixed 0.2, so the seams are staggered.
 */
package com.velsavex.corephoto.surface.operation.collage.grid.r6;

import android.graphics.RectF;

import com.velsavex.corephoto.surface.operation.collage.grid.AbstractGrid;

public class L2M2R2Split extends AbstractGrid {


    public L2M2R2Split() {
        super(6);
    }

    @Override
    public String getThumbPath() {
        return "thumbs/splits/l2m2r2.jpg";
    }

    @Override
    public void updateParts(){
        float colW = (1f 
                - borderWidth*4)/3f;
        float rowH = (1-borderWidth*3)/2f;

        colW = colW<=0?0.02f:colW;
        rowH = rowH<=0?0.02f:rowH;

        // Border 0.02 gives colW 0.3067 and rowH 0.47: the left column's cells are 0.67 and 0.27
        // tall, and the right column's are 0.27 and 0.67.
        parts[0]= new RectF(borderWidth,borderWidth,colW,rowH+0.2f);
        parts[1]= new RectF(borderWidth,borderWidth*2+rowH+0.2f,colW,rowH-0.2f);


        parts[2]= new RectF(borderWidth*2+colW*1,borderWidth,colW,rowH);
        parts[3]= new RectF(borderWidth*2+colW*1,borderWidth*2+rowH,colW,rowH);


        parts[4]= new RectF(borderWidth*3+colW*2,borderWidth,colW,rowH-0.2f);
        parts[5]= new RectF(borderWidth*3+colW*2,borderWidth*2+rowH-0.2f,colW,rowH+0.2f);

    }
}
