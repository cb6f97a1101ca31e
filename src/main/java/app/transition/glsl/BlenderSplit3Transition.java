/*
 * Splits the frame into quadrants around (x0, y0) by the sign of (x-x0)*(y-y0). The source shows
 * where the product is negative and the destination where it is positive.
 */
package app.transition.glsl;

public class BlenderSplit3Transition extends AdjustableOperation {

    {
        name = "BlenderSplit3";

    }

    // the band width here is fixed, not taken from the blur argument
    @Override
    public int regionAt(float x0, float y0, float a, float x, float y) {
        double absV = (x-x0)*(y-y0);
        // The band here is ±0.002 in product units. In the shader it is ±blurV/25, and param rises
        // linearly across it.
        return absV<-0.05f/25.0?0:(absV<0.05f/25.0?2:1);
    }

    @Override
    public String getMainShader() {
        return " float absV = (s-ptX)*(t-ptY);\n" +
                "float delta=blurV/25.0;\n" +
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
