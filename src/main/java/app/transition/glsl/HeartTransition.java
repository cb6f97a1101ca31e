/*
 * Reveals the destination through a heart centred at (0.5, 0.4) that grows with the progress in
 * ptX. inHeart returns exactly 0 or 1, so mix picks one image per pixel with no soft edge.
 */
package app.transition.glsl;

public class HeartTransition extends AdjustableOperation {

    public HeartTransition() {
        name = "Heart";
    }

    @Override
    public boolean usesAlpha() {
        return false;
    }


    @Override
    public String getMainShader() {
        // The y coordinate is flipped with 1 − uv.t before the heart test, so the heart shape and
        // its 0.4 centre height are measured in the flipped space.
        return " float blendAlpha= ptX;\n"
                + "vec2 uv= textureCoordinate;\n"
                + "texel= mix(\n"
                + "    getFromColor(uv),\n"
                + "    getToColor(uv),\n"
                + "    inHeart(vec2(uv.s, 1.0-uv.t), vec2(0.5, 0.4), blendAlpha)\n"
                + "  );";

    }

    @Override
    public String getHelperShader(){
        // The early return at size 0 avoids dividing by zero at the start of the transition. The
        // offset is scaled by 1.6·size, so the heart grows linearly with progress. step yields 1
        // where x²y³ ≥ (x² + y² − 0.3)³, which is the inside of the heart curve.
        return "float inHeart (vec2 p, vec2 center, float size) {\n"
                + "  if (size==0.0) return 0.0;\n"
                + "  vec2 o = (p-center)/(1.6*size);\n"
                + "  float a = o.x*o.x+o.y*o.y-0.3;\n"
                + "  return step(a*a*a, o.x*o.x*o.y*o.y*o.y);\n"
                + "}"
                + "vec2 cllCoord1(float s, float t){return vec2(sampleCoord1.x + s*sampleCoord1.z, sampleCoord1.y + t*sampleCoord1.w);}\n"
                + "vec2 cllCoord2(float s, float t){return vec2(sampleCoord2.x + s*sampleCoord2.z, sampleCoord2.y + t*sampleCoord2.w);}\n"
                + "vec3 getFromColor(vec2 xy){\n"
                + "   return texture2D(inputImageTexture, cllCoord1(xy.x, xy.y)).rgb;\n"
                + "} \n"
                + "vec3 getToColor(vec2 xy){\n"
                + "   return texture2D(inputImageTexture7, cllCoord2(xy.x, xy.y)).rgb;\n"
                + "} \n";
    }



}
