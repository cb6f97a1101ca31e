/*
 * Concrete colour filter whose constructor copies the seven adjustment values, the thumbnail file
 * name and the display name into the fields that AbstractFilter turns into shader code.
 */
package com.velsavex.corephoto.surface.operation.filter;

public class Filter extends AbstractFilter {

    public Filter(float contrast,float brightness,float saturation,float vignette,float redShift,float greenShift,float blueShift,String thumbPath,String name){
        super();
        this.contrast=contrast;
        this.brightness=brightness;
        this.saturation=saturation;
        this.vignette=vignette;
        this.redShift=redShift;
        this.greenShift=greenShift;
        this.blueShift=blueShift;
        this.thumbPath=thumbPath;
        this.name=name;
    }


}
