/*
 * Tiles the image four times along s with mod(s,0.25). The optional effect is applied to the first
 * and third quarters, so effect and plain strips alternate.
 */
package app.mirror.gl.mode;

public class MirrorRepeat4Mode extends MirrorModeBase {

    public MirrorRepeat4Mode(){
        super(1,4);
        this.modeName="RepeatV4";
    }

    @Override
    public String buildFragmentShader() {
        // Rebuilt on every call so the current withEffect and flipped values are baked into the
        // returned text.
        shaderBody ="float s=textureCoordinate.s;\n" +
                "float t=textureCoordinate.t;\n" +
                "s=mod(s,0.25);\n"+
                "{MIRROR_PLACER}"+
                (withEffect ? "if(textureCoordinate.s<0.25||(textureCoordinate.s>0.5&&textureCoordinate.s<0.75)){texel=effect(texel);}\n" : "");

        return super.buildFragmentShader();
    }

}
