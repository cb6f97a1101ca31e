/*
 * Fits a camera overlay that the user can move and scale so that it covers a viewport. updateBound
 * converts the viewport to display-centred coordinates and scales by the larger of the two size
 * ratios. On later calls it keeps the user's pan offset, then records the overflow in dW and dH.
 */
package com.velsavex.corephoto.surface.overlay.pip;

import android.graphics.RectF;

import com.velsavex.corephoto.log.L;
import com.velsavex.corephoto.surface.overlay.base.CameraOverlay;

public class FgCameraOverlay extends CameraOverlay {
	private boolean isPosCalculated;

	private float oCenterX, oCenterY, oScale;
	private float vpWidth, vpHeight;
	private float dW, dH;

	public FgCameraOverlay() {
		super();
		enableTranslate = true; enableRotate = false; enableScale = true;
	}

	public void updateBound(RectF viewPort) {
		// 获取视口区域参数
		vpWidth = viewPort.width(); vpHeight = viewPort.height();
		float vpX = viewPort.left-getDisplayWidth()/2, vpY = viewPort.top-getDisplayHeight()/2;
		float imageWidth = getImageWidth(), imageHeight = getImageHeight();
		if (!isPosCalculated) {
			// 计算坐标信息
			centerX = vpX+vpWidth/2; centerY = vpY+vpHeight/2; oCenterX = centerX; oCenterY = centerY;
			// Example: a 400x300 viewport over an 800x400 image gives ratios 0.5 and 0.75. The
			// larger ratio wins, so the image becomes 600x300, dW is 100 and dH is 0.
			float widthScale = vpWidth/imageWidth, heightScale = vpHeight/imageHeight;
			scaleX = (widthScale > heightScale) ? widthScale : heightScale; //取较大比例以铺满视口
			scaleY = scaleX;
			L.d("OpenGLOverlay", "vpWidth:"+vpWidth +" imageWidth:"+imageWidth +" widthScale:"+widthScale);
			oScale = scaleX;
			isPosCalculated = true;
		} else {
			//记录相对原点的偏移
			float sx = (centerX-oCenterX )/scaleX;
			float sy = (centerY-oCenterY )/scaleY;
			// The pan offset is divided by the old scale before that scale is replaced, then
			// multiplied by the new one, so it keeps its proportion to the image size.
			oCenterX = vpX+vpWidth/2; oCenterY = vpY+vpHeight/2;
			float widthScale = vpWidth/imageWidth, heightScale = vpHeight/imageHeight;
			scaleX = (widthScale > heightScale) ? widthScale : heightScale; //取较大比例以铺满视口
			scaleY = scaleX; oScale = scaleX;
			//计算截取位置
			centerX = oCenterX+scaleX*sx; centerY = oCenterY+scaleY*sy;
		}
		// 计算缩放扩充宽度和高度
		L.d("OpenGLOverlay", "scaleX:"+scaleX + " widthRatio:"+widthRatio +" scaleY:"+scaleY + " heightRatio:"+heightRatio);
		dW = (scaleX*imageWidth-vpWidth)/2; dH = (scaleY*imageHeight-vpHeight)/2;
		firstLoad = false;
		initPos(); 
	}
	

}
