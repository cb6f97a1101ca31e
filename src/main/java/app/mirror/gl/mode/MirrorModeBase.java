/*
 * Shared state and defaults for mirror modes: grid size, layer count, flip and effect flags, the
 * id-based key and the thumbnail path. Subclasses either return their own fragment-shader text or
 * store a template in shaderBody whose {MIRROR_PLACER} token buildFragmentShader replaces with the
 * sampling line. The flipped flag selects whether s or t feeds the X coordinate.
 */
package app.mirror.gl.mode;

import android.graphics.Bitmap;

public abstract class MirrorModeBase implements MirrorMode {
    private int columns;
    private int rows;
    private String fileSuffix;
    private int layerCount;

    protected boolean flipped; // swaps s and t when sampling
    /**
     * When true, subclasses emit effect(texel) calls in the regions they choose to highlight.
     */
    protected boolean withEffect;
    protected int modeId;
    protected String modeName;
    /**
     * Template with a {MIRROR_PLACER} token. Subclasses assign it inside their own
     * buildFragmentShader before delegating here.
     */
    protected String shaderBody;

    public MirrorModeBase(int columns, int rows){
        // Defaults to a single layer.
        this(columns,rows,1);
    }

    public MirrorModeBase(int columns, int rows, int layerCount){
        this.columns=columns;
        this.rows=rows;
        this.fileSuffix= ".png";
        this.layerCount=layerCount;

    }

    @Override
    public void setModeId(int id){
        this.modeId=id;
    }

    @Override
    public void setFlipped(boolean flipped){
        this.flipped=flipped;
    }

    @Override
    public int getSampleCount(){
        return 0;
    }

    @Override
    public String getLabel() {
        return null;
    }

    @Override
    public int getRows(){
        return this.rows;
    }

    @Override
    public Bitmap getThumbnail() {
        return null;
    }

    @Override
    public int getColumns(){
        return this.columns;
    }



    @Override
    public int getLayerCount(){
        return layerCount;
    }

    @Override
    public String getModeKey() { return "M-" + modeId; }

    @Override
    public String getThumbPath(){
        // Combines modeName with ".png". For example, ContainerUD becomes
        // thumbs/mirrors/ContainerUD.png.
        return "thumbs/mirrors/"+modeName+fileSuffix;
    }

    public void setWithEffect(boolean b){
        withEffect=b;
    }

    @Override
    public String[] getTextureNames() {
        return null;
    }

    @Override
    public String buildFragmentShader(){
        if(shaderBody!=null) {
            // Only the token is substituted; the rest of the template is returned unchanged.
            // Flipped puts t into getCoordX and s into getCoordY.
            return  flipped ? shaderBody.replace("{MIRROR_PLACER}","texel = texture2D(inputImageTexture, vec2(getCoordX(t), getCoordY(s))).rgb;\n")
                    : shaderBody.replace("{MIRROR_PLACER}","texel = texture2D(inputImageTexture,vec2(getCoordX(s), getCoordY(t))).rgb;\n");
        }
        // With no template, an empty body is returned.
        return "";
    }

}
