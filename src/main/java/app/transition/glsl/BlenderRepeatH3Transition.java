/*
 * Builds a fragment-shader body whose form depends on the inherited sampled flag. It is either a
 * tiled horizontal repeat with a faded middle copy, or a plain split on s at splitV.
 */
package app.transition.glsl;

public class BlenderRepeatH3Transition extends AdjustableOperation{

  {  name="BlenderRepeatH3";

  }

    @Override
    public String getMainShader() {
        // s is wrapped by mod 0.33, and t2 reads 0.25 to the left and goes through effect() when
        // that flag is set. smoothstep fades t2 in over s=0.25–0.35 and back out over s=0.65–0.75.
        if(sampled){
            return "float s=coordX;\n"+
                    "float t=coordY;\n"+
                    "vec3 t1=texture2D(inputImageTexture, vec2(mod(s,0.33),t)).rgb;\n"+
                    "vec3 t2=texture2D(inputImageTexture, vec2(clamp(s-0.25, 0.0, 1.0), t)).rgb;"+(effect?"t2=effect(t2);":"")+
                    "if(s<0.5){\n"+
                    "     float param=  smoothstep(0.25,0.35,s);\n"+
                    "     texel = mix(t1,t2,param);\n"+
                    " }else{\n"+
                    "     float param=  smoothstep(0.65,0.75,s);\n"+
                    "     texel = mix(t2,t1,param);\n"+
                    " }\n";
        }
        // Blends linearly from source to destination across splitV±blurV.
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
