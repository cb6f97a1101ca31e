/*
 * Supplies a blend texture and thumbnail by name, building both paths from constructor arguments
 * instead of thumbFileName, and mixes the image with that texture.
 */
package com.velsavex.corephoto.surface.operation.blender;

/**
 * Blender that mixes with a texture image.
 */
public class BlenderPhoto extends AbstractBlender {
    /**
     * Used only to fill the texture and thumbnail path templates.
     */
    private String textureName;
    private String thumbName;

    public BlenderPhoto(String textureName, String thumbName) {
        this.textureName = textureName;
        this.thumbName = thumbName;
    }

    @Override
    public String getShaderContent() {
        // In camera mode the input and the texture on unit 7 are mixed half and half; otherwise
        // srcTexel and desTexel are mixed by splitV.
        return  isCamera? "float s=coordX;\n" +
                "float t=coordY;\n" +
                "vec3 t1=texture2D(inputImageTexture, vec2(coordX,coordY)).rgb; \n" +
                "vec3 t2=texture2D(inputImageTexture7, textureCoordinate).rgb;\n" +
                "texel = mix(t1,t2,0.5);\n " : "texel= mix(srcTexel, desTexel, splitV);\n";
    }

    @Override
    public String getThumbPath() {
        return "thumbs/blenders/"+thumbName+".jpg";
    }


    @Override
    public String[] getTexturePaths() {
        return new String[] {"textures/blenders/"+textureName+".jpg"};
    }

    @Override
    public int getStartTextUnitId() {
        // Unit 7 matches the inputImageTexture7 sampler that the camera fragment reads.
        return 7;
    }
}
