/*
 * Tiles the image three times along s. mod(s,0.3333) restarts sampling every third of the width,
 * and the optional effect is applied only to the middle strip.
 */
package app.mirror.gl.mode;

public class MirrorRepeat3Mode extends MirrorModeBase {

    public MirrorRepeat3Mode(){
        super(1,3);
        this.modeName="RepeatV3";
    }

    @Override
    public String buildFragmentShader() {
        // The template is rebuilt on every call so later changes to withEffect or flipped are
        // reflected.
        shaderBody ="float s=textureCoordinate.s;\n" +
                "float t=textureCoordinate.t;\n" +
                "s=mod(s,0.3333);\n"+
                "{MIRROR_PLACER}"+
                (withEffect ? "if(textureCoordinate.s>0.3333&&textureCoordinate.s<0.6666){texel=effect(texel);}\n" : "");
        return super.buildFragmentShader();
    }
}
