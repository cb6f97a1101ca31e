/*
 * Lays out cells row by row, each argument giving how many equally wide cells one row holds. Sizes
 * that borders push to zero or below become 0.01.
 */
package com.velsavex.corephoto.surface.operation.collage.grid;

import android.graphics.RectF;

//full fill row
public class GeneralFR extends AbstractGrid {
    protected int[] rows;

    public GeneralFR(int... rows) {
        int length = rows.length;
        this.rows=new int[length];
        int partLength=0;
        for(int i=0;i<length;i++){
            partLength+=rows[i];
            // Copies in reverse: for (1,2), the two-cell row gets y=0.02 and parts 0-1, and the
            // single cell gets y=0.51 and part 2.
            this.rows[i]=rows[length-i-1];
        }
        this.borderWidth=0.02f;
        this.parts=new RectF[partLength];
        updateParts();
    }

    @Override
    public void updateParts(){
        // With border 0.02 and two rows, each row is 0.47 tall.
        float rowH = (1-borderWidth*(rows.length+1))/rows.length;
        int idx=0;
        for(int i=0;i<rows.length;i++){
            int cols=rows[i];
            float colW = (1-borderWidth*(cols+1))/cols;
            float y=i*rowH+borderWidth*(i+1);
            for(int j=0;j<cols;j++){
                float x = j*colW+borderWidth*(j+1);
                colW = colW<=0?0.01f:colW;
                rowH = rowH<=0?0.01f:rowH;
                parts[idx++]=new RectF(x,y,colW,rowH);
            }
        }
    }
}
