package com.dalladex.ditto;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The container around the collage. Placeholder until the editor issue fills it.
 */
public class ZoomView extends FrameLayout {
    public ZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZoomView(Context context, int width, int height) {
        super(context);
    }
}
