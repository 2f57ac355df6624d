/*
 * Holds a ShapeDrawable with an optional paint and x/y offsets. resize forwards the new size to
 * the drawable's Shape.
 */
package com.ixletro.app;

import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;

public final class ShapeWrapper {
    public ShapeDrawable shapeDrawable;
    public Paint paint;
    public float offsetX = 0;
    public float offsetY = 0;

    public ShapeWrapper(ShapeDrawable shapeDrawable) {
        this.shapeDrawable = shapeDrawable;
    }

    private float scale = 1;

    public final void resize(float w, float h) {
        // Throws NullPointerException if the drawable was created without a shape.
        Shape shape = shapeDrawable.getShape();
        shape.resize(w, h);
    }
}
