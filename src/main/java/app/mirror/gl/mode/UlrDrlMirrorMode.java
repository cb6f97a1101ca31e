package app.mirror.gl.mode;

public class UlrDrlMirrorMode extends MirrorModeBase {

    public UlrDrlMirrorMode(){
        super(2,2);
        this.modeName="UlrDrl";
    }

    @Override
    public String buildFragmentShader() {

        // Every branch keeps s and t within [0,0.5], so all four quadrants sample one quarter of
        // the image. The effect applies where t<0.5.
        shaderBody = "float s=textureCoordinate.s;\n" +
                "float t=textureCoordinate.t;\n" +
                "if(t<0.5){if(s>0.5){s=1.0-s;}}\n" +
                "else{t=t-0.5; if(s<0.5){s=0.5-s;}else{s=s-0.5;}};\n" +
                "{MIRROR_PLACER}"
                +(withEffect ? "if(textureCoordinate.t<0.5){texel=effect(texel);}\n" : "");
        return super.buildFragmentShader();
    }

}
