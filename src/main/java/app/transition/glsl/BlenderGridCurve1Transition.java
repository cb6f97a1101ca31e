/*
 * Alternates source and destination in bands that follow a cosine wave running along x and offset
 * by (x0, y0). The band index is floor(r*(0.55-a)), so a lower adjustable value gives more bands.
 */
package app.transition.glsl;

public class BlenderGridCurve1Transition extends AdjustableOperation {

    {
        blur = 0.45f;
        name = "BlenderGridCurve1";

    }

    @Override
    public int regionAt(float x0, float y0, float a, float x, float y) {
        double r= Math.cos((x-x0)*100.0)+(y-y0)*100.0;
        // An even band index maps to 0 and an odd one to 1.
        return Math.floor(r*(0.5-a+0.05))%2==0?0:1;
    }
    @Override
    public String getMainShader() {
        return " float r = cos((s-ptX)*100.0) + (t-ptY)*100.0 ;\n" +
                "float step= floor(r*(0.5-blurV+0.05));\n" +
                "if(mod(step, 2.0)==0.0){" +
                "   texel=srcTexel;\n" +
                "}else{" +
                "   texel=desTexel;\n" +
                "}\n";
    }
}
