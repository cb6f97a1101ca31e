/*
 * Fragment-shader body that shows the full image as background plus two circular windows, centred
 * at s=0.25 and s=0.75 with t=0.5, each holding a rescaled copy of the image. The optional effect
 * is applied only inside the circles.
 */
package app.mirror.gl.mode;

public class ContainerLRCircleMode extends MirrorModeBase {

    public ContainerLRCircleMode(){
        super(1,1);
        this.modeName="ContainerLRCircle";
    }

    @Override
    public String buildFragmentShader() {
        // In the flipped branch s and t swap roles when sampling, and the right circle's Y
        // coordinate is inverted with 1.0-…, so that copy is mirrored.
        if(flipped){
            return "" +
                    "float radius1= length(textureCoordinate - vec2(0.25,0.5));\n" +
                    "float radius2= length(textureCoordinate - vec2(0.75,0.5));\n" +
                    "if(radius1<=0.225){\n"+
                    "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.275)*2.222), getCoordY((textureCoordinate.s-0.025)*2.222))).rgb; "+(withEffect ? "texel=effect(texel);" : "")+"}else if(radius2<=0.225){\n" +
                    "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.275)*2.222), getCoordY(1.0-(textureCoordinate.s-0.525)*2.222))).rgb; "+(withEffect ? "texel=effect(texel);" : "")+"}else{\n" +
                    "     texel = texture2D(inputImageTexture, vec2(getCoordX(textureCoordinate.t), getCoordY(textureCoordinate.s))).rgb;\n" +
                    "}\n";
        }else{
            // Each circle has radius 0.225, so its bounding box spans 0.45 texture units.
            // Multiplying by 2.222 maps that span back to 0..1; for the left circle s=0.025 gives
            // 0 and s=0.475 gives about 1.
            return "float s=textureCoordinate.s;\n" +
                    "float t=textureCoordinate.t;\n" +
                    "float radius1= length(textureCoordinate - vec2(0.25,0.5));\n" +
                    "float radius2= length(textureCoordinate - vec2(0.75,0.5));\n" +
                    "if(radius1<=0.225){\n"+
                    "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.s-0.025)*2.222), getCoordY((textureCoordinate.t-0.275)*2.222))).rgb; "+(withEffect ? "texel=effect(texel);" : "")+"}else if(radius2<=0.225){\n" +
                    "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.s-0.525)*2.222), getCoordY((textureCoordinate.t-0.275)*2.222))).rgb; "+(withEffect ? "texel=effect(texel);" : "")+"}else{\n" +
                    "     texel = texture2D(inputImageTexture, vec2(getCoordX(s), getCoordY(t))).rgb;\n" +
                    "}\n";
        }
    }

}
