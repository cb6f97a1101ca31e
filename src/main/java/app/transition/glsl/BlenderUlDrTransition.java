/*
 * Shows the image shifted by 0.2 on the left, and shifted back by 0.2 and flipped in t on the
 * right, with the right side optionally passed through effect(). Between s=0.4 and 0.6 the two
 * crossfade linearly, so param is 0.5 at s=0.5.
 */
package app.transition.glsl;

public class BlenderUlDrTransition extends AdjustableOperation{

   {name="BlenderUlDr";

   }

    @Override
    public String getMainShader() {
        return  "float s=coordX;\n"+
                "float t=coordY;\n"+
                "if(s<0.4){texel = texture2D(inputImageTexture, vec2(s+0.2,t)).rgb;}\n"+
                "else if(s>0.6){texel = texture2D(inputImageTexture, vec2(s-0.2,1.0-t)).rgb;"+(effect?" texel=effect(texel);":"")+" }\n"+
                "else{vec3 t1=texture2D(inputImageTexture, vec2(s+0.2,t)).rgb; "+
                "vec3 t2=texture2D(inputImageTexture, vec2(s-0.2,1.0-t)).rgb;"+
                (effect?"t2=effect(t2);":"")+
                    "float param= (s-0.4)/0.2; texel= mix(t1,t2,param); }\n";
    }
}
