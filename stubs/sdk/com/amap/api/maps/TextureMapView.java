// Stand-in for the AMap SDK class com.amap.api.maps.TextureMapView: the TextureView flavour of the
// map view; in the stand-in it behaves exactly as MapView.
package com.amap.api.maps;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The map view (texture flavour).
 */
public class TextureMapView extends MapView {
    public TextureMapView(Context context) {
        super(context);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextureMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
