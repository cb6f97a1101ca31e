/*
 * Builds a custom range-control view for an operation type, starting from initValue.
 */
package com.velsavex.corephoto.helper.base.iview;

import android.view.View;

public interface IOperationRangeView {

    View createOperationRangeView(int opType, float initValue);
}
