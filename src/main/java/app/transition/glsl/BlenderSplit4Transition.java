/*
 * Splits along the two crossing lines through (x0, y0) where (x-x0)²+4(x-x0)(y-y0)-(y-y0)² is
 * zero. Negative values show the source and positive values the destination.
 */
package app.transition.glsl;

public class BlenderSplit4Transition extends AdjustableOperation {

    {
        blur = 0.01f;
        name = "BlenderSplit4";

    }

    // the band width here is fixed, not taken from the blur argument
    @Override
    public int regionAt(float x0, float y0, float a, float x, float y) {
        double absV = (x-x0)*(x-x0) + 4.0*(x-x0)*(y-y0) - (y-y0)*(y-y0);
        // The band is ±0.005 here, while the shader uses ±blurV/10, which is ±0.001 at the default
        // blur of 0.01.
        return absV<-0.05f/10.0?0:(absV<0.05f/10.0?2:1);
    }

    @Override
    public String getMainShader() {
        return " float absV = (s-ptX)*(s-ptX) + 4.0*(s-ptX)*(t-ptY) - (t-ptY)*(t-ptY);\n" +
                "float delta=blurV/10.0;\n" +
                "if(absV< -delta){\n" +
                "\t\ttexel=srcTexel;\n" +
                "}else if(absV < delta){\n" +
                " \tfloat param= (absV+delta)/(2.0*delta);\n" +
                " \ttexel= mix(srcTexel, desTexel, param);\n"+
                "}else{\n"+
                "\t\ttexel=desTexel;\n"+
                "}";
    }
}
