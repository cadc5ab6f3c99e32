/*
 * Checks the splash timing: right after setup, Start has started nothing. After 1600 ms of real
 * time and an idle of the main looper, it has started MainActivity and is finishing.
 */
package com.ralvaza.IndovinaFilm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() throws Exception {
		AppTestSupport.freshDevice();
	}

	@Test
	public void splashOpensMainActivityAfterItsDelayAndFinishes() throws Exception {
		Start start = Robolectric.buildActivity(Start.class).setup().get();
		assertEquals(null, shadowOf(start).getNextStartedActivity());
		Thread.sleep(1600);
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(start).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(start.isFinishing());
	}
}
