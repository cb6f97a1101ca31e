/*
 * Splits the frame by the sign of cos((x-x0)*150*(0.55-a)) times (y-y0). This gives column bands
 * whose pattern flips between the two sides of y0.
 */
package app.transition.glsl;

public class BlenderGridLRTransition extends  AdjustableOperation {

    {
        blur = 0.45f;
        name = "BlenderGridLR";

    }

    @Override
    public int regionAt(float x0, float y0, float a, float x, float y) {
        double r= Math.cos((x-x0)*150.0*(0.55-a))*(y-y0);
        // Products within ±0.05 return 2.
        return r>0.05?0:(r<-0.05?1:2);
    }
    @Override
    public String getMainShader() {
        return " float v1 =  cos((s-ptX)*150.0*(0.55 - blurV)) ;\n" +
        "float v2=  t- ptY;\n" +
        " if(v1*v2 > 0.0){texel=srcTexel;}\n" +
        " else{texel = desTexel;}\n";
    }
}
