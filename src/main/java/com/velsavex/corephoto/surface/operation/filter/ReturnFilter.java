/*
 * Filter whose fields all stay zero, with a fixed "return.png" thumbnail; FilterHelper puts it
 * first in the list.
 */
package com.velsavex.corephoto.surface.operation.filter;

public class ReturnFilter extends AbstractFilter {
    @Override
    public String getThumbPath() {
        return THUMB_PATH+"return.png";
    }
}
