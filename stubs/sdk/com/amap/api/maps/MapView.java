// Stand-in for the AMap SDK class com.amap.api.maps.MapView: a FrameLayout that owns one AMap,
// draws its overlays (a plain grid instead of map tiles, then circles, lines and marker icons),
// shows the info window as a child view, turns drags into camera moves and taps into marker or
// map clicks, and keeps the camera across onSaveInstanceState/onCreate.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The map view.
 */
public class MapView extends FrameLayout {
    private static final int DEFAULT_MARKER_SIZE = 48;

    private final AMap map;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final AtomicBoolean refreshPosted = new AtomicBoolean();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View infoWindowView;
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        setClickable(true);
        map = new AMap(this);
    }

    public AMap getMap() {
        return map;
    }

    /** Restores the camera saved by onSaveInstanceState, if any. */
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey("amap.camera.zoom")) {
            map.setCamera(new CameraPosition(new LatLng(savedInstanceState.getDouble("amap.camera.lat"),
                    savedInstanceState.getDouble("amap.camera.lon")), savedInstanceState.getFloat("amap.camera.zoom"), 0f, 0f), false);
        }
    }

    /** Nothing to resume in the stand-in (no rendering thread). */
    public void onResume() {
    }

    /** Nothing to pause in the stand-in (no rendering thread). */
    public void onPause() {
    }

    /** Clears the map's overlays. */
    public void onDestroy() {
        map.clear();
    }

    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            CameraPosition c = map.getCameraPosition();
            outState.putDouble("amap.camera.lat", c.target.latitude);
            outState.putDouble("amap.camera.lon", c.target.longitude);
            outState.putFloat("amap.camera.zoom", c.zoom);
        }
    }

    // ---- drawing ----

    /** Redraws and re-places the info window; callable from any thread. */
    void refresh() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            placeInfoWindow();
            invalidate();
        } else if (refreshPosted.compareAndSet(false, true)) {
            main.post(() -> {
                refreshPosted.set(false);
                refresh();
            });
        }
    }

    void showInfoWindowView(View window) {
        if (infoWindowView != null) {
            removeView(infoWindowView);
        }
        infoWindowView = window;
        if (window != null) {
            if (window.getParent() instanceof android.view.ViewGroup) {
                ((android.view.ViewGroup) window.getParent()).removeView(window);
            }
            addView(window, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            placeInfoWindow();
        }
    }

    private void placeInfoWindow() {
        Marker marker = map.infoWindowMarker();
        View window = infoWindowView;
        if (marker == null || window == null || marker.getPosition() == null) {
            return;
        }
        Rect icon = markerBounds(marker);
        window.setTranslationX(icon.centerX() - window.getWidth() / 2f);
        window.setTranslationY(icon.top - window.getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        placeInfoWindow();
    }

    /** Screen rectangle of a marker's icon. */
    Rect markerBounds(Marker marker) {
        Bitmap icon = iconOf(marker);
        int w = icon != null ? icon.getWidth() : DEFAULT_MARKER_SIZE;
        int h = icon != null ? icon.getHeight() : DEFAULT_MARKER_SIZE;
        LatLng p = marker.getPosition();
        if (p == null) {
            return new Rect();
        }
        double[] xy = map.toScreen(p);
        int left = (int) Math.round(xy[0] - w * marker.getAnchorU());
        int top = (int) Math.round(xy[1] - h * marker.getAnchorV());
        return new Rect(left, top, left + w, top + h);
    }

    private Bitmap iconOf(Marker marker) {
        BitmapDescriptor d = marker.getIcon();
        return d == null ? null : d.getBitmap(getContext());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(0xFFF2EFE9);
        drawGrid(canvas);
        paint.setAlpha(255);
        for (Circle c : map.circles) {
            LatLng center = c.getCenter();
            if (center == null) {
                continue;
            }
            double[] xy = map.toScreen(center);
            float r = (float) (c.getRadius() / map.metresPerPixel(center.latitude));
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(c.getFillColor());
            canvas.drawCircle((float) xy[0], (float) xy[1], r, paint);
            if (c.getStrokeWidth() > 0) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(c.getStrokeWidth());
                paint.setColor(c.getStrokeColor());
                canvas.drawCircle((float) xy[0], (float) xy[1], r, paint);
            }
        }
        for (Polyline line : map.polylines) {
            List<LatLng> points = line.getPoints();
            if (points.size() < 2) {
                continue;
            }
            Path path = new Path();
            for (int i = 0; i < points.size(); i++) {
                double[] xy = map.toScreen(points.get(i));
                if (i == 0) {
                    path.moveTo((float) xy[0], (float) xy[1]);
                } else {
                    path.lineTo((float) xy[0], (float) xy[1]);
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(line.getWidth());
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setColor(line.getColor());
            canvas.drawPath(path, paint);
        }
        for (Marker m : map.markers) {
            if (!m.isVisible() || m.getPosition() == null) {
                continue;
            }
            Rect r = markerBounds(m);
            Bitmap icon = iconOf(m);
            paint.setAlpha(Math.round(255 * Math.max(0f, Math.min(1f, m.getAlpha()))));
            if (icon != null) {
                canvas.drawBitmap(icon, r.left, r.top, paint);
            } else {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0xFFE84C3D);
                paint.setAlpha(Math.round(255 * Math.max(0f, Math.min(1f, m.getAlpha()))));
                // A marker without an icon is drawn as a plain filled circle here, where the SDK
                // draws its default pin icon.
                canvas.drawCircle(r.exactCenterX(), r.top + r.width() / 2f, r.width() / 2f, paint);
            }
            paint.setAlpha(255);
        }
    }

    /** A light grid fixed to the map, so camera moves are visible. */
    private void drawGrid(Canvas canvas) {
        CameraPosition c = map.getCameraPosition();
        double ox = AMap.worldX(c.target.longitude, c.zoom) - getWidth() / 2.0;
        double oy = AMap.worldY(c.target.latitude, c.zoom) - getHeight() / 2.0;
        int step = 128;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(0xFFE0DCD2);
        for (double x = -(((ox % step) + step) % step); x < getWidth(); x += step) {
            canvas.drawLine((float) x, 0, (float) x, getHeight(), paint);
        }
        for (double y = -(((oy % step) + step) % step); y < getHeight(); y += step) {
            canvas.drawLine(0, (float) y, getWidth(), (float) y, paint);
        }
    }

    // ---- gestures ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        map.dispatchTouch(event);
        int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // Only one-finger drags and taps are handled; other pointer actions fall to the default
        // branch, so pinch zoom, rotation and double-tap zoom, which the SDK's map view supports,
        // do nothing here.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > slop) {
                    dragging = true;
                }
                if (dragging) {
                    CameraPosition c = map.getCameraPosition();
                    LatLng target = map.fromScreen(map.viewWidth() / 2.0 - (event.getX() - lastX), map.viewHeight() / 2.0 - (event.getY() - lastY));
                    map.setCamera(new CameraPosition(target, c.zoom, c.tilt, c.bearing), true);
                }
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    map.cameraChangeFinished();
                } else {
                    map.tap(event.getX(), event.getY());
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    map.cameraChangeFinished();
                }
                return true;
            default:
                return true;
        }
    }
}
