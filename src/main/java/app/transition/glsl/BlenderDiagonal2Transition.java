/*
 * Splits the frame along a diagonal shifted by the point (x0, y0). regionAt classifies one point
 * in Java, and getMainShader applies the same split to each fragment using ptX, ptY and blurV.
 */
package app.transition.glsl;

public class BlenderDiagonal2Transition extends AdjustableOperation {

    {
        name = "BlenderDiagonal2";

    }

    @Override
    public int regionAt(float x0, float y0, float a, float x, float y) {
        double diag=(y0+1.0-x0)/2-0.5,dis=(y-x),delta=0.05f;
        // Returns 0 below diag-0.05, 2 inside the band of width 0.1 and 1 above it. For example,
        // x0=y0=0.5 gives diag=(0.5+1-0.5)/2-0.5=0.
        return dis<(diag-delta)?0:(dis<(diag+delta)?2:1);
    }
    @Override
    public String getMainShader() {
        return " float splitV = (1.0+ptY-ptX)/2.0-0.5;\n" +
        "if(t-s<(splitV - blurV)){\n"+
        "\t\ttexel=srcTexel;\n"+
        "}else if(t-s< (splitV + blurV)){\n"+
        " \tfloat dis= distance(t, s, 1.0, -1.0,-splitV-blurV);\n"+
        " \ttexel= mix(srcTexel, desTexel, 1.0- dis/(blurV*1.4142));\n"+
        "     texel= mix(vec3(1.0,1.0,1.0), texel,  alpha);\n"+
        "}else{\n"+
        "\t\ttexel=desTexel;\n"+
        "}";

    }
}
