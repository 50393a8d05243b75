/*
 * Drives FrameEditor under Robolectric with native graphics, so bitmaps hold real pixels that can
 * be compared. Each test starts from an editor opened the way a user opens it: a 40×30 picture is
 * picked on MainActivity through MainActivityTest.choose. The tests then press the editor's
 * buttons and check what follows. They look at popup pickers found as the application's latest
 * PopupWindow and at single pixels of drawables compared with decoded resources. They also check
 * files written under DCIM/PhotoMagic, the latest toast, the media-scanner paths and the started
 * share chooser.
 */
package com.SyriTia.PhotoFramesGlass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameEditorTest {
	FrameEditor editor;
	/**
	 * Folder the save and share buttons are expected to write into; tests read it back with
	 * listFiles.
	 */
	File photoMagic = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "PhotoMagic");

	/** Opens the editor the way a user does: a photo picked on MainActivity. */
	@Before
	public void openEditor() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// The intent MainActivity started is reused to build the editor, so it opens with the same
		// launch intent and with image1 already set.
		Intent started = MainActivityTest.choose(main, Activity.RESULT_OK, MainActivityTest.picture(40, 30));
		// visible() attaches the window so views get laid out; the save test depends on rel_image
		// having a real width and height.
		editor = Robolectric.buildActivity(FrameEditor.class, started).setup().visible().get();
		// Runs tasks already posted to the main thread before any test body starts.
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Clicks a button and returns the popup most recently shown by the application; callers assume
	 * the click opened one.
	 */
	PopupWindow press(int button) {
		editor.findViewById(button).performClick();
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	static int pixel(Drawable drawable, int x, int y) {
		return ((BitmapDrawable) drawable).getBitmap().getPixel(x, y);
	}

	int resourcePixel(int drawable, int x, int y) {
		return BitmapFactory.decodeResource(editor.getResources(), drawable).getPixel(x, y);
	}

	@Test
	public void backClosesTheEditor() {
		editor.findViewById(R.id.back).performClick();
		assertTrue(editor.isFinishing());
	}

	@Test
	public void framePickerSetsTheMatchingBigFrame() {
		PopupWindow picker = press(R.id.button2);
		assertTrue(picker.isShowing());
		ImageView thumbnail = picker.getContentView().findViewById(R.id.frame14);
		// The thumbnail shows the small drawable, and clicking it must set the matching big
		// drawable as frameTop's background; one pixel at (1, 1) stands for the whole image.
		assertEquals(resourcePixel(R.drawable.low14, 1, 1), pixel(thumbnail.getDrawable(), 1, 1));
		thumbnail.performClick();
		assertEquals(resourcePixel(R.drawable.big14, 1, 1), pixel(editor.frameTop.getBackground(), 1, 1));
		// Pressing the same button a second time is expected to dismiss the open picker.
		press(R.id.button2);
		assertFalse(picker.isShowing());
	}

	@Test
	public void overlayPickerSetsTheOverlay() {
		PopupWindow picker = press(R.id.button1);
		// The thumbnail with id frame3 is expected to set overlay5, so thumbnail ids and drawable
		// numbers do not match one to one.
		picker.getContentView().findViewById(R.id.frame3).performClick();
		assertEquals(resourcePixel(R.drawable.overlay5, 120, 120), pixel(editor.overlay.getDrawable(), 120, 120));
	}

	@Test
	public void filtersStartFromTheUnfilteredPhoto() {
		int original = pixel(editor.image.getDrawable(), 0, 0);
		PopupWindow picker = press(R.id.button5);
		ImageView first = picker.getContentView().findViewById(R.id.frame1);
		ImageView second = picker.getContentView().findViewById(R.id.frame0);
		// The two filters must differ at (0, 0), otherwise the check below could not tell one
		// filter from the other.
		assertNotEquals(pixel(first.getDrawable(), 0, 0), pixel(second.getDrawable(), 0, 0));
		first.performClick();
		int filtered = pixel(editor.image.getDrawable(), 0, 0);
		assertNotEquals(original, filtered);
		// Applying the second filter and then the first again must give the same pixel as the
		// first alone. This shows each filter works on the unfiltered photo and does not stack on
		// the previous result.
		second.performClick();
		first.performClick();
		assertEquals(filtered, pixel(editor.image.getDrawable(), 0, 0));
	}

	@Test
	public void saveWritesTheLayeredPicture() throws Exception {
		View layers = editor.findViewById(R.id.rel_image);
		editor.findViewById(R.id.button3).performClick();
		File[] saved = photoMagic.listFiles();
		// One press must write exactly one picture.
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().matches("Picture_\\d+\\.png"));
		byte[] bytes = Files.readAllBytes(saved[0].toPath());
		Bitmap picture = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		// The saved picture has the laid-out size of rel_image, the view that holds the stacked
		// layers.
		assertEquals(layers.getWidth(), picture.getWidth());
		assertEquals(layers.getHeight(), picture.getHeight());
		// The toast is the saved_successfully string followed directly by the file path.
		assertEquals(editor.getString(R.string.saved_successfully) + saved[0].getPath(), ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getPath()));
	}

	@Test
	public void saveWithoutItsFolderWritesNothing() throws Exception {
		// A broken link holds the folder's name, so it can be neither found nor made.
		Files.createSymbolicLink(photoMagic.toPath(), Paths.get("missing"));
		editor.findViewById(R.id.button3).performClick();
		// This message is a literal string, not a resource, and no path reaches the media scanner.
		assertEquals("Can't create directory to save image.", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());
	}

	@Test
	public void shareSendsTheWrittenPicture() {
		editor.findViewById(R.id.button4).performClick();
		File[] shared = photoMagic.listFiles();
		assertTrue(shared[0].getName().matches("Picture_\\d+\\.png"));
		// Share starts a chooser that wraps an ACTION_SEND carrying the file Uri of the picture
		// just written.
		Intent chooser = shadowOf(editor).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		assertEquals(Uri.fromFile(shared[0]), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void oneFingerDragsAndTwoFingersPinch() {
		View photo = editor.image;
		long now = SystemClock.uptimeMillis();
		// Dragging from (10, 10) to (40, 30) moves the view by 30 in x and 20 in y.
		photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 40, 30, 0));
		assertEquals(30, photo.getTranslationX(), 0.01);
		assertEquals(20, photo.getTranslationY(), 0.01);
		// The pointer index 1 is packed into the action; the fingers start 20 apart, and spreading
		// them to 60 scales the view from 1 to 60 / 20 = 3.
		photo.dispatchTouchEvent(twoFingers(now, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 20));
		photo.dispatchTouchEvent(twoFingers(now, MotionEvent.ACTION_MOVE, 60));
		assertEquals(3, photo.getScaleX(), 0.01);
		assertEquals(3, photo.getScaleY(), 0.01);
	}

	/** Fingers at (40, 30) and (40 + spread, 30). */
	static MotionEvent twoFingers(long time, int action, float spread) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
		for (int i = 0; i < 2; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = 40 + i * spread;
			coords[i].y = 30;
		}
		// Two pointers with ids 0 and 1; the trailing arguments set no meta or button state, a
		// precision of 1, and zero device, edge flags, source and flags.
		return MotionEvent.obtain(time, time, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}
}
