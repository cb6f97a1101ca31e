/*
 * Draws vertical stripes along the x offset and alternates source and destination by floor parity.
 * At 0.45 there are 9.5 stripes per unit of width. getRegion repeats the shader arithmetic with
 * movement standing in for blurV.
 */
package app.transition.glsl;

public class VerticalGridTransition extends AdjustableOperation {

    public VerticalGridTransition() {
        blurValue = 0.45f;
        name = "BlenderGridV";
    }


    @Override
    public int getRegion(float startX, float startY, float movement, float x, float y) {
        double step = Math.floor( (x - startX) * (90.0* (0.5-movement) +5.0));
        if (step % 2.0 == 0.0) {
            return 0;
        } else
            return 1;
    }

    @Override
    public String getMainShader() {
        return "float r= s-ptX;\n"
                + "float step= floor(r*(90.0*(0.5-blurV)+5.0));\n"
                + "if(mod(step, 2.0)==0.0){"
                + "   texel=srcTexel;\n"
                + "}else{"
                + "   texel=desTexel;\n"
                + "}\n";
    }
}
