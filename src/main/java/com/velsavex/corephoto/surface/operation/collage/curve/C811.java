/*
 * Splits the frame into eight polygons on a quarter grid that tile it with no gaps: six
 * quarter-size squares and two L shapes of area 0.3125 each. initPaths fills the shared corner
 * tables and builds each part from corner indices. It then calls orient() last, so the chosen turn
 * applies to the finished parts; C812 to C814 only pass a different turn.
 */
package com.velsavex.corephoto.surface.operation.collage.curve;

import android.graphics.Path;

/**
 * Layout with grid style: eight parts (C811 to C814). The layout looks the same turned half
 * round, so its variants are as is, flipped horizontally, transposed and rotated.
 */
public class C811 extends OrientedCurve  {

    public C811() {
        this(AS_IS);
    }

    C811(int turn) {
        super(turn);
    }

    @Override
    public void initPaths(int width, int height) {
        super.initPaths(width,height);

        // 17 shared grid points; each part lists its corners by index, e.g. 0,1,4,3 is the
        // top-left quarter-width square.
        float[] xs = new float[]{
                0f,0.25f,1f,//0-2
                0f,0.25f,0.5f,//3-5
                0f,0.25f,0.5f,//6-8
                0.75f,1f, 0.5f, //9-11
                0.75f,1f, 0f, //12-14
                0.75f,1f};//15-16

        // Each ys entry pairs with the xs entry at the same index, so both arrays must stay 17
        // long and in step.
        float[] ys = new float[]{
                0f,0f,0f,//0-2
                0.25f,0.25f,0.25f,//3-5
                0.5f,0.5f,0.5f,//6-8
                0.5f,0.5f,0.75f,//9-11
                0.75f,0.75f,1f,//12-14
                1f,1f//15-16
        };

        // Eight parts; setting flipX or flipY would mirror the whole grid through drawPath, but
        // orient() does the turning here.
        paths = new Path[8];

        paths[0] = drawPath(xs,ys,0,1,4,3);
        // Six corners form an L shape covering the top right down to y 0.5.
        paths[1] = drawPath(xs,ys,1,2,10,8,5,4);
        paths[2] = drawPath(xs,ys,3,4,7,6);
        paths[3] = drawPath(xs,ys,4,5,8,7);
        // The half-turn mirror of paths[1]: y 0.5 to 0.75 over x 0 to 0.5, then y 0.75 to 1 over x
        // 0 to 0.75.
        paths[4] = drawPath(xs, ys, 6, 8, 11, 12, 15, 14);
        paths[5] = drawPath(xs, ys, 8, 9, 12, 11);
        paths[6] = drawPath(xs, ys, 9, 10, 13, 12);
        paths[7] = drawPath(xs, ys, 12, 13, 16, 15);
        // Must follow the drawPath calls, since it transforms the paths in place.
        orient();
    }

}
