/*
 * Draws opaque white wherever a stencil bitmap's alpha matches a chosen level, and discards every
 * other fragment. A caller passes the bitmap to updateBitmap and the level to setIValue. load
 * uploads the bitmap as the texture, and updateParams binds it on the overlay's texture unit and
 * passes the level to the shader.
 */
package com.velsavex.corephoto.surface.overlay.collage;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.velsavex.corephoto.surface.overlay.base.OpenGLOverlay;
import com.velsavex.corephoto.surface.util.OpenGLUtils;

public class StencilOverlay extends OpenGLOverlay{
	
	private float iValue;
	
	private Bitmap bitmap;
	
	public StencilOverlay() {
		super("",0);
	}

	/**
	 * The stencil texture is bound on the given unit when drawn.
	 */
	public StencilOverlay(int textureUnitId) {
		super("",textureUnitId);
	}
	
	@Override protected void updateParams() {
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0+textureUnitId);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
		GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "inputImageTexture"), textureUnitId);
		GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "iValue"), iValue);
	}

	public void updateBitmap(Bitmap bitmap){
		this.bitmap = bitmap;
	}
	
	public void setIValue(float iValue){
		this.iValue = iValue;
	}
	
	@Override public void updateWH(float surfaceW, float surfaceH) {
		setDisplayWidth(surfaceW);
		setDisplayHeight(surfaceH);
		setImageWidth(surfaceW);
		setImageHeight(surfaceH);
	}

	@Override public void load(int width, int height) {
		// With no bitmap set, textureId is left as it was, so a bitmap given after load is not
		// uploaded until load runs again.
		if(bitmap != null){
			textureId = OpenGLUtils.loadTexture(bitmap);
		}
	}

	@Override protected String getFragmentShader() {
		// An 8-bit alpha a/255 passes only when iValue is within 0.00195 of it, so iValue picks
		// out a single alpha level.
		return "precision mediump float;\n " +
				"varying vec2 textureCoordinate;\n " +
				"uniform sampler2D inputImageTexture;\n " +
				"uniform float iValue;\n" +
				"void main() { \n " + 
				"float stencilAlpha =  texture2D(inputImageTexture,textureCoordinate).a;\n "+
				"if(abs(iValue-stencilAlpha)<0.00195){gl_FragColor= vec4(1.0);}else{discard;} \n"+
				"}\n";
	}

}
