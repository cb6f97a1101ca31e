/*
 * Holds the GLSL text the editor's shaders are built from: a vertex shader that turns the quad's
 * clip-space corners into texture coordinates, fragment templates that sample an image (a 2D or
 * external OES texture) through the sX/sY/fW/fH window or a flip-then-rotate mapping, and helper
 * functions for colour, vignette and blur. A caller swaps a template's head and body placeholders
 * for declarations and code that edits texel, then compiles it. The templates are joined at class
 * load, so HEADERS and the coordinate parts are copied into each. For example, sX 0.25 and fW 0.5
 * map s from 0–1 onto 0.25–0.75.
 */
package com.velsavex.corephoto.surface.util;

/**
 * GLSL source templates. The {...} placeholder tokens are not valid GLSL, so each one must be
 * replaced before a shader built from these strings will compile.
 */
public class OpenGLESConstants {
    /**
     * Sits before main(), so it takes declarations and helper functions. SHADER_BODY_PLACER sits
     * after texel is sampled and before gl_FragColor is written, so code put there can modify
     * texel.
     */
    public static String SHADER_HEAD_PLACER = "{SHADER_HEAD_PLACER}";
    /**
     * String.replace swaps every copy of a token, and each template holds the head and body tokens
     * once. Code inserted in stages keeps the token at the end of its replacement, as
     * ShapeEditorGLSV does, which leaves one token still to be replaced before compiling.
     */
    public static String SHADER_BODY_PLACER = "{SHADER_BODY_PLACER}";
    /**
     * Inside SHADER_PART_METHOD_BLUR: replaced with the lines that declare coordX and coordY for
     * one blur tap from textureCoordinate plus diffH/diffV.
     */
    public static String SHADER_PART_PLACER2 = "{SHADER_PART_PLACER2}";
    /**
     * Placeholder for the getCoordX() and getCoordY() definitions used by the OES fragment shader.
     */
    public static String SHADER_PART_CAMERA_PLACER = "{SHADER_PART_CAMERA_PLACER}";

    /**
     * Maps the quad from clip space to texture space and flips t. For example, vPosition (-1, 1)
     * gives (0, 0) and (1, -1) gives (1, 1).
     */
    public static String SHADER_EDIT_VERT ="precision mediump float;\n" +
            "uniform mat4 uMVPMatrix; \n" +
            "attribute vec4 vPosition; \n" +
            "varying mediump vec2 textureCoordinate; \n" +
                "void main() { \n" +
                " textureCoordinate=vec2((1.0+vPosition.x)/2.0, (1.0-vPosition.y)/2.0);\n" +
                "\tgl_Position = uMVPMatrix * vPosition; \n" +
                "}";
    /**
     * Shared by every fragment shader. It must come before the SHADER_PART_FOR_* strings, which
     * read sX, sY, fW and fH. texel is a global that main() writes and body code can read. alpha
     * is a global too, not a uniform: templates write the sampled alpha into it, and it stays 1.0
     * where they do not.
     */
    public static String HEADERS = " uniform sampler2D inputImageTexture1; //frame \n" +
            " uniform sampler2D inputImageTexture2; \n" +
            " uniform sampler2D inputImageTexture3; \n" +
            " uniform sampler2D inputImageTexture4; \n" +
            " uniform sampler2D inputImageTexture5; \n" +
            " uniform sampler2D inputImageTexture6; \n" +
            " uniform sampler2D inputImageTexture7; \n" +
            " uniform float fW;  //sample proportionally \n" +
            " uniform float fH; \n" +
            " uniform float sX; // start of x and y. \n" +
            " uniform float sY; \n" +
            " vec3 texel; \n" +
            " uniform float iGlobalTime; //for video \n" +
            " float alpha = 1.0; \n";


    /**
     * Coordinate mapping with x and y swapped.
     */
    public static String SHADER_PART_FOR_BACK_CAMERA = " float getCoordY(float s){" +
            "return 1.0 - sX - s*fW;" +
            "}\n float getCoordX(float t){" +
            "return sY + t*fH; " +
            "}\n";


    /**
     * Same with SHADER_PART_FOR_BACK_CAMERA, but consider flip.
     */
    public static String SHADER_PART_FOR_FRONT_CAMERA = " float getCoordY(float s){" +
            "return 1.0 - sX - s*fW;" +
            "}\n float getCoordX(float t){" +
            "return 1.0 - sY - t*fH;" +
            "}\n";

