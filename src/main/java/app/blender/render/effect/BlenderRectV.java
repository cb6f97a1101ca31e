/*
 * Builds a GLSL snippet for a vertical band: desTexel between v2 and v3 around ptX, srcTexel
 * outside v1 and v4, and 0.06-wide ramps between them. The blurred variant blurs wherever s is
 * more than 0.3 from the middle.
 */
package app.blender.render.effect;

public class BlenderRectV extends BlenderOperation {
    public BlenderRectV(){
        name="BlenderRectV";
    }
    @Override
    public String getTitle() {
        if(blurred){
            return "float absV= abs(textureCoordinate.s-0.5);\n"+
                    "texel = texture2D(inputImageTexture,vec2(coordX,coordY)).rgb;\n" +
            "if(absV > 0.3){texel=blurPixel();}\n" +
                    "else{"+(hasEffect ? "texel=effect(texel);" :"") +" }\n";
        }

        // With ptX 0.4 and blurV 0, v1 to v4 are 0.27, 0.33, 0.47 and 0.53, so s 0.5 gives param
        // 0.5 and an even mix.
        String rectV = "" +
                "float v1= ptX-0.1-blurV/2.0-0.03;\n" +
                "float v2=ptX-0.1-blurV/2.0+0.03;\n" +
                "float v3=ptX+0.1+blurV/2.0-0.03;\n" +
                "float v4=ptX+0.1+blurV/2.0+0.03;\n" +
                "if(s<v1){texel=srcTexel;}\n" +
                "else if(s<v2){" +
                "   float param= (s-v1)/0.06;\n" +
                "   texel=mix(srcTexel, desTexel, param);\n}" +
                "\nelse if(s<v3){texel=desTexel; }\n" +
                "else if(s<v4){" +
                "   float param= (s-v3)/0.06;\n" +
                "   texel=mix(srcTexel, desTexel, 1.0-param);\n" +
                "}\n" +
                "else{texel=srcTexel;}\n";


        return rectV;
    }
}
