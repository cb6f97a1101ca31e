/*
 * Declares an effect with no shader function: the header is null and the texture list is empty.
 */
package com.velsavex.corephoto.surface.operation.effect;

public class SweetsEffect extends AbstractEffect {
    @Override
    public String getShaderHeader() {
        return null;
    }

    @Override
    public String[] getTexturePaths() {
        return new String[0];
    }
}
