/*
 * Marker annotation with no members; it has the default CLASS retention, so reflection cannot read
 * it at runtime.
 */
package com.pelrovex.stub01.id;

public @interface TYVMProtect {
}
