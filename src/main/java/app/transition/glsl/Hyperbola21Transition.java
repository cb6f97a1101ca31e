/*
 * Draws an ellipse centred on the start point, with semi-axes that grow with movement. The
 * destination shows inside the ellipse and the source outside it. A ±0.1 band around the edge is
 * blended and faded toward white by alpha. getRegion repeats the shader's formula, but reports 1
 * inside and 0 outside.
 */
package app.transition.glsl;

public class Hyperbola21Transition extends AdjustableOperation {

    public Hyperbola21Transition() {
        blurValue = 0.25f;
        name = "Hyperbola21";
    }

    /** Get the region at the point x, y.
     *
     * @return 0 if the first operation, 1 if the second operation, and 2 for the mixed operation.
     */
    @Override
    public int getRegion(float startX, float startY, float movement0,  float x, float y) {
        // At movement 0.25, a = 0.4 and b = 0.3. An offset of (0.4, 0) then gives v = 0, which is
        // the middle of the band.
        double a= 0.1 + 1.2*movement0;
        double b=0.1 + 0.8*movement0;
        double v = (y - startY)*(y - startY)/(b*b) +(x - startX)*(x - startX)/(a*a) - 1;
        // This local hides the inherited blurValue, so the band stays ±0.1 whatever the field
        // holds.
        double blurValue = 0.1;
        if(v < -blurValue){
            return 1;
        }else if(v < blurValue){
            return 2;
        }else
            return 0;
    }

    /**
     * Get the main shader code.
     */
    @Override
    public String getMainShader(){
        // param rises from 0 at the inner edge of the band to 1 at the outer edge, so the blend
        // runs from destination to source going outward.
        return " float a= 0.1 + 1.2*blurV;\n"
                + " float b=0.1 + 0.8*blurV;\n"
                + " float absV= (t-ptY)*(t-ptY)/(b*b) + (s-ptX)*(s-ptX)/(a*a) - 1.0;\n"
                +"float delta=0.1;\n"
                +"if(absV<-delta){\n" +
                "\t\ttexel=desTexel;\n" +
                "}else if(absV < delta){\n" +
                " \tfloat param= (absV+delta)/(2.0*delta);\n" +
                " \ttexel= mix(desTexel, srcTexel, param);\n" +
                "     texel= mix(vec3(1.0,1.0,1.0), texel,  alpha);\n" +
                "}else{\n" +
                "\t\ttexel=srcTexel;\n" +
                "}";
    }
}
