/*
 * Fills the gaps between two cosine waves around y0, shifted by 3.1415 radians from each other,
 * with the source and everything else with the destination. The waves have amplitude 1/4 and
 * frequency c=8+80a.
 */
package app.transition.glsl;

public class Trigonometry1Transition extends AdjustableOperation {

    {
        name = "Trigonometry1";

    }

    @Override
    public int regionAt(float x0, float y0, float a, float x, float y) {
        // For example, a=0.5 gives c=48.
        double c=(8+80*a);
        double v1=Math.cos(c*(x-x0)-3.1415)/4+y0;
        double v2=Math.cos(c*(x-x0))/4+y0;
        return (y<v1&&y>v2)||(y<v2&&y>v1)?0:1;
    }

    @Override
    public String getMainShader() {
        return " float c= 8.0 + 80.0*blurV;\n" +
                " float v1= cos(c*(s-ptX)-3.1415)/4.0 + ptY;\n" +
                " float v2= cos(c*(s-ptX))/4.0+ ptY;\n"+
                "if(t>v1 && t<v2){\n"+
                "\t\ttexel=srcTexel;\n"+
                "}else if(t>v2 && t<v1){\n"+
                "     texel=srcTexel;\n"+
                "}else{\n"+
                "\t\ttexel=desTexel;\n"+
                "}";
    }


}
