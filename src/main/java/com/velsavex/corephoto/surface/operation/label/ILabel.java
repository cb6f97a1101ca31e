/*
 * A label operation that carries an int or a string value.
 */
package com.velsavex.corephoto.surface.operation.label;

import com.velsavex.corephoto.surface.operation.IOperation;

public interface ILabel extends IOperation {
    int getIntValue();
    String getStringValue();
}
