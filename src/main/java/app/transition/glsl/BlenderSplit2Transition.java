/*
 * Splits along a parabola with its vertex at (x0, y0+0.5) and width factor 1+(0.5-a)*100, which is
 * 6 at a=0.45. A negative absV selects the destination.
 */
package app.transition.glsl;

public class BlenderSplit2Transition extends AdjustableOperation {

    {
        blur = 0.45f;
        name = "BlenderSplit2";

    }

    @Override
    public int regionAt(float x0, float y0, float a, float x, float y) {
        double absV = (x-x0)*(x-x0)*(1+(0.5-a)*100.0) + (y-0.5-y0);
        return absV<-0.08?1:(absV>0.08?0:2);
    }
    @Override
    public String getMainShader() {
        return "float absV= (s-ptX)*(s-ptX)*((0.5-blurV)*100.0+1.0) + (t-0.5-ptY);\n"+
        "if(absV < 0.0){texel=desTexel;}\n" +
                "else{texel=srcTexel; }\n";
    }
}
