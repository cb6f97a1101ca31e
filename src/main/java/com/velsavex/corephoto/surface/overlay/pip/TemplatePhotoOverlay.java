/*
 * Draws a texture supplied from outside, unchanged, through a pass-through fragment shader, with
 * translate, rotate and scale all disabled. setTextureId supplies the texture, and updateParams
 * binds it on unit 0 for each draw.
 */
package com.velsavex.corephoto.surface.overlay.pip;

import android.opengl.GLES20;

import com.velsavex.corephoto.surface.overlay.base.OpenGLOverlay;

public class TemplatePhotoOverlay extends OpenGLOverlay {

	protected static String SHADER_EDIT_FRAG =
			"precision mediump float;\n "+
					"varying vec2 textureCoordinate;\n "+
					"uniform sampler2D inputImageTexture;\n "+
					"void main() { \n "+
					" gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"+
					"}\n";


	public TemplatePhotoOverlay() {
		super("", 1, 0, 1);
		enableTranslate = false; enableRotate = false; enableScale = false;
	}

	@Override protected void updateParams() {
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
		GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "inputImageTexture"), 0);
	}

	@Override protected String getFragmentShader() {
		return SHADER_EDIT_FRAG;
	}

	/**
	 * Only the id is stored; no texture is created or deleted here.
	 */
	public void setTextureId(int tId) {
		textureId = tId;
	}

}
