package app.transition.glsl;

public class Hyperbola12Transition extends AdjustableOperation {

    public Hyperbola12Transition() {
        name = "Hyperbola12";
    }

    /**
     * Get the region at the point x, y.
     *
     * @return 0 if the first operation, 1 if the second operation, and 2 for the mixed operation.
     */
    @Override
    public int getRegion(float startX, float startY, float movement,  float x, float y) {
        // a, b and the band follow the shader: movement 0.5 gives a = 0.4, b = 0.1 and a band of
        // ±1.5.
        double a= (movement + 0.1) / 1.5;
        double b=0.1;
        double v = -(y - startY)*(y - startY)/(b*b) +(x - startX)*(x - startX)/(a*a) - 1;

        if(v < -(movement + 1.0)){
            return 0;
        }else if(v < movement + 1.0){
            return 2;
        }else
            return 1;
    }



    /**
     * Get the main shader code.
     */
    @Override
    public String getMainShader() {
        // param maps absV from -delta to delta onto 0 to 1 for the blend. The mixed band is then
        // faded toward white by alpha.
        return " float a= (blurV+0.1)/1.5;\n"
                + " float absV= -(t-ptY)*(t-ptY)/0.01 + (s-ptX)*(s-ptX)/(a*a)-1.0;\n"
                + "float delta=blurV+1.0;\n"
                + "if(absV< -delta){\n" +
                "\t\ttexel=srcTexel;\n" +
                "}else if(absV < delta){\n" +
                " \tfloat param= (absV+delta)/(2.0*delta);\n" +
                " \ttexel= mix(srcTexel, desTexel, param);\n" +
                "     texel= mix(vec3(1.0,1.0,1.0), texel,  alpha);\n" +
                "}else{\n" +
                "\t\ttexel=desTexel;\n" +
                "}";
    }
}
