/*
 * Callback for taps in the thumbnail strips that UtilUIEffectMenu builds, receiving the tapped
 * item's index.
 */
package com.evmetix.photoshape.eraser;

public interface SetEffectsListener {
	public void onStickerSelect(int index);

	public void onEffectSelect(int index);
}
