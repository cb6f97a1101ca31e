/*
 * Builds a fragment-shader body selected by the inherited sampled flag. It is either a vertical
 * repeat with a faded middle copy, or a plain split on s at splitV with a blend band of half-width
 * blurV.
 */
package app.transition.glsl;

public class BlenderRepeatV3Transition extends AdjustableOperation{

  {  name="BlenderRepeatV3";

  }

    @Override
    public String getMainShader() {
        // t is wrapped by mod 0.33, and t2 reads 0.25 lower in t and goes through effect() when
        // set. The fades happen over t=0.25–0.35 and t=0.65–0.75.
        if(sampled){
            return "float s=coordX;\n"+
                    "float t=coordY;\n"+
                    "vec3 t1=texture2D(inputImageTexture, vec2(s,mod(t,0.33))).rgb;\n"+
                    "vec3 t2=texture2D(inputImageTexture, vec2(s,clamp(t-0.25, 0.0, 1.0))).rgb;"+(effect?"t2=effect(t2);":"")+
                    "if(t<0.5){\n"+
                    "     float param=  smoothstep(0.25,0.35,t);\n"+
                    "     texel = mix(t1,t2,param);\n"+
                    " }else{\n"+
                    "     float param=  smoothstep(0.65,0.75,t);\n"+
                    "     texel = mix(t2,t1,param);\n"+
                    " }\n";
        }
        return
                "if(s<(splitV-blurV)){\n"+
                "\t\ttexel=srcTexel;\n"+
                "}else if(s<(splitV+blurV)){\n"+
                " \tfloat param= (s-splitV+blurV)/(2.0*blurV);\n"+
                "     texel= mix(srcTexel, desTexel, param);\n"+
                "}else{\n"+
                "\t\ttexel=desTexel;\n"+
                "}\n";
    }
}
