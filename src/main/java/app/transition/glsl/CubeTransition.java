/*
 * Supplies the GLSL fragments for a cube-turn transition between two textures, with the progress
 * read from ptX. The main fragment zooms the view out by up to unzoom at mid-transition. It then
 * maps each pixel onto the outgoing face (fromP) and the incoming face (toP) through xskew, and
 * draws whichever point lands inside the unit square. Pixels that land on neither face get
 * bgColor, a faded mirror image of both faces below them. The helper fragment defines every
 * function and constant that the main fragment calls, so the two strings only work together.
 */
package app.transition.glsl;

public class CubeTransition extends AdjustableOperation {

	public CubeTransition() {
		name = "Cube";
	}

    @Override
    public boolean usesAlpha() {
        return false;
    }

    @Override
    public int getRegion(float startX, float startY, float movement, float x, float y) {
        return -1;
    }


    @Override
    public String getMainShader() {
        // The zoom peaks at the midpoint. At ptX 0.5, uz = 0.3·2·0.5 = 0.3 and p = -0.15 +
        // 1.3·coord, which leaves a margin around the cube. At ptX 0 or 1, uz is 0. The outgoing
        // face is tested first, so it wins wherever both faces would cover a pixel.
        return " float blendAlpha= ptX;\n"
                + "float uz = unzoom * 2.0*(0.5-distance(0.5, blendAlpha));\n"
                + "  vec2 p = -uz*0.5+(1.0+uz) * textureCoordinate;\n"
                + "  vec2 fromP = xskew(\n"
                + "    (p - vec2(blendAlpha, 0.0)) / vec2(1.0-blendAlpha, 1.0),\n"
                + "    1.0-mix(blendAlpha, 0.0, persp),\n"
                + "    0.0\n"
                + "  );\n"
                + "  vec2 toP = xskew(\n"
                + "    p / vec2(blendAlpha, 1.0),\n"
                + "    mix(pow(blendAlpha, 2.0), 1.0, persp),\n"
                + "    1.0\n"
                + "  );\n"
                + "  // FIXME avoid branching might help perf!\n"
                + "  if (inBounds(fromP)) {\n"
                + "    texel= getFromColor(fromP);\n"
                + "  }\n"
                + "  else if (inBounds(toP)) {\n"
                + "    texel= getToColor(toP);\n"
                + "  }"
                + "else{"
                + "    texel= bgColor(textureCoordinate, fromP, toP);"
                + "  }\n";
    }

    @Override
    public String getHelperShader() {
        // cllCoord1 and cllCoord2 map a 0..1 face coordinate into a sub-rectangle of the texture,
        // with the offset in sampleCoord.xy and the scale in zw. For example, (0.5, 0, 0.5, 1)
        // sends s = 0.5 to 0.75. inBounds uses strict comparisons, so the edges 0 and 1 count as
        // outside. project flips y and stretches it by 1.2 to place each face's reflection below
        // it. bgColor fades each reflection to at most reflection·(1 − y). In xskew, center 0 or 1
        // picks the side the face hinges on.
        return  "#define   persp  0.7\n"
                + "#define  unzoom 0.3\n"
                + "#define  reflection 0.4\n"
                + "#define  floating 3.0\n"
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
                + "vec3 bgColor (vec2 p, vec2 pfr, vec2 pto) {\n"
                + "  vec3 black= vec3(0.0);\n"
                + "  vec3 c = black;\n"
                + "  pfr = project(pfr);\n"
                + "  if (inBounds(pfr)) {\n"
                + "    c += mix(black, getFromColor(vec2(pfr.x, 1.0-pfr.y)), reflection * mix(1.0, 0.0, pfr.y));\n"
                + "  }\n"
                + "  pto = project(pto);\n"
                + "  if (inBounds(pto)) {\n"
                + "    c += mix(black, getToColor(vec2(pto.x, 1.0-pto.y)), reflection * mix(1.0, 0.0, pto.y));\n"
                + "  }\n"
                + "  return c;\n"
                + "}"
                + "vec2 xskew (vec2 p, float persp1, float center) {\n"
                + "  float x = mix(p.x, 1.0-p.x, center);\n"
                + "  return (\n"
                + "    (\n"
                + "      vec2( x, (p.y - 0.5*(1.0-persp1) * x) / (1.0+(persp1-1.0)*x) )\n"
                + "      - vec2(0.5-distance(center, 0.5), 0.0)\n"
                + "    )\n"
                + "    * vec2(0.5 / distance(center, 0.5) * (center<0.5 ? 1.0 : -1.0), 1.0)\n"
                + "    + vec2(center<0.5 ? 0.0 : 1.0, 0.0)\n"
                + "  );\n"
                + "}\n";
    }

}
