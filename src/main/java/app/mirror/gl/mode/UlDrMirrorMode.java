package app.mirror.gl.mode;

public class UlDrMirrorMode extends MirrorModeBase {

    public UlDrMirrorMode(){
        super(2,1);
        this.modeName="UlDr";
    }

    @Override
    public String buildFragmentShader() {

        // Where t exceeds 0.5, both s and t are reflected, turning the other half by 180 degrees.
        // The effect applies only there.
        shaderBody = "float s=textureCoordinate.s;\n" +
                "float t=textureCoordinate.t;\n" +
                "if(t>0.5){t=1.0-t; s=1.0-s;}\n" +
                "{MIRROR_PLACER}"
                +(withEffect ? "if(textureCoordinate.t>0.5){texel=effect(texel);}\n" : "");
        return super.buildFragmentShader();
    }

}
