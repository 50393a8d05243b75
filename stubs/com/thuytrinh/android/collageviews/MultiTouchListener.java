/*
 * Stand-in for the outside collage-views library's MultiTouchListener, which no registry serves:
 * one finger drags the touched view, two fingers pinch to scale it.
 */
package com.thuytrinh.android.collageviews;

import android.view.MotionEvent;
import android.view.View;

public class MultiTouchListener implements View.OnTouchListener {
	private float lastX = Float.NaN, lastY;
	private float startSpan, startScale;

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getRawX();
			lastY = event.getRawY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			startSpan = span(event);
			startScale = view.getScaleX();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// The finger left on the view starts a new drag from where it is.
			lastX = Float.NaN;
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() > 1) {
				if (startSpan > 0) {
					// Unlike the library's listener, this stub neither rotates the view nor limits
					// its scale.
					float scale = startScale * span(event) / startSpan;
					view.setScaleX(scale);
					view.setScaleY(scale);
				}
			} else {
				if (!Float.isNaN(lastX)) {
					view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
					view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
				}
				lastX = event.getRawX();
				lastY = event.getRawY();
			}
			break;
		}
		return true;
	}

	private static float span(MotionEvent event) {
		return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
	}
}
