/*
 * Menu entries add an integer command; their thumbnails sit under thumbs/menus/.
 */
package com.velsavex.corephoto.surface.operation.menu;

import com.velsavex.corephoto.surface.operation.IOperation;

public interface IMenu extends IOperation {
    String THUMB_PATH = "thumbs/menus/";
    public int getCmd();
}
