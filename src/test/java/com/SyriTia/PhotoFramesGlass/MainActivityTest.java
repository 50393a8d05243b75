/*
 * Checks MainActivity's pick flow under Robolectric and supplies the helpers FrameEditorTest uses
 * to open the editor the same way. choose clicks the choose button and checks the outgoing
 * request. It then serves the given bytes under a content URI through the shadow content resolver,
 * delivers the result and returns whatever activity was started next. picture makes the bytes of a
 * real decodable image, so the size that comes back can be checked.
 */
package com.SyriTia.PhotoFramesGlass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

	/** A PNG of the given size in one colour, as a gallery would serve it. */
	static byte[] picture(int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// One colour everywhere makes every pixel equal, so tests may sample any point of the
		// unfiltered photo.
		bitmap.eraseColor(Color.rgb(200, 120, 60));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, and the quality value has no effect on it.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/** Taps the button, answers its image/* request with these bytes and returns what started next. */
	static Intent choose(MainActivity main, int resultCode, byte[] bytes) {
		main.findViewById(R.id.choose).performClick();
		ShadowActivity shadow = shadowOf(main);
		Intent request = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
		assertEquals("image/*", request.getType());
		// The URI only has to match the stream registered for it on the next line.
		Uri uri = Uri.parse("content://gallery/photo");
		shadowOf(main.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(bytes));
		shadow.receiveResult(request, resultCode, new Intent().setData(uri));
		// Returns null when the result started no activity.
		return shadow.getNextStartedActivity();
	}

	@Test
	public void pickedPhotoOpensTheEditor() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		Intent started = choose(main, Activity.RESULT_OK, picture(40, 30));
		assertEquals(FrameEditor.class.getName(), started.getComponent().getClassName());
		// image1 holds the decoded picture at its full 40 by 30 size.
		assertEquals(40, MainActivity.image1.getWidth());
		assertEquals(30, MainActivity.image1.getHeight());
	}

	@Test
	public void cancelledOrUndecodablePickStartsNothing() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// A cancelled result returns early, and undecodable bytes decode to null; in both cases
		// nothing is started.
		assertNull(choose(main, Activity.RESULT_CANCELED, picture(40, 30)));
		assertNull(choose(main, Activity.RESULT_OK, "not a picture".getBytes()));
	}
}
