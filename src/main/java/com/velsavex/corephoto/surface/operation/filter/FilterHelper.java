/*
 * Builds the filter list from a string-array resource and always puts a ReturnFilter first, so
 * resource entry i ends up at position i+1.
 */
package com.velsavex.corephoto.surface.operation.filter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class FilterHelper {
    private Context context;

    public FilterHelper(Context context) {
        this.context = context;
    }

    public List getFilters(int sourceId) {
        List result = new ArrayList();
        String[] filters = context.getResources().getStringArray(sourceId);
        result.add(new ReturnFilter());
        for (String filter : filters) {
            // Each entry needs at least nine comma-separated fields in this order, for example
            // "1.1, 1.0, 1.2, 0.3, 0, 0, 0,a.png,Warm". Fewer fields throw
            // ArrayIndexOutOfBoundsException, and non-numeric values throw NumberFormatException.
            String[] ups = filter.split(",");
            String contrast = ups[0].trim();
            String brightness = ups[1].trim();
            String saturation = ups[2].trim();
            String vignette = ups[3].trim();
            String redShift = ups[4].trim();
            String greenShift = ups[5].trim();
            String blueShift = ups[6].trim();
            // The thumbnail and name are not trimmed, so any spaces after their commas stay in
            // them.
            String thumPath = ups[7];
            String name = ups[8];

            IFilter filterItem = new Filter(Float.parseFloat(contrast), Float.parseFloat(brightness), Float.parseFloat(saturation), Float.parseFloat(vignette), Float.parseFloat(redShift), Float.parseFloat(greenShift), Float.parseFloat(blueShift), thumPath,name);
            result.add(filterItem);
        }
        return result;
    }
}
