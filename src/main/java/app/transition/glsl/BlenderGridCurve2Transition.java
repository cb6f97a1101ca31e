/*
 * Builds the same wave bands as BlenderGridCurve1Transition with x and y swapped, so the cosine
 * runs along y and the bands stack along x. An even band index shows the source and an odd one the
 * destination.
 */
package app.transition.glsl;

public class BlenderGridCurve2Transition extends AdjustableOperation {

    {
        blur = 0.45f;
        name = "BlenderGridCurve2";

    }

    @Override
    public int regionAt(float x0, float y0, float a, float x, float y) {
        double r= Math.cos((y-y0)*100.0)+(x-x0)*100.0;
        return Math.floor(r*(0.5-a+0.05))%2==0?0:1;
    }
    @Override
    public String getMainShader() {
        return " float r = cos((t-ptY)*100.0) + (s-ptX)*100.0 ;\n" +
                "float step= floor(r*(0.5-blurV+0.05));\n" +
                "if(mod(step, 2.0)==0.0){" +
                "   texel=srcTexel;\n" +
                "}else{" +
                "   texel=desTexel;\n" +
                "}\n";
    }
}
