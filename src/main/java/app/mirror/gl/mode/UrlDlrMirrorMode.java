package app.mirror.gl.mode;

public class UrlDlrMirrorMode extends MirrorModeBase {

    public UrlDlrMirrorMode(){
        super(2,2);
        this.modeName="UrlDlr";
    }

    @Override
    public String buildFragmentShader() {

        // Every branch keeps s and t within [0,0.5], so all four quadrants sample the same
        // quarter. The effect applies only where t<0.5.
        shaderBody = "float s=textureCoordinate.s;\n" +
                "float t=textureCoordinate.t;\n" +
                "if(t<0.5){ if(s<0.5){s=0.5-s;}else{s=s-0.5;} }\n" +
                "else{t=t-0.5; if(s>0.5){s=1.0-s;} };\n" +
                "{MIRROR_PLACER}"
                +(withEffect ? "if(textureCoordinate.t<0.5){texel=effect(texel);}\n" : "");
        return super.buildFragmentShader();
    }

}
