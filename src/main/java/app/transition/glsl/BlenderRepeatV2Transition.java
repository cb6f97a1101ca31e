/*
 * Provides a Java-side region test for a vertical split at x0, plus a shader body chosen by the
 * inherited sampled flag. The body is either a crossfade of two copies shifted in t, or a split at
 * ptX.
 */
package app.transition.glsl;

public class BlenderRepeatV2Transition extends AdjustableOperation {
    {
        name = "BlenderRepeatV2";

    }

    @Override
    public int regionAt(float x0, float y0, float a, float x, float y) {
        // The band half-width is fixed at 0.05: left of the band gives 0, inside gives 2 and right
        // gives 1.
        return x<(x0-0.05f)?0:x<(x0+0.05f) ?2:1;
    }

    @Override
    public String getMainShader() {
        // t1 samples at t+0.2 and t2 at t-0.2, both clamped to [0,1]. smoothstep crossfades from
        // t1 to t2 as t goes from 0.3 to 0.7.
        if(sampled){
            return  "float s=coordX;\n"+
                    "float t=coordY;\n"+
                    "vec3 t1=texture2D(inputImageTexture, vec2(s,clamp(t+0.2, 0.0, 1.0))).rgb;\n"+
                    "vec3 t2=texture2D(inputImageTexture, vec2(s,clamp(t-0.2, 0.0, 1.0))).rgb;"+(effect?"t2=effect(t2);":"")+
                    "float param=  smoothstep(0.3,0.7,t);\n"+
                    "texel = mix(t1,t2,param);\n ";
        }
        // Blends across ptX±blurV, then mixes the band toward white by alpha.
        return
                "if(s<(ptX-blurV)){\n"+
                        "\t\ttexel=srcTexel;\n"+
                        "}else if(s<(ptX+blurV)){\n"+
                        " \tfloat param= (s-ptX+blurV)/(2.0*blurV);\n"+
                        "     texel= mix(srcTexel, desTexel, param);\n"+
                        "     texel= mix(vec3(1.0,1.0,1.0), texel,  alpha);\n"+
                        "}else{\n"+
                        "\t\ttexel=desTexel;\n"+
                        "}\n";
    }
}
