/*
 * Lays a checker-like pattern over the frame from cos of the x offset plus sin of the y offset.
 * Where the sum is negative, the source shows. At 0.45, the frequency (0.65 − movement)·100 is 20
 * radians per unit, a period of about 0.31.
 */
package app.transition.glsl;

public class SquareGridTransition extends AdjustableOperation {

    public SquareGridTransition() {
        name = "BlenderGridSquare";
    }


    @Override
    public int getRegion(float startX, float startY, float movement, float x, float y) {
        double step = Math.cos((x - startX) * (0.65 - movement) * 100)
                + Math.sin((y - startY) * (0.65 - movement) * 100);
        if (step < -0.05) {
            return 0;
        } else
            return 1;
    }

    @Override
    public String getMainShader() {
        return " float absV=cos((s-ptX)*(0.65-blurV)*100.0)+sin((t-ptY)*(0.65-blurV)*100.0);\n"
                + "if(absV<0.0){"
                + "     texel=srcTexel;\n"
                + "}else{"
                + "     texel=desTexel;\n"
                + "}\n";
    }

}
