/*
 * Lays out cells column by column, each argument giving how many equally tall cells one column
 * holds. Cells are numbered by increasing y within each column, one column after another.
 */
package com.velsavex.corephoto.surface.operation.collage.grid;

import android.graphics.RectF;

//full fill column
public class GeneralFC extends AbstractGrid {
    protected int[] columns;
    /**
     * Skips the part-count super constructor so columns is filled before updateParts reads it. A 0
     * entry adds no cell.
     */
    public GeneralFC(int... columns) {
        int length = columns.length;
        this.columns=new int[length];
        int partLength=0;
        for(int i=0;i<length;i++){
            partLength+=columns[i];
            this.columns[i]=columns[i];
        }
        this.borderWidth=0.02f;
        this.parts=new RectF[partLength];
        updateParts();
    }
    @Override
    public void updateParts(){
        // With border 0.02 and (2,3), columns are 0.47 wide and cells are 0.47 or 0.3067 tall.
        float colW = (1-borderWidth*(columns.length+1))/columns.length;
        int idx=0;
        for(int i=0;i<columns.length;i++){
            int rows=columns[i];
            float rowH = (1-borderWidth*(rows+1))/rows;
            float x=i*colW+borderWidth*(i+1);
            for(int j=0;j<rows;j++){
                float y = j*rowH+borderWidth*(j+1);
                colW = colW<=0?0.01f:colW;
                rowH = rowH<=0?0.01f:rowH;
                parts[idx++]=new RectF(x,y,colW,rowH);
            }
        }
    }
}
