package com.evmetix.photoshape.eraser;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with one finger and scales and turns it with two. Every change is added
 * to the view's own translation, scale and rotation, so a new listener or a new gesture goes on
 * from where the view already is. The view keeps its default pivot, its centre.
 */
public class MultiTouchListener implements View.OnTouchListener {
	private float lastX, lastY;
	private float lastDistance, lastAngle;
	private float[] first = new float[2];
	private float[] second = new float[2];

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			startGesture(view, event, -1);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// The lifted finger is still in this event; the ones left carry on from here.
			startGesture(view, event, event.getActionIndex());
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() == 1) {
				screenPoint(view, event, 0, first);
				view.setTranslationX(view.getTranslationX() + first[0] - lastX);
				view.setTranslationY(view.getTranslationY() + first[1] - lastY);
				lastX = first[0];
				lastY = first[1];
			} else {
				screenPoint(view, event, 0, first);
				screenPoint(view, event, 1, second);
				float distance = distance(first, second);
				float angle = angle(first, second);
				if (lastDistance > 0 && distance > 0) {
					float factor = distance / lastDistance;
					view.setScaleX(view.getScaleX() * factor);
					view.setScaleY(view.getScaleY() * factor);
				}
				float turn = angle - lastAngle;
				if (turn > 180) {
					turn -= 360;
				} else if (turn < -180) {
					turn += 360;
				}
				view.setRotation(view.getRotation() + turn);
				lastDistance = distance;
				lastAngle = angle;
			}
			break;
		case MotionEvent.ACTION_UP:
			lastDistance = 0;
			break;
		}
		return true;
	}

	/**
	 * Records where the fingers are now, leaving out the pointer at index skip (-1 for none). The
	 * first two fingers kept are the ones at indices 0 and 1 of the next events.
	 */
	private void startGesture(View view, MotionEvent event, int skip) {
		int found = 0;
		for (int i = 0; i < event.getPointerCount() && found < 2; i++) {
			if (i == skip) {
				continue;
			}
			screenPoint(view, event, i, found == 0 ? first : second);
			found++;
		}
		lastX = first[0];
		lastY = first[1];
		if (found == 2) {
			lastDistance = distance(first, second);
			lastAngle = angle(first, second);
		} else {
			lastDistance = 0;
		}
	}

	/**
	 * Screen position of the pointer at index. getX/getY are in the view's own moved, scaled and
	 * turned space, so the offset from pointer 0 is mapped back through the view's matrix and
	 * added to pointer 0's raw position, which stays in screen space on every Android version.
	 */
	private void screenPoint(View view, MotionEvent event, int index, float[] out) {
		out[0] = event.getX(index) - event.getX(0);
		out[1] = event.getY(index) - event.getY(0);
		view.getMatrix().mapVectors(out);
		out[0] += event.getRawX();
		out[1] += event.getRawY();
	}

	private float distance(float[] a, float[] b) {
		return (float) Math.hypot(b[0] - a[0], b[1] - a[1]);
	}

	/** Angle of the line from a to b, in degrees. */
	private float angle(float[] a, float[] b) {
		return (float) Math.toDegrees(Math.atan2(b[1] - a[1], b[0] - a[0]));
	}
}
