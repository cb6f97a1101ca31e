/*
 * Interleaves horizontal bands whose side flips with the sign of the x offset. A positive product
 * of cos of the y offset and the x offset shows the source. getRegion adds a ±0.05 neutral zone
 * that returns 2.
 */
package app.transition.glsl;

public class UpDownGridTransition extends AdjustableOperation {

    public UpDownGridTransition() {
        blurValue = 0.45f;
        name = "BlenderGridUD";
    }

    @Override
    public int getRegion(float startX, float startY, float movement, float x, float y) {
        // At 0.45, the frequency is 150·0.1 = 15 radians per unit of y.
        double product =Math.cos((y - startY) * 150.0 * (0.55 - movement))
                * (x - startX);
        if (product > 0.05) {
            return 0;
        } else if (product < -0.05) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public String getMainShader() {
        return " float v1 = cos((t-ptY)*150.0*(0.55 - blurV)) ;\n"
                + "float v2=  s- ptX;\n"
                + " if(v1*v2 > 0.0){texel=srcTexel;}\n"
                + " else{texel = desTexel;}\n";
    }

}
