/*
 * Folds the image about t=0.5 so one half mirrors the other. With more than one layer the
 * nested-container thumbnail names are used. The optional effect is applied only to the folded
 * half.
 */
package app.mirror.gl.mode;

public class UpDownMirrorMode  extends MirrorModeBase {

    public UpDownMirrorMode(){
        this(1);

    }

    public UpDownMirrorMode(int layerCount){
        super(2,1,layerCount);
        this.modeName=  "UDMirror";
        // Layer counts of 2 and 3 pick container thumbnail names; any other count keeps UDMirror.
        if(layerCount==2)
            this.modeName= "ContainerUD";
        else if(layerCount==3)
            this.modeName= "ContainerUD3";

    }


    @Override
    public String buildFragmentShader() {
        shaderBody = "float s=textureCoordinate.s;\n" +
                "float t=textureCoordinate.t;\n" +
                "if(t>0.5){t=1.0-t;}\n" +
                "{MIRROR_PLACER}"
                +(withEffect ? "if(textureCoordinate.t>0.5){texel=effect(texel);}\n" : "");
        return super.buildFragmentShader();
    }
}
