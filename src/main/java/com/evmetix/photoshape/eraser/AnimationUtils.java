package com.evmetix.photoshape.eraser;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

import java.util.ArrayList;

/**
 * The project's view animations (property animators).
 */
public class AnimationUtils {

	/**
	 * One alpha animator per view, each starting delay ms after the one before. The caller starts
	 * them, for example together in an AnimatorSet.
	 */
	public static ArrayList<Animator> sequenceAnimation(ArrayList<View> views, int duration,
			int delay, float fromAlpha, float toAlpha) {
		ArrayList<Animator> animators = new ArrayList<Animator>();
		for (int i = 0; i < views.size(); i++) {
			ObjectAnimator animator = ObjectAnimator.ofFloat(views.get(i), "alpha", fromAlpha,
					toAlpha);
			animator.setDuration(duration);
			animator.setStartDelay((long) delay * i);
			animators.add(animator);
		}
		return animators;
	}

	/**
	 * Slides the view down from one view height above into its place.
	 */
	public static void slideAnimationPositionToBottom(View view, int duration) {
		ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY",
				-view.getHeight(), 0f);
		animator.setDuration(duration);
		animator.start();
	}

	/**
	 * Slides the view up from one view height below into its place.
	 */
	public static void slideAnimationBottomToPosition(View view, int duration) {
		ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY",
				view.getHeight(), 0f);
		animator.setDuration(duration);
		animator.start();
	}

	/**
	 * Fades the view out, then sets it GONE. Alpha goes back to 1 so it shows again when made
	 * visible.
	 */
	public static void fadeOutAnimationHide(final View view, int duration) {
		ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", view.getAlpha(), 0f);
		animator.setDuration(duration);
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				view.setVisibility(View.GONE);
				view.setAlpha(1f);
			}
		});
		animator.start();
	}
}
