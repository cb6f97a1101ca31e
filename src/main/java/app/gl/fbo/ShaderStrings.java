package app.gl.fbo;

/**
 * GLSL source templates. The {...} placeholder tokens are not valid GLSL, so each one must be
 * replaced before a shader built from these strings will compile.
 */
public class ShaderStrings {
    /**
     * Sits before main(), so it takes declarations and helper functions. bodyPlaceholder sits
     * after texel is sampled and before gl_FragColor is written, so code put there can modify
     * texel.
     */
    public static String headPlaceholder = "{SHADER_HEAD_PLACER}";
    public static String bodyPlaceholder = "{SHADER_BODY_PLACER}";
    public static String partPlaceholder2 = "{SHADER_PART_PLACER2}";
    /**
     * Placeholder for the getCoordX() and getCoordY() definitions used by the OES fragment shader.
     */
    public static String cameraPlaceholder = "{SHADER_PART_CAMERA_PLACER}";

    /**
     * Maps the quad from clip space to texture space and flips t. For example, vPosition (-1, 1)
     * gives (0, 0) and (1, -1) gives (1, 1).
     */
    public static String vertexShader ="precision mediump float;\n" +
            "uniform mat4 uMVPMatrix; \n" +
            "attribute vec4 vPosition; \n" +
            "varying mediump vec2 textureCoordinate; \n" +
                "void main() { \n" +
                " textureCoordinate=vec2((1.0+vPosition.x)/2.0, (1.0-vPosition.y)/2.0);\n" +
                "\tgl_Position = uMVPMatrix * vPosition; \n" +
                "}";
    /**
     * Shared by every fragment shader. It must come before the coordMapping strings, which read
     * sX, sY, fW and fH. texel is a global that main() writes and body code can read.
     */
    public static String uniformDeclarations = " uniform sampler2D inputImageTexture1; //frame \n" +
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
            " uniform float alpha; \n";


    /**
     * Coordinate mapping with x and y swapped.
     */
    public static String coordMappingOne = " float getCoordY(float s){" +
            "return 1.0 - sX - s*fW;" +
            "}\n float getCoordX(float t){" +
            "return sY + t*fH; " +
            "}\n";


    /**
     * Same with coordMappingOne, but consider flip.
     */
    public static String coordMappingTwo = " float getCoordY(float s){" +
            "return 1.0 - sX - s*fW;" +
            "}\n float getCoordX(float t){" +
            "return 1.0 - sY - t*fH;" +
            "}\n";

    /**
     * Direct coordinate mapping without swap or flip.
     */
    public static String coordMappingThree = " float getCoordY(float t){" +
            "return sY + t*fH;" +
            "}\n float getCoordX(float s){" +
            "return sX + s*fW;" +
            "}\n";
    /**
     * xx and yy are flipped first and then rotated about (0.5, 0.5) by angle in radians. coordX
     * equals 0.5 + cos·(xx-0.5) + sin·(yy-0.5). flipH and flipV select with mix, so 0 and 1 select
     * and values in between blend. With angle π/2, coord = (yy, 1-xx).
     */
    public static String fragmentShader2D =
            "precision mediump float;\n" +
                    " varying mediump  vec2 textureCoordinate;\n" +
                    " uniform sampler2D inputImageTexture;\n" +
                    " uniform float flipH;\n" +
                    " uniform float flipV;\n" +
                    " uniform float angle;\n" +
                    uniformDeclarations + //note horizontal and vertical flip is done before rotation in shader.
                    coordMappingThree +//for 2D, no need to flip texture.
                    headPlaceholder +
                    "void main() { \n" +
                    " float xx=mix(textureCoordinate.s, 1.0-textureCoordinate.s, flipH);\n" + //flip param
                    " float yy=mix(textureCoordinate.t, 1.0-textureCoordinate.t, flipV);\n" +
                    " float coordX= 0.5 - (cos(angle)+sin(angle))/2.0 + cos(angle)*xx + sin(angle)*yy;\n" +
                    " float coordY= 0.5 + (sin(angle)-cos(angle))/2.0 + cos(angle)*yy - sin(angle)*xx;\n" +
                    " texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n" +
                    bodyPlaceholder +
                    " gl_FragColor= vec4(texel, alpha); \n" +
                    "}\n";

    //with camera placeholder
    public static final String oesFragmentShader =
            "#extension GL_OES_EGL_image_external : require\n"+
                    " precision mediump float;\n"+
                    " varying vec2 textureCoordinate;\n"+
                    " uniform samplerExternalOES inputImageTexture;\n"+
                    uniformDeclarations +
                    cameraPlaceholder +
                    headPlaceholder +
                    "void main() { \n" +
                    " float coordY=getCoordY(textureCoordinate.s);\n" +
                    " float coordX=getCoordX(textureCoordinate.t);\n" +
                    " texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n" +
                    bodyPlaceholder +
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
                    uniformDeclarations +
                    headPlaceholder +
                    "void main() { \n" +
                    " float xx=mix(textureCoordinate.s, 1.0-textureCoordinate.s, flipH);\n" + //flip param
                    " float yy=mix(textureCoordinate.t, 1.0-textureCoordinate.t, flipV);\n" +
                    " float coordX= 0.5 - (cos(angle)+sin(angle))/2.0 + cos(angle)*xx + sin(angle)*yy;\n" +
                    " float coordY= 0.5 + (sin(angle)-cos(angle))/2.0 + cos(angle)*yy - sin(angle)*xx;\n" +
                    " texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n" +
                    bodyPlaceholder +
                    " gl_FragColor= vec4(texel, alpha); \n" +
                    "}\n";

}
