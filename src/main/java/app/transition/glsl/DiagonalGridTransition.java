/*
 * Cuts the frame into diagonal stripes along the sum of the x and y offsets, showing source and
 * destination in alternate stripes by floor parity.
 */
package app.transition.glsl;

public class DiagonalGridTransition extends AdjustableOperation {
    public DiagonalGridTransition() {
        blurValue = 0.45f;
        name = "BlenderGridS2";
    }


    @Override
    public int getRegion(float startX, float startY, float movement, float x, float y) {
        double v = x - startX + (y - startY);
        // The same stripe count as the shader, with movement in place of blurV. A value of 0.45
        // gives 90·0.05 + 5 = 9.5 stripes per unit.
        double step = Math.floor(v *(90.0 *(0.5 - movement) + 5.0));
        if (step % 2.0 == 0.0) {
            return 0;
        } else
            return 1;
    }

    @Override
    public String getMainShader() {
        return "float r= (s-ptX)+(t-ptY);\n"
                + "float step= floor(r*(90.0*(0.5-blurV)+5.0));\n"
                + "if(mod(step, 2.0)==0.0){"
                + "   texel=srcTexel;\n"
                + "}else{"
                + "   texel=desTexel;\n"
                + "}\n";
    }
}
