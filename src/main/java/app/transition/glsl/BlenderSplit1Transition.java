/*
 * Divides the frame by the sign of (x-x0)²-(y-y0)², which gives the cones between the two
 * diagonals through (x0, y0), with a blend band of half-width a/10.
 */
package app.transition.glsl;

public class BlenderSplit1Transition extends AdjustableOperation {

    {
        name = "BlenderSplit1";

    }

    @Override
    public int regionAt(float x0, float y0, float a, float x, float y) {
        double absV = ((x-x0)*(x-x0) - (y-y0)*(y-y0));
        // For a=0.5 the band is ±0.05. The left and right cones return 0 and the upper and lower
        // cones return 1.
        return absV>a/10.0?0:(absV<(-a)/10.0?1:2);
    }

    @Override
    public String getMainShader() {
        return "float absV= (s-ptX)*(s-ptX) - (t-ptY)*(t-ptY);\n" +
                "if(absV> blurV/10.0){texel=srcTexel;}\n" +
                "else if(absV< -blurV/10.0){texel=desTexel; }\n"+
                "else{" +
                "    float param= (absV+blurV/10.0)/(blurV/5.0);"+
                "      texel= mix(srcTexel,desTexel,1.0-param);" +
                "    //texel=vec3(1.0,1.0,1.0);\n" +
                "}\n";
    }
}
