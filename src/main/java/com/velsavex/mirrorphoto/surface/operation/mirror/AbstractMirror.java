/*
 * Shared base for the mirror operations: it stores the grid size each subclass passes in, plus the
 * index, the thumbnail name, and the camera and half-effect flags. Subclasses read those flags
 * when they generate shader text, so both setters must run before that.
 */
package com.velsavex.mirrorphoto.surface.operation.mirror;

import android.graphics.Bitmap;

public abstract class AbstractMirror implements IMirror {
	protected int index;
	protected int rows, cols;
	protected String thumbFileName;
	protected boolean isCamera;

	protected boolean halfEffect;

	public AbstractMirror(int row, int col) {
		this.rows = row;
		this.cols = col;
	}

	@Override
	public int getCols() {
		return cols;
	}

	@Override
	public String getName() {
		return "M-" + index;
	}

	@Override
	public int getRows() {
		return rows;
	}

	@Override
	public String getShaderHeader() {
		return null;
	}

	@Override
	public int getStartTextUnitId() {
		return 0;
	}

	@Override
	public String[] getTexturePaths() {
		return null;
	}

	@Override
	public Bitmap getThumb() {
		return null;
	}

	@Override
	public String getThumbPath() {
		// For "lrmirror" this gives thumbs/mirrors/lrmirror.jpg; if a subclass never sets the
		// name, Java concatenation puts "null" into the path.
		return THUMB_PATH + thumbFileName + ".jpg";
	}

	public void setHalfEffect(boolean halfEffect) {
		this.halfEffect = halfEffect;
	}

	@Override
	public void setIndex(int index) {
		this.index = index;
	}

	@Override
	public void setIsCamera(boolean isCamera) {
		this.isCamera = isCamera;
	}

}
