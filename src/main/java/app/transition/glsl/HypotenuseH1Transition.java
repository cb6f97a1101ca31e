package app.transition.glsl;

public class HypotenuseH1Transition extends AdjustableOperation {

    public HypotenuseH1Transition() {
        name = "BlenderHypotenuseH1";
    }

    /**
     * Get the region at the point x, y.
     * @return 0 if the first operation, 1 if the second operation, and 2 for the mixed operation.
     */
    @Override
    public int getRegion(float startX, float startY, float movement, float x, float y) {
        double v = 2.0*(x - startX) + 5.0*(y - startY);
        // This local 0.05 shadows the field inside getRegion.
        float blurValue = 0.05f;
        if(v < -blurValue){
            return 0;
        }else if(v < blurValue){
            return 2;
        }else
            return 1;
    }

    /**
     * Get the main shader code.
     */
    @Override
    public String getMainShader(){
        // The mixed band is ±blurV around the line. param ramps from 0 to 1 across it before the
        // white fade by alpha.
        return " float absV = 2.0*(s-ptX)+ 5.0*(t-ptY);\n"
                +"if(absV< -blurV){\n" +
                "\t\ttexel=srcTexel;\n" +
                "}else if(absV < blurV){\n" +
                " \tfloat param= (absV+blurV)/(2.0*blurV);\n" +
                " \ttexel= mix(srcTexel, desTexel, param);\n" +
                "     texel= mix(vec3(1.0,1.0,1.0), texel,  alpha);\n" +
                "}else{\n" +
                "\t\ttexel=desTexel;\n" +
                "}";
    }
}