    /**
     * Direct coordinate mapping without swap or flip.
     */
    public static String SHADER_PART_FOR_EDITOR = " float getCoordY(float t){" +
            "return sY + t*fH;" +
            "}\n float getCoordX(float s){" +
            "return sX + s*fW;" +
            "}\n";
    /**
     * xx and yy are flipped first and then rotated about (0.5, 0.5) by angle in radians. coordX
     * equals 0.5 + cos·(xx-0.5) + sin·(yy-0.5). flipH and flipV select with mix, so 0 and 1 select
     * and values in between blend. With angle π/2, coord = (yy, 1-xx).
     */
    public static String SHADER_EDITOR_FRAG_TEMPLATE =
            "precision mediump float;\n" +
                    " varying mediump  vec2 textureCoordinate;\n" +
                    " uniform sampler2D inputImageTexture;\n" +
                    " uniform float flipH;\n" +
                    " uniform float flipV;\n" +
                    " uniform float angle;\n" +
                    HEADERS + //note horizontal and vertical flip is done before rotation in shader.
                    SHADER_PART_FOR_EDITOR +//for 2D, no need to flip texture.
                    SHADER_HEAD_PLACER +
                    "void main() { \n" +
                    " float xx=mix(textureCoordinate.s, 1.0-textureCoordinate.s, flipH);\n" + //flip param
                    " float yy=mix(textureCoordinate.t, 1.0-textureCoordinate.t, flipV);\n" +
                    " float coordX= 0.5 - (cos(angle)+sin(angle))/2.0 + cos(angle)*xx + sin(angle)*yy;\n" +
                    " float coordY= 0.5 + (sin(angle)-cos(angle))/2.0 + cos(angle)*yy - sin(angle)*xx;\n" +
                    " texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n" +
                    SHADER_BODY_PLACER +
                    " gl_FragColor= vec4(texel, alpha); \n" +
                    "}\n";

    //with camera placeholder
    public static final String SHADER_CAMERA_FRAG_TEMPLATE =
            "#extension GL_OES_EGL_image_external : require\n"+
                    " precision mediump float;\n"+
                    " varying vec2 textureCoordinate;\n"+
                    " uniform samplerExternalOES inputImageTexture;\n"+
                    HEADERS +
                    SHADER_PART_CAMERA_PLACER +
                    SHADER_HEAD_PLACER +
                    "void main() { \n" +
                    " float coordY=getCoordY(textureCoordinate.s);\n" +
                    " float coordX=getCoordX(textureCoordinate.t);\n" +
                    " texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n" +
                    SHADER_BODY_PLACER +
                    "  gl_FragColor= vec4(texel, alpha); \n" +
                    "}\n";

    //no camera placeholder
    private static String oesFragmentShader2 =
            "#extension GL_OES_EGL_image_external : require\n"+
                    "precision mediump float;\n"+
                    " varying vec2 textureCoordinate;\n"+
                    " uniform samplerExternalOES inputImageTexture;\n"+
                     " uniform float flipH;\n" +
                    " uniform float flipV;\n" +
                    " uniform float angle;\n" +
                    HEADERS +
                    SHADER_HEAD_PLACER +
                    "void main() { \n" +
                    " float xx=mix(textureCoordinate.s, 1.0-textureCoordinate.s, flipH);\n" + //flip param
                    " float yy=mix(textureCoordinate.t, 1.0-textureCoordinate.t, flipV);\n" +
                    " float coordX= 0.5 - (cos(angle)+sin(angle))/2.0 + cos(angle)*xx + sin(angle)*yy;\n" +
                    " float coordY= 0.5 + (sin(angle)-cos(angle))/2.0 + cos(angle)*yy - sin(angle)*xx;\n" +
                    " texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n" +
                    SHADER_BODY_PLACER +
                    " gl_FragColor= vec4(texel, alpha); \n" +
                    "}\n";

    /**
     * The plain image template: samples the sX/sY/fW/fH window of inputImageTexture with its
     * alpha. Operation code at the body placer reads and writes texel, coordX and coordY.
     */
    public static String SHADER_EDIT_FRAG_TEMPLATE =
            "precision mediump float;\n" +
                    " varying vec2 textureCoordinate;\n" +
                    " uniform sampler2D inputImageTexture;\n" +
                    HEADERS +
                    SHADER_PART_FOR_EDITOR +
                    SHADER_HEAD_PLACER +
                    "void main() { \n" +
                    "\tfloat coordX= sX+ textureCoordinate.s*fW;\n" +
                    "\tfloat coordY= sY+ textureCoordinate.t*fH;\n" +
                    " texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n" +
                    " alpha =  texture2D(inputImageTexture, vec2(coordX, coordY)).a;\n" +
                    SHADER_BODY_PLACER +
                    " gl_FragColor= vec4(texel, alpha); \n" +
                    "}\n";

