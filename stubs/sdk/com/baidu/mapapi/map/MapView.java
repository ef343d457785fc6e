// Stand-in for the Baidu map SDK (2.x): the map view. It draws no map; it holds its overlays, its
// centre and its listener, and shows pop-up bubbles as child views. A finger dragging it moves the
// centre (at the controller's zoom) and, when lifted, reports the finished move.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	GeoPoint center = new GeoPoint(0, 0);
	MKMapViewListener listener;
	private float downX, downY;
	private GeoPoint downCenter;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBuiltInZoomControls(boolean on) {
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public GeoPoint getMapCenter() {
		return center;
	}

	public void regMapViewListener(BMapManager manager, MKMapViewListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = e.getX();
			downY = e.getY();
			downCenter = center;
			return true;
		}
		if (downCenter == null || e.getActionMasked() != MotionEvent.ACTION_MOVE && e.getActionMasked() != MotionEvent.ACTION_UP) {
			return super.onTouchEvent(e);
		}
		// degrees per pixel of a 256-pixel world tile at this zoom; the map follows the finger
		double degrees = 360 / (256 * Math.pow(2, controller.zoom));
		center = new GeoPoint(downCenter.getLatitudeE6() + (int) ((e.getY() - downY) * degrees * 1E6),
				downCenter.getLongitudeE6() + (int) ((downX - e.getX()) * degrees * 1E6));
		if (e.getActionMasked() == MotionEvent.ACTION_UP) {
			boolean moved = center.getLatitudeE6() != downCenter.getLatitudeE6()
					|| center.getLongitudeE6() != downCenter.getLongitudeE6();
			downCenter = null;
			if (moved && listener != null) {
				listener.onMapMoveFinish();
			}
		}
		return true;
	}

	public void refresh() {
		invalidate();
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void destroy() {
		overlays.clear();
		removeAllViews();
	}
}
