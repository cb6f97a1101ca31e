/*
 * Builds a doorway transition, with the progress read from ptX. The outgoing image splits at its
 * vertical centre, and its halves slide outward with a perspective squash. Behind them, the
 * incoming image grows from one third of its size to full size. Where neither image covers a
 * pixel, a faded reflection of the incoming image fills the floor. The main fragment calls
 * getFromColor, getToColor, inBounds and bgColor from the helper string.
 */
package app.transition.glsl;

public class DoorWayTransition extends AdjustableOperation  {

    public DoorWayTransition() {
        name = "DoorWay";
    }

    @Override
    public boolean usesAlpha() {
        return false;
    }


    @Override
    public String getMainShader() {
        // middleSlit goes negative in the opening gap. At blendAlpha 0.4, x = 0.6 gives 0.2 − 0.4
        // = −0.2, so pfr stays (−1, −1) and fails inBounds. x = 0.9 gives 0.4, which shifts pfr.x
        // to 0.7 and squashes y by d = 1/1.096 ≈ 0.91. The zoom factor size goes from 3 at
        // progress 0 (the incoming image at a third of its size) down to 1.
        return " float blendAlpha= ptX;\n"
                + "vec2 pfr = vec2(-1.), pto = vec2(-1.);\n"
                + "  float middleSlit = 2.0 * abs(textureCoordinate.x-0.5) - blendAlpha;\n"
                + "  if (middleSlit > 0.0) {\n"
                + "    pfr = textureCoordinate + (textureCoordinate.x > 0.5 ? -1.0 : 1.0) * vec2(0.5*blendAlpha, 0.0);\n"
                + "    float d = 1.0/(1.0+perspective*blendAlpha*(1.0-middleSlit));\n"
                + "    pfr.y -= d/2.;\n"
                + "    pfr.y *= d;\n"
                + "    pfr.y += d/2.;\n"
                + "  }\n"
                + "  float size = mix(1.0, float(depth), 1.-blendAlpha);\n"
                + "  pto = (textureCoordinate + vec2(-0.5, -0.5)) * vec2(size, size) + vec2(0.5, 0.5);\n"
                + "  if (inBounds(pfr)) {\n"
                + "    texel= getFromColor(pfr);\n"
                + "  }\n"
                + "  else if (inBounds(pto)) {\n"
                + "    texel= getToColor(pto);\n"
                + "  }\n"
                + "  else {\n"
                + "    texel= bgColor(textureCoordinate, pto);\n"
                + "  } ";

    }

    @Override
    public String getHelperShader() {
        // Only the incoming image is reflected here. Its strength is reflection·(1 − projected y),
        // at most 0.4, and the fade runs from black.
        return  " #define  reflection 0.4\n"
                + "#define  perspective 0.4\n"
                + "#define  depth 3\n"
                + "vec2 cllCoord1(float s, float t){return vec2(sampleCoord1.x + s*sampleCoord1.z, sampleCoord1.y + t*sampleCoord1.w);}\n"
                + "vec2 cllCoord2(float s, float t){return vec2(sampleCoord2.x + s*sampleCoord2.z, sampleCoord2.y + t*sampleCoord2.w);}\n"
                + "vec3 getFromColor(vec2 xy){\n"
                + "   return texture2D(inputImageTexture, cllCoord1(xy.x, xy.y)).rgb;\n"
                + "} \n"
                + "vec3 getToColor(vec2 xy){\n"
                + "   return texture2D(inputImageTexture7, cllCoord2(xy.x, xy.y)).rgb;\n"
                + "} \n"
                + "bool inBounds (vec2 p) {\n"
                + "  return all(lessThan(vec2(0.0), p)) && all(lessThan(p, vec2(1.0)));\n"
                + "}\n"

                + "vec2 project (vec2 p) {\n"
                + "  return vec2(p.x, 1.0-p.y) * vec2(1.0, -1.2) + vec2(0.0, -0.02);\n"
                + "}\n"

                + "vec3 bgColor (vec2 p, vec2 pto) {\n"
                + "  vec3 black= vec3(0.0);\n"
                + "  vec3 c = black;\n"
                + "  pto = project(pto);\n"
                + "  if (inBounds(pto)) {\n"
                + "    float ma = reflection * mix(1.0, 0.0, pto.y);\n"
                + "    c += mix(black, getToColor(vec2(pto.x, 1.0-pto.y)), ma);\n"
                + "  }\n"
                + "  return c;\n"
                + "}";

    }
}
