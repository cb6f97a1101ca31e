/*
 * Builds a GLSL snippet for a horizontal band: desTexel between v2 and v3 around ptY, srcTexel
 * before v1 and after v4, and 0.06-wide linear ramps between them. The blurred variant instead
 * blurs wherever t is more than 0.3 from the middle.
 */
package app.blender.render.effect;

public class BlenderRectH extends BlenderOperation {
    public BlenderRectH(){
        name="BlenderRectH";
    }
    @Override
    public String getTitle() {
        if(blurred){
            return "float absV= abs(textureCoordinate.t-0.5);\n"+
                    "texel = texture2D(inputImageTexture,vec2(coordX,coordY)).rgb;\n" +
                    "if(absV > 0.3){texel=blurPixel();}\n" +
                    "else{"+(hasEffect ? "texel=effect(texel);" :"") +" }\n";
        }
        // With ptY 0.5 and blurV 0.2, v1 to v4 are 0.27, 0.33, 0.67 and 0.73, so t 0.30 mixes
        // halfway.
        String rectH = "" +
                "float v1= ptY-0.1-blurV/2.0-0.03;\n" +
                "float v2=ptY-0.1-blurV/2.0+0.03;\n" +
                "float v3=ptY+0.1+blurV/2.0-0.03;\n" +
                "float v4=ptY+0.1+blurV/2.0+0.03;\n" +
                "if(t<v1){texel=srcTexel;}\n" +
                "else if(t<v2){" +
                "   float param= (t-v1)/0.06;\n" +
                "   texel=mix(srcTexel, desTexel, param);\n}" +
                "\nelse if(t<v3){texel=desTexel; }\n" +
                "else if(t<v4){" +
                "   float param= (t-v3)/0.06;\n" +
                "   texel=mix(srcTexel, desTexel, 1.0-param);\n" +
                "}\n" +
                "else{texel=srcTexel;}\n";
        return rectH;
    }
}
