package com.evmetix.photoshape.eraser;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Test
	public void homeScreenOpensWithItsButtons() {
		StartActivity a = Robolectric.buildActivity(StartActivity.class).create().get();
		int[] ids = { R.id.btnStart, R.id.btnRateUs, R.id.btnfolder };
		for (int id : ids) {
			View b = a.findViewById(id);
			assertEquals(View.VISIBLE, b.getVisibility());
			assertNotNull("bounces in", b.getAnimation());
		}
		assertNotNull(a.findViewById(R.id.banner_ad));
		assertEquals(View.GONE, a.findViewById(R.id.home_topapp_layout).getVisibility());
	}
}
