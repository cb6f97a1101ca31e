/*
 * Alternates source and destination in rings around (x0, y0). There are 90*(0.5-a)+5 rings per
 * unit of radius, so a=0.45 gives about 9.5 and a lower a gives thinner rings.
 */
package app.transition.glsl;

public class BlenderGridCircleTransition extends AdjustableOperation {

    {
        blur = 0.45f;
        name = "BlenderGridCircle";

    }

    @Override
    public int regionAt(float x0, float y0, float a, float x, float y) {
        double r= Math.sqrt((x-x0)*(x-x0)+(y-y0)*(y-y0));
        // An even ring index maps to 0 and an odd one to 1.
        return Math.floor(r*(90*(0.5-a)+5))%2==0?0:1;
    }
    @Override
    public String getMainShader() {
        return "float r= sqrt((s-ptX)*(s-ptX) + (t-ptY)*(t-ptY));\n" +
        "float step= floor(r*(90.0*(0.5-blurV)+5.0));\n" +
                "if(mod(step, 2.0)==0.0){" +
                "   texel=srcTexel;\n" +
                "}else{" +
                "   texel=desTexel;\n" +
                "}\n";
    }
}