    /**
     * For images drawn into a framebuffer. The overlay turns the quad by 180 degrees and the
     * framebuffer is read back upside down, which leaves the picture mirrored left to right;
     * sampling s backwards undoes that.
     */
    public static String SHADER_FBO_FRAG_TEMPLATE =
            "precision mediump float;\n" +
                    " varying vec2 textureCoordinate;\n" +
                    " uniform sampler2D inputImageTexture;\n" +
                    HEADERS +
                    SHADER_PART_FOR_EDITOR +
                    SHADER_HEAD_PLACER +
                    "void main() { \n" +
                    "\tfloat coordX= sX+ (1.0-textureCoordinate.s)*fW;\n" +
                    "\tfloat coordY= sY+ textureCoordinate.t*fH;\n" +
                    " texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n" +
                    " alpha =  texture2D(inputImageTexture, vec2(coordX, coordY)).a;\n" +
                    SHADER_BODY_PLACER +
                    " gl_FragColor= vec4(texel, alpha); \n" +
                    "}\n";

    /**
     * Brightness scales the colour (1.0 unchanged), saturation mixes from its grey (0.0 grey,
     * 1.0 unchanged, 2.0 doubled) and contrast from mid grey (same scale).
     */
    public static String SHADER_PART_METHOD_CSB =
            " vec3 doContrastSaturationBrightness(vec3 color, float brt, float sat, float con){\n" +
                    "  vec3 brtColor = color * brt;\n" +
                    "  vec3 intensity = vec3(dot(brtColor, vec3(0.2125, 0.7154, 0.0721)));\n" +
                    "  vec3 satColor = mix(intensity, brtColor, sat);\n" +
                    "  vec3 conColor = mix(vec3(0.5, 0.5, 0.5), satColor, con);\n" +
                    "  return clamp(conColor, 0.0, 1.0);\n" +
                    " }\n";

    /**
     * Darkens towards the corners by the given amount: 0.0 leaves the colour, 1.0 turns the
     * corners nearly black. The centre area is never darkened.
     */
    public static String SHADER_PART_METHOD_VIGNETTE =
            " vec3 doVignette(vec3 color, float vig){\n" +
                    "  float d = length(textureCoordinate - vec2(0.5, 0.5));\n" +
                    "  return color * (1.0 - vig * smoothstep(0.2, 0.75, d));\n" +
                    " }\n";

    /**
     * Each shift (-1.0 to 1.0) moves its channel on the mid tones, up to half a step at mid
     * grey; black and white stay.
     */
    public static String SHADER_PART_METHOD_COLOR_BALANCE =
            " vec3 doColorBalance(vec3 color, float rShift, float gShift, float bShift){\n" +
                    "  float lum = dot(color, vec3(0.299, 0.587, 0.114));\n" +
                    "  float midtones = 1.0 - abs(2.0*lum - 1.0);\n" +
                    "  return clamp(color + vec3(rShift, gShift, bShift) * 0.5 * midtones, 0.0, 1.0);\n" +
                    " }\n";

    /**
     * blurPixel(): a 5x5 binomial blur (weights 1 4 6 4 1, their products sum to 256, hence
     * C = 1/256) of inputImageTexture, taps deltaH and deltaV apart. The template declares C,
     * deltaH, deltaV and kernel[5]; SHADER_PART_PLACER2 must be replaced with the lines that
     * declare coordX and coordY from textureCoordinate shifted by diffH and diffV.
     */
    public static String SHADER_PART_METHOD_BLUR =
            "vec3 blurPixel(){\n" +
                    " kernel[0]=1.0; kernel[1]=4.0; kernel[2]=6.0; kernel[3]=4.0; kernel[4]=1.0;\n" +
                    " vec3 sum = vec3(0.0, 0.0, 0.0);\n" +
                    " for(int i=0; i<5; i++){\n" +
                    "  for(int j=0; j<5; j++){\n" +
                    "   float diffH = float(i-2)*deltaH;\n" +
                    "   float diffV = float(j-2)*deltaV;\n" +
                    SHADER_PART_PLACER2 +
                    "   sum += kernel[i]*kernel[j]*texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n" +
                    "  }\n" +
                    " }\n" +
                    " return sum*C;\n" +
                    "}\n";

}
