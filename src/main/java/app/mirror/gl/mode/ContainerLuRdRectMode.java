/*
 * Fragment-shader body like the opposite-diagonal variant, but the square windows are centred at
 * (0.75,0.25) and (0.25,0.75), each half-size 0.2. The full image is the background, and the
 * effect is limited to the windows.
 */
package app.mirror.gl.mode;

public class ContainerLuRdRectMode extends MirrorModeBase {

    public ContainerLuRdRectMode(){
        super(1,1);
        this.modeName="ContainerLuRdRect";
    }

    @Override
    public String buildFragmentShader() {
        // In the flipped branch s and t trade places when sampling. The window at s=0.25 inverts
        // its Y input from s, so that copy is mirrored.
        if(flipped){
            return "" +
                    "float absS1= abs(textureCoordinate.s-0.75);\n" +
                    "float absT1= abs(textureCoordinate.t-0.25);\n" +
                    "float absS2= abs(textureCoordinate.s-0.25);\n" +
                    "float absT2= abs(textureCoordinate.t-0.75);\n" +
                    "if(absS1<=0.2 && absT1<=0.2){\n" +
                    "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.05)*2.5), getCoordY((textureCoordinate.s-0.55)*2.5))).rgb; " +
                    (withEffect ? "texel=effect(texel);" : "") +
                    "}else if(absS2<=0.2 && absT2<=0.2){\n" +
                    "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.55)*2.5), getCoordY(1.0-(textureCoordinate.s-0.05)*2.5))).rgb; " +
                    (withEffect ? "texel=effect(texel);" : "") +
                    "}else{\n" +
                    "     texel = texture2D(inputImageTexture, vec2(getCoordX(textureCoordinate.t), getCoordY(textureCoordinate.s))).rgb;\n" +
                    "}\n";
        }else{
            return "float s=textureCoordinate.s;\n" +
                    "float t=textureCoordinate.t;\n" +
                    "float absS1= abs(textureCoordinate.s-0.75);\n" +
                    "float absT1= abs(textureCoordinate.t-0.25);\n" +
                    "float absS2= abs(textureCoordinate.s-0.25);\n" +
                    "float absT2= abs(textureCoordinate.t-0.75);\n" +
                    "if(absS1<=0.2 && absT1<=0.2){\n" +
                    "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.s-0.55)*2.5), getCoordY((textureCoordinate.t-0.05)*2.5))).rgb; " +
                    (withEffect ? "texel=effect(texel);" : "") +
                    "}else if(absS2<=0.2 && absT2<=0.2){\n" +
                    "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.s-0.05)*2.5), getCoordY(1.0-(textureCoordinate.t-0.55)*2.5))).rgb; " +
                    (withEffect ? "texel=effect(texel);" : "") +
                    "}else{\n" +
                    "     texel = texture2D(inputImageTexture, vec2(getCoordX(s), getCoordY(t))).rgb;\n" +
                    "}\n";
        }
    }
}
