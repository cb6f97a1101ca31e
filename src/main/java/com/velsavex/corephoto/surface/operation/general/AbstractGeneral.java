/*
 * Supplies the shared parts of a shader effect that is tied to one asset name: it builds the
 * thumbnail and texture asset paths from that name, and adds a shader body line that calls an
 * `effect` function, which subclasses must define in their shader header.
 */
package com.velsavex.corephoto.surface.operation.general;

import android.graphics.Bitmap;

import com.velsavex.corephoto.surface.operation.effect.IEffect;

public abstract class AbstractGeneral implements IEffect {
	private String name;
	private String path;
	
	public AbstractGeneral(String name, String path){
		this.name = name;
		this.path = path;
	}
	
	public void setIndex(int index) {
		
	}

	public String getName() {
		return name;
	}

	public String getThumbPath() {
		// The path is wrapped as a thumbnail asset, e.g. path "x" gives "thumbs/x.jpg".
		return "thumbs/"+path+".jpg";
	}

	public Bitmap getThumb() {
		return null;
	}

	public String getShaderContent() {
		return "texel=effect(texel);\n";
	}

	public String[] getTexturePaths() {
		// Only the first entry depends on the effect; the two map textures are the same for every
		// subclass.
		return new String[] {"textures/"+path+".jpg", "textures/effects/overlayMap.png", "textures/effects/amaroMap.png"};
	}

	public int getStartTextUnitId() {
		return 2;
	}

}
