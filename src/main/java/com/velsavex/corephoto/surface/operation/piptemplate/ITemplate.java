/*
 * Extends ILayout with the asset folder prefixes that templates use to build their texture and
 * thumbnail paths.
 */
package com.velsavex.corephoto.surface.operation.piptemplate;

import com.velsavex.corephoto.surface.operation.collage.ILayout;

public interface ITemplate extends ILayout {

    String	TEXTURE_PATH	= "textures/pip/";
    String	THUMB_PATH		= "thumbs/pip/";
}
