/*
 * Draws the image at imagePath as a transformable overlay and keeps the associated text string,
 * using the same flip, rotation and alpha shader as stickers. computeRatio narrows the image to
 * fit the display, derives height from the original aspect, and then sets the display ratios.
 */
package com.velsavex.corephoto.surface.overlay;

import android.opengl.GLES20;

import com.velsavex.corephoto.surface.overlay.base.OpenGLOverlay;

public class TextOverlay extends OpenGLOverlay {

	/**
	 * Texels with alpha exactly 1.0 take the overlay's alpha, so alpha 0.5 halves them, while
	 * already translucent texels keep their own alpha.
	 */
	public static String SHADER_EDITOR_FRAG_TEMPLATE =
			"precision mediump float;\n" +
					" varying vec2 textureCoordinate;\n" +
					" uniform sampler2D inputImageTexture;\n" +
					" uniform float flipH;\n" +
					" uniform float flipV;\n" +
					" uniform float angle;\n" +
					" uniform float alpha; \n" +
				"void main() { \n" +
				" float xx=mix(textureCoordinate.s, 1.0-textureCoordinate.s, flipH);\n" +
				" float yy=mix(textureCoordinate.t, 1.0-textureCoordinate.t, flipV);\n" +
				" float coordX= 0.5 - (cos(angle)+sin(angle))/2.0 + cos(angle)*xx + sin(angle)*yy;\n" +
				" float coordY= 0.5 + (sin(angle)+-cos(angle))/2.0 + cos(angle)*yy - sin(angle)*xx;\n" +
				" vec4 texel=texture2D(inputImageTexture, vec2(coordX, coordY));\n" +
				" float fAlpha=texel.a==1.0?alpha:texel.a;\n" +
					" gl_FragColor=vec4(texel.rgb, fAlpha); \n" +
				"}\n";


	private String text;

	public TextOverlay(String imagePath, String text) {
		super(imagePath, 0, 0, 1);
		this.text = text;
	}


	public String getText() {
		return text;
	}

	@Override
	protected void updateParams() {
		// The texture is bound at the overlay's own unit and the sampler is pointed at that same
		// unit before flips, angle and alpha are uploaded.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textureUnitId);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);

		GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "inputImageTexture"), textureUnitId);
		GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "flipH"), flipH);
		GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "flipV"), flipV);
		GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "angle"), fragAngle);
		GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "alpha"), alpha);
	}

	@Override
	public void computeRatio() {
		float imgWidth = getImageWidth();
		float disWidth = getDisplayWidth();
		// Images wider than the display shrink to 20 less than the display width, and narrower
		// ones keep their width; a 1200x600 original on a 1080 display becomes 1060 wide and 600 *
		// 1060 / 1200 = 530 high.
		if (imgWidth > disWidth) imgWidth = disWidth - 20;
		setImageWidth(imgWidth); // init size

		setImageHeight((getImageOrgHeight() * imgWidth) / getImageOrgWidth());

		// Ratios express the overlay size as fractions of the display, e.g. 1060 / 1080 ≈ 0.98.
		widthRatio = getImageWidth()/getDisplayWidth();
		heightRatio = getImageHeight()/getDisplayHeight();
	}

	@Override
	protected String getFragmentShader() {
		return SHADER_EDITOR_FRAG_TEMPLATE;
	}
}
