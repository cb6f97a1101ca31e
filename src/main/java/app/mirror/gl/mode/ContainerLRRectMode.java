/*
 * Fragment-shader body that draws the full image as background, then overwrites two square windows
 * with rescaled copies. The squares have a half-size of 0.2 and are centred at s=0.25 and s=0.75
 * on t=0.5. The effect is applied only inside the squares.
 */
package app.mirror.gl.mode;

public class ContainerLRRectMode extends MirrorModeBase {

    public ContainerLRRectMode(){
        super(1,1);
        this.modeName="ContainerLRRect";
    }

    @Override
    public String buildFragmentShader() {
        // In the flipped branch s and t swap, and the right window inverts its Y coordinate,
        // giving a mirrored copy. In the unflipped branch neither copy is mirrored.
        if(flipped){
            return "" +
                    "float absS1= abs(textureCoordinate.s-0.25);\n" +
                    "float absS2= abs(textureCoordinate.s-0.75);\n" +
                    "float absT= abs(textureCoordinate.t-0.5);\n" +
                    "texel = texture2D(inputImageTexture, vec2(getCoordX(textureCoordinate.t), getCoordY(textureCoordinate.s))).rgb;\n" +
                    "if(absT <= 0.2){\n" +
                    "     if(absS1<=0.2){\n" +
                    "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.3)*2.5), getCoordY((textureCoordinate.s-0.05)*2.5))).rgb; " +
                    (withEffect ? "texel=effect(texel);" : "") +
                    "     }else if(absS2<=0.2){\n" +
                    "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.3)*2.5), getCoordY(1.0-(textureCoordinate.s-0.55)*2.5))).rgb; " +
                    (withEffect ? "texel=effect(texel);" : "") +
                    "     }\n" +
                    "}";
        }else{
            return "float s=textureCoordinate.s;\n" +
                    "float t=textureCoordinate.t;\n" +
                    "float absS1= abs(textureCoordinate.s-0.25);\n" +
                    "float absS2= abs(textureCoordinate.s-0.75);\n" +
                    "float absT= abs(textureCoordinate.t-0.5);\n" +
                    "texel = texture2D(inputImageTexture, vec2(getCoordX(s), getCoordY(t))).rgb;\n" +
                    "if(absT <= 0.2){\n" +
                    "     if(absS1<=0.2){\n" +
                    "         texel = texture2D(inputImageTexture, vec2(getCoordX((s-0.05)/0.4), getCoordY((t-0.3)/0.4)) ).rgb; " +
                    (withEffect ? "texel=effect(texel);" : "") +
                    "     }else if(absS2<=0.2){\n" +
                    "         texel = texture2D(inputImageTexture, vec2(getCoordX((s-0.55)/0.4), getCoordY((t-0.3)/0.4)) ).rgb; " +
                    (withEffect ? "texel=effect(texel);" : "") +
                    "     }\n" +
                    "}";
        }
    }

}
