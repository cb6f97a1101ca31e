/*
 * Renders a perspective swap between two textures, using ptX as the progress value. The source is
 * scaled and skewed from the left edge and the destination from the right, and the main body picks
 * whichever lands strictly inside the unit square, preferring the source before halfway. Pixels
 * hit by neither show faded mirror reflections of both over black. getHelperShader defines every
 * constant and function the main body calls, so both strings must be compiled together.
 */
package app.transition.glsl;

public class SwapTransition extends  AdjustableOperation {
     {
         name="Swap";
     }

    @Override
    public boolean isReversible() {
        return false;
    }

    // this transition has no region test
    @Override
    public int regionAt(float x0, float y0, float a, float x, float y) {
        // -1 lies outside the 0/1/2 codes that the region tests of the other transitions return.
        return -1;
    }

    @Override
    public String getMainShader() {
        // At blendAlpha 0, size is 1 and persp is 0, so pfr equals textureCoordinate and the whole
        // source shows. The destination is scaled by depth (3.0) and reaches the same identity
        // mapping only at blendAlpha 1.
        return " float blendAlpha= ptX;\n" +
                "vec2 pfr, pto = vec2(-1.);\n" +
                "  float size = mix(1.0, depth, blendAlpha);\n" +
                "  float persp = perspective * blendAlpha;\n" +
                "  pfr = (textureCoordinate + vec2(-0.0, -0.5)) * vec2(size/(1.0-perspective*blendAlpha), size/(1.0-size*persp*textureCoordinate.x)) + vec2(0.0, 0.5);\n" +
                "  size = mix(1.0, depth, 1.-blendAlpha);\n" +
                "  persp = perspective * (1.-blendAlpha);\n" +
                "  pto = (textureCoordinate + vec2(-1.0, -0.5)) * vec2(size/(1.0-perspective*(1.0-blendAlpha)), size/(1.0-size*persp*(0.5-textureCoordinate.x))) + vec2(1.0, 0.5);\n" +
                "  bool isBounds=false;\n" +
                "  if (blendAlpha < 0.5) {\n" +
                "    if (inBounds(pfr)) {\n" +
                "      texel= getFromColor(pfr);isBounds=true;\n" +
                "    }\n" +
                "    else if (inBounds(pto)) {\n" +
                "      texel= getToColor(pto);isBounds=true;\n" +
                "    }  \n" +
                "  }\n" +
                "  if(!isBounds){\n" +
                "   if (inBounds(pto)) {\n" +
                "    texel= getToColor(pto);\n" +
                "   }\n" +
                "   else if (inBounds(pfr)) {\n" +
                "    texel= getFromColor(pfr);\n" +
                "   }\n" +
                "   else texel= bgColor(textureCoordinate, pfr, pto);" +
                "  }\n";
    }

    @Override
    public String getHelperShader() {
        // cllCoord1 and cllCoord2 map unit coordinates into each texture's sub-rectangle, with xy
        // as the offset and zw as the extent. project mirrors a point below the frame, and bgColor
        // adds each reflection weighted by reflection*(1-y), so it fades from 0.4 to 0.
        return "#define reflection 0.4\n"+
                "#define  perspective 0.2\n"+
                "#define  depth 3.0\n"+
                "vec2 cllCoord1(float s, float t){return vec2(sampleCoord1.x + s*sampleCoord1.z, sampleCoord1.y + t*sampleCoord1.w);}\n"+
                "vec2 cllCoord2(float s, float t){return vec2(sampleCoord2.x + s*sampleCoord2.z, sampleCoord2.y + t*sampleCoord2.w);}\n"+

                "vec3 getFromColor(vec2 xy){\n"+
                "   return texture2D(inputImageTexture, cllCoord1(xy.x, xy.y)).rgb;\n"+
                "} \n"+
                "vec3 getToColor(vec2 xy){\n"+
                "   return texture2D(inputImageTexture7, cllCoord2(xy.x, xy.y)).rgb;\n"+
                "} \n"+

                "bool inBounds (vec2 p) {\n"+
                "  return all(lessThan(vec2(0.0), p)) && all(lessThan(p, vec2(1.0)));\n"+
                "}\n"+

                "vec2 project (vec2 p) {\n"+
                "  return vec2(p.x, 1.0-p.y) * vec2(1.0, -1.2) + vec2(0.0, -0.02);\n"+
                "}\n"+

                "vec3 bgColor (vec2 p, vec2 pfr, vec2 pto) {\n"+
                "  vec3 black= vec3(0.0);\n"+
                "  vec3 c = black;\n"+
                "  pfr = project(pfr);\n"+
                "  if (inBounds(pfr)) {\n"+
                "    c += mix(black, getFromColor(vec2(pfr.x, 1.0-pfr.y)), reflection * mix(1.0, 0.0, pfr.y));\n"+
                "  }\n"+
                "  pto = project(pto);\n"+
                "  if (inBounds(pto)) {\n"+
                "    c += mix(black, getToColor(vec2(pto.x, 1.0-pto.y)), reflection * mix(1.0, 0.0, pto.y));\n"+
                "  }\n"+
                "  return c;\n"+
                "}";
    }



}
