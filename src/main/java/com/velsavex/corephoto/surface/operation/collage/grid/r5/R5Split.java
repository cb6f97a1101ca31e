/*
 * Splits the unit square into a pinwheel: four strips, each two thirds of a side long and one
 * third thick, turn around a centred square cell, which is part 4.
 */
package com.velsavex.corephoto.surface.operation.collage.grid.r5;

import android.graphics.RectF;

import com.velsavex.corephoto.surface.operation.collage.grid.AbstractGrid;

// Four parts arranged around a central square
public class R5Split extends AbstractGrid {

    public R5Split() {
        super(5);
    }
    @Override
    public void updateParts(){
        // Caps the stored width at 0.1, so larger values are lowered permanently.
        if(borderWidth>=0.1){
            borderWidth = 0.1f;
        }
        float two = borderWidth*2;
        // With border 0.02, third is 0.3067 and third2, the far edge of the middle square, is
        // 0.6733.
        float third = (1f-borderWidth*4)/3;
        float midX = third+two;
        float third2 = (1f-borderWidth*4)/3*2+borderWidth*3;

        RectF r5=new RectF(borderWidth,borderWidth,third2-borderWidth,third+two-borderWidth*2);
        parts[0] = r5;

        RectF r9=new RectF(third2+borderWidth,borderWidth,1f-third2-borderWidth*2,third2-borderWidth);
        parts[3] = r9;


        RectF r1=new RectF(borderWidth,midX,third+two-borderWidth*2,1f-midX-borderWidth);
        parts[1] = r1;

        RectF r3=new RectF(midX,third2+borderWidth,1f-midX-borderWidth,1f-third2-borderWidth*2);
        parts[2] = r3;


        RectF r7=new RectF(midX,midX,third2-midX,third2-midX);
        parts[4]=r7;
    }
}
