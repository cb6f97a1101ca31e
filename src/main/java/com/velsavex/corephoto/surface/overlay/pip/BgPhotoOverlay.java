/*
 * Reads the image at the overlay's path at half the requested size, blurs it in place with the
 * current radius, and uploads it as the texture. load stores that texture in textureIds[0], puts a
 * newly generated texture name in textureIds[1], and turns renderEffect off.
 */
package com.velsavex.corephoto.surface.overlay.pip;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.support.BlurUtils;
import com.velsavex.corephoto.surface.overlay.ISelectable;
import com.velsavex.corephoto.surface.overlay.base.EditorOverlay;
import com.velsavex.corephoto.surface.util.OpenGLUtils;

public class BgPhotoOverlay extends EditorOverlay implements ISelectable{

	private int radius = 30;
	
	public BgPhotoOverlay(String imgPath, int textureUnitId) {
		super(imgPath, textureUnitId);
	}

	/**
	 * The radius is only read by load, so a new value takes effect at the next load; the default
	 * is 30.
	 */
	public void setRadius(int radius){
		this.radius = radius;
	}
	

	public int getRadius(){
		return radius;
	}

	@Override public void load(int width, int height) {
		
		String path = getImagePath();
		if(path != null && !"".equals(path)){
			
			Bitmap bitmap = AppUtils.readFileBitmap(path, width/2, height/2);
			if(bitmap != null){
				BlurUtils.doBlurJniBitMap(bitmap, radius, true); //实时模糊处理
				setImageWidth(bitmap.getWidth());
				setImageHeight(bitmap.getHeight());
				setImageOrgWidth(bitmap.getWidth());
				setImageOrgHeight(bitmap.getHeight());
				textureId = OpenGLUtils.loadTexture(bitmap);
				bitmap.recycle();
			}
		}
		// If the path is empty or the file can't be read, slot 0 gets whatever textureId already
		// held.
		textureIds[0] = textureId;
		
		//初始化
		int[] intArray = new int[1];
		GLES20.glGenTextures(1, intArray,0);
		textureIds[1] = intArray[0];
		renderEffect = false;
	}

}
