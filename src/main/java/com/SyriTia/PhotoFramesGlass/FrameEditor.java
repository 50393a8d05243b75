/*
 * Lets the user decorate the picture handed over in MainActivity.image1 with a frame, a colour
 * filter and an overlay, then save or share the composed result as a PNG. onCreate wires five
 * buttons to three popup pickers and two export methods. Each picker opens and closes on its own
 * int flag, and each of its entries changes one view: frames set frameTop's background, filters
 * put a filtered version of originalBitmap into image, and overlays set overlay's picture.
 * saveImage and shareImage both render rel_image's drawing cache into DCIM/PhotoMagic. Saving then
 * scans the file and opens it in a viewer, while sharing hands it to a send chooser.
 */
package com.SyriTia.PhotoFramesGlass;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.Ragnarok.BitmapFilter;

import com.thuytrinh.android.collageviews.MultiTouchListener;

import java.io.File;
import java.io.FileOutputStream;

public class FrameEditor extends Activity {
	LinearLayout overlayButton, frameButton, saveButton, shareButton, filterButton;
	PopupWindow popupWindow, overlayPopup, framePopup, filterPopup;
	/**
	 * image shows the picture and receives every filter result. overlay shows the chosen overlay
	 * drawable and is also the anchor the overlay picker drops down from.
	 */
	ImageView image, overlay;
	/**
	 * frameTop carries the chosen frame as its background, so choosing a frame never touches the
	 * picture in image.
	 */
	ImageView frameTop;
	/**
	 * rel_image is the view whose rendering becomes the saved or shared file.
	 */
	RelativeLayout rel_image;
	static Bitmap bmp;
	/**
	 * Each of these three flags is 0 while its picker is closed and 1 while it is open. They are
	 * independent of one another, so more than one picker can be open at the same time.
	 */
	int overlayOpen = 0;
	int frameOpen = 0;
	int filterOpen = 0;
	int setting_popup = 0;
	Bitmap mBitmap;
	/**
	 * Holds the latest filter result and is replaced on each filter pick.
	 */
	Bitmap changeBitmap;
	static Bitmap originalBitmap;
	TextView back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_editor);

		back = (TextView) findViewById(R.id.back);
		// Finishing removes this activity, which returns the user to the screen beneath it.
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				FrameEditor.this.finish();
			}
		});
		// originalBitmap keeps the unfiltered picture that every filter is applied to. image1 is read
		// again below into mBitmap, which is what gets displayed first.
		originalBitmap = MainActivity.image1;
		rel_image = (RelativeLayout) findViewById(R.id.rel_image);
		// The layout ids button1 to button5 map in order to overlay, frame, save, share and
		// filter.
		overlayButton = (LinearLayout) findViewById(R.id.button1);
		
		frameButton = (LinearLayout) findViewById(R.id.button2);
		
		saveButton = (LinearLayout) findViewById(R.id.button3);

		shareButton = (LinearLayout) findViewById(R.id.button4);

		filterButton = (LinearLayout) findViewById(R.id.button5);


		// Each press toggles its picker, so a second press on the same button closes the picker it
		// opened.
		overlayButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				overlayEffect();

			}
		});

		filterButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				filterEffect();

			}
		});
		frameButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				frameEffect();

			}
		});

		// Save and share each capture rel_image anew, so each writes its own file even when
		// nothing has changed between presses.
		saveButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				saveImage();

			}
		});

		shareButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				shareImage();

			}
		});
		// MainActivity.image1 must already hold the picture before this activity starts, because
		// the view, the filters and originalBitmap all read it and nothing here loads it.
		mBitmap = MainActivity.image1;
		image = (ImageView) findViewById(R.id.image);
		overlay = (ImageView) findViewById(R.id.overlay);
		// The library listener handles the picture's touch gestures, so where the user places the
		// picture is what the later capture of rel_image records.
		image.setOnTouchListener(new MultiTouchListener());
			image.setImageBitmap(mBitmap);
			
		

		// frameTop stays without a background until a frame is picked.
		frameTop = (ImageView) findViewById(R.id.frametop);

		
		
	}

	/**
	 * Toggles the frame picker. frameOpen is 0 while the picker is closed: the first call builds
	 * and shows it and sets the flag to 1, and the next call dismisses it and resets the flag to
	 * 0. An outside-touch dismissal does not reset the flag, so the button's next press only
	 * closes the picker that is already gone.
	 */
	void frameEffect() {
		if (frameOpen == 0) {

			frameOpen++;
			LayoutInflater layoutInflater = (LayoutInflater) getBaseContext()
					.getSystemService(LAYOUT_INFLATER_SERVICE);
			// Inflate the view from a predefined XML layout
			View popupView = layoutInflater.inflate(R.layout.actual_frame, null);
			// create the popup window

			framePopup = new PopupWindow(popupView,
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			// An empty BitmapDrawable background, together with setOutsideTouchable, lets a touch
			// outside the popup dismiss it.
			framePopup.setBackgroundDrawable(new BitmapDrawable());
			framePopup.setOutsideTouchable(true);

			
			// The popup appears below frameButton, moved 5 px right and 20 px down.
			framePopup.showAsDropDown(frameButton, 5, 20);

			// The actual_frame layout provides twenty-four thumbnail slots, frame1 to frame24.
			ImageView fr1 = (ImageView) popupView.findViewById(R.id.frame1);
			ImageView fr2 = (ImageView) popupView.findViewById(R.id.frame2);
			ImageView fr3 = (ImageView) popupView.findViewById(R.id.frame3);
			ImageView fr4 = (ImageView) popupView.findViewById(R.id.frame4);
			ImageView fr5 = (ImageView) popupView.findViewById(R.id.frame5);
			ImageView fr6 = (ImageView) popupView.findViewById(R.id.frame6);
			ImageView fr7 = (ImageView) popupView.findViewById(R.id.frame7);
			ImageView fr8 = (ImageView) popupView.findViewById(R.id.frame8);
			ImageView fr9 = (ImageView) popupView.findViewById(R.id.frame9);
			ImageView fr10 = (ImageView) popupView.findViewById(R.id.frame10);
			ImageView fr11 = (ImageView) popupView.findViewById(R.id.frame11);
			ImageView fr12 = (ImageView) popupView.findViewById(R.id.frame12);
			ImageView fr13 = (ImageView) popupView.findViewById(R.id.frame13);
			ImageView fr14 = (ImageView) popupView.findViewById(R.id.frame14);
			ImageView fr15 = (ImageView) popupView.findViewById(R.id.frame15);
			ImageView fr16 = (ImageView) popupView.findViewById(R.id.frame16);
			ImageView fr17 = (ImageView) popupView.findViewById(R.id.frame17);
			ImageView fr18 = (ImageView) popupView.findViewById(R.id.frame18);
			ImageView fr19 = (ImageView) popupView.findViewById(R.id.frame19);
			ImageView fr20 = (ImageView) popupView.findViewById(R.id.frame20);
			ImageView fr21 = (ImageView) popupView.findViewById(R.id.frame21);
			ImageView fr22 = (ImageView) popupView.findViewById(R.id.frame22);
			ImageView fr23 = (ImageView) popupView.findViewById(R.id.frame23);
			ImageView fr24 = (ImageView) popupView.findViewById(R.id.frame24);

			// Thumbnails use the frameN or lowN drawables, while a click applies the matching bigN
			// drawable. For example, fr14 shows low14 and applies big14.
			fr1.setImageResource(R.drawable.frame1);
			fr2.setImageResource(R.drawable.frame2);
			fr3.setImageResource(R.drawable.frame3);
			fr4.setImageResource(R.drawable.frame4);
			fr5.setImageResource(R.drawable.frame5);
			fr6.setImageResource(R.drawable.frame6);
			fr7.setImageResource(R.drawable.frame7);
			fr8.setImageResource(R.drawable.frame8);
			fr9.setImageResource(R.drawable.frame9);
			fr10.setImageResource(R.drawable.frame10);
			fr11.setImageResource(R.drawable.frame11);
			fr12.setImageResource(R.drawable.frame12);
			fr13.setImageResource(R.drawable.frame13);
			fr14.setImageResource(R.drawable.low14);
			fr15.setImageResource(R.drawable.frame15);
			fr16.setImageResource(R.drawable.frame16);
			fr17.setImageResource(R.drawable.frame17);
			fr18.setImageResource(R.drawable.frame18);
			fr19.setImageResource(R.drawable.low19);
			fr20.setImageResource(R.drawable.low20);
			fr21.setImageResource(R.drawable.frame21);
			fr22.setImageResource(R.drawable.low22);
			fr23.setImageResource(R.drawable.low23);
			fr24.setImageResource(R.drawable.low24);

			// Clicks set frameTop's background rather than its image, and they leave the popup
			// open. The user can therefore try several frames in turn, and each pick replaces the
			// one before it.
			fr1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					frameTop.setBackgroundResource(R.drawable.big1);

				}
			});
			fr2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					frameTop.setBackgroundResource(R.drawable.big2);

				}
			});
			fr3.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					frameTop.setBackgroundResource(R.drawable.big3);

				}
			});
			fr4.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					frameTop.setBackgroundResource(R.drawable.big4);

				}
			});
			fr5.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					frameTop.setBackgroundResource(R.drawable.big5);

				}
			});
			fr6.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					frameTop.setBackgroundResource(R.drawable.big6);

				}
			});
			fr7.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					frameTop.setBackgroundResource(R.drawable.big7);

				}
			});
			fr8.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					frameTop.setBackgroundResource(R.drawable.big8);

				}
			});
			fr9.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					frameTop.setBackgroundResource(R.drawable.big9);

				}
			});
			fr10.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					frameTop.setBackgroundResource(R.drawable.big10);

				}
			});
			fr11.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					frameTop.setBackgroundResource(R.drawable.big11);

				}
			});
			fr12.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					frameTop.setBackgroundResource(R.drawable.big12);

				}
			});
			fr13.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					frameTop.setBackgroundResource(R.drawable.big13);

				}
			});
			fr14.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					frameTop.setBackgroundResource(R.drawable.big14);

				}
			});
			fr15.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					frameTop.setBackgroundResource(R.drawable.big15);

				}
			});
			fr16.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					frameTop.setBackgroundResource(R.drawable.big16);

				}
			});
			fr17.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					frameTop.setBackgroundResource(R.drawable.big17);

				}
			});
			fr18.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					frameTop.setBackgroundResource(R.drawable.big18);

				}
			});
			fr19.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					frameTop.setBackgroundResource(R.drawable.big19);

				}
			});
			fr20.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					frameTop.setBackgroundResource(R.drawable.big20);

				}
			});
			fr21.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					frameTop.setBackgroundResource(R.drawable.big21);

				}
			});
			fr22.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					frameTop.setBackgroundResource(R.drawable.big22);

				}
			});
			fr23.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					frameTop.setBackgroundResource(R.drawable.big23);

				}
			});
			fr24.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					frameTop.setBackgroundResource(R.drawable.big24);

				}
			});
		}

		else {
			// The dismissed popup and its views are not reused. The next opening inflates and
			// wires a fresh picker.
			frameOpen = 0;
			framePopup.dismiss();
		}
	}

	/**
	 * Renders rel_image to a PNG under DCIM/PhotoMagic and offers that file through a send
	 * chooser. Nothing is shared if the folder cannot be made or if writing throws.
	 */
	void shareImage() {
		// With the cache enabled, getDrawingCache returns a bitmap of rel_image as it is currently
		// drawn, including whatever its child views show.
		rel_image.setDrawingCacheEnabled(true);

		// The snapshot is taken before the finally block below turns the cache off again.
		Bitmap bitmap = Bitmap.createBitmap(rel_image.getDrawingCache());

		File sdDir = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

		// Even with its leading slash, the child name resolves inside DCIM, which gives
		// DCIM/PhotoMagic.
		File pictureFileDir = new File(sdDir, "/PhotoMagic");

		// The method stops here only if the folder is missing and mkdirs cannot create it. mkdirs
		// also creates DCIM itself if that is absent.
		if (!pictureFileDir.exists() && !pictureFileDir.mkdirs()) {
			Log.d("",
					"Can't create directory to save image.");
			Toast.makeText(getApplicationContext(),
					"Can't create directory to save image.",
					Toast.LENGTH_LONG).show();
			return;
		}
		// The name uses the current time in milliseconds, as in saveImage.
		String photoFile = "Picture_" + System.currentTimeMillis() + ".png";

		// For example, a clock reading of 123456789 ms gives
		// DCIM/PhotoMagic/Picture_123456789.png.
		String filename = pictureFileDir.getPath() + File.separator + photoFile;

		File pictureFile = new File(filename);

		try {
			// FileOutputStream replaces any existing file of the same name, so two captures in the
			// same millisecond leave only the later one.
			FileOutputStream ostream = new FileOutputStream(pictureFile);
			// PNG is lossless, so the quality argument of 10 does not lower the quality of the
			// written image.
			bitmap.compress(Bitmap.CompressFormat.PNG, 10, ostream);
			ostream.flush();
			ostream.close();
			rel_image.invalidate();
		}

		catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "Can't save image.",
					Toast.LENGTH_LONG).show();
			return;

		} finally {

			// Runs whether or not the write failed, so the drawing cache is always turned off
			// again. A failed write returns after this, before the chooser is opened.
			rel_image.setDrawingCacheEnabled(false);

		}

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		// The stream names the file just written, wherever the DCIM folder lies.
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(pictureFile));
		// The chooser takes its title from R.string.share, and the user picks the receiving app.
		startActivity(Intent.createChooser(intent, getString(R.string.share)));

	}

	/**
	 * Renders rel_image to a PNG under DCIM/PhotoMagic in the same way as shareImage, reports the
	 * path, then has the media scanner index the file and opens it in a viewer.
	 */
	void saveImage() {
		rel_image.setDrawingCacheEnabled(true);

		Bitmap bitmap = Bitmap.createBitmap(rel_image.getDrawingCache());

		File sdDir = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

		File pictureFileDir = new File(sdDir, "/PhotoMagic");

		// Same folder check as in shareImage: on failure, nothing is written and no scan is started.
		if (!pictureFileDir.exists() && !pictureFileDir.mkdirs()) {
			Log.d("",
					"Can't create directory to save image.");
			Toast.makeText(getApplicationContext(),
					"Can't create directory to save image.",
					Toast.LENGTH_LONG).show();
			return;
		}

		// Names follow the same millisecond rule as in shareImage, so two saves within the same
		// millisecond write to one file.
		String photoFile = "Picture_" + System.currentTimeMillis() + ".png";

		String filename = pictureFileDir.getPath() + File.separator + photoFile;

		File pictureFile = new File(filename);

		try {
			FileOutputStream ostream = new FileOutputStream(pictureFile);
			bitmap.compress(Bitmap.CompressFormat.PNG, 10, ostream);
			ostream.flush();
			ostream.close();
			rel_image.invalidate();
			// The toast appends the full path directly to the saved_successfully string, for
			// example that text followed by .../DCIM/PhotoMagic/Picture_123456789.png.
			Toast.makeText(getApplicationContext(),
					getString(R.string.saved_successfully) + filename,
					Toast.LENGTH_SHORT).show();

		}

		catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "Can't save image.",
					Toast.LENGTH_LONG).show();
			// Returning from the catch means a failed write never starts a media scan or opens a
			// viewer.
			return;

		} finally {

			rel_image.setDrawingCacheEnabled(false);

		}

		// The scan adds the new file to the device's media library, and the listener is called
		// with the scanned path and the URI the scanner assigned to it.
		MediaScannerConnection.scanFile(this, new String[] { pictureFile.getAbsolutePath() },
				new String[] { "image/*" },
				new MediaScannerConnection.OnScanCompletedListener() {

					@Override
					public void onScanCompleted(String path, Uri uri) {

						// The viewer receives the URI produced by the scan rather than the file
						// path, with the type narrowed to image/png to match what was written.
						startActivity(new Intent(Intent.ACTION_VIEW)
								.setDataAndType(uri, "image/png"));

					}
				});

	}

	/**
	 * Toggles the filter picker, using filterOpen in the same 0/1 way as frameOpen in frameEffect.
	 */
	void filterEffect() {
		if (filterOpen == 0) {

			filterOpen++;
			LayoutInflater layoutInflater = (LayoutInflater) getBaseContext()
					.getSystemService(LAYOUT_INFLATER_SERVICE);
			// Inflate the view from a predefined XML layout
			View popupView = layoutInflater.inflate(R.layout.filter_effect,
					null);
			// create the popup window

			filterPopup = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);

			// Set for the same outside-touch dismissal as in frameEffect.
			filterPopup.setBackgroundDrawable(new BitmapDrawable());
			filterPopup.setOutsideTouchable(true);
			// Displaying the popup at the specified location, + offsets.
			filterPopup.showAsDropDown(filterButton, 5, 20);

			// The icon is decoded on each opening and serves as the sample picture for all ten
			// thumbnails.
			Bitmap draw = BitmapFactory.decodeResource(getResources(),
					R.drawable.icon_beauty);

			// The filter_effect layout provides ten slots, frame0 to frame9.
			ImageView fr0 = (ImageView) popupView.findViewById(R.id.frame0);

			ImageView fr1 = (ImageView) popupView.findViewById(R.id.frame1);
			ImageView fr2 = (ImageView) popupView.findViewById(R.id.frame2);
			ImageView fr3 = (ImageView) popupView.findViewById(R.id.frame3);
			ImageView fr4 = (ImageView) popupView.findViewById(R.id.frame4);
			ImageView fr5 = (ImageView) popupView.findViewById(R.id.frame5);
			ImageView fr6 = (ImageView) popupView.findViewById(R.id.frame6);
			ImageView fr7 = (ImageView) popupView.findViewById(R.id.frame7);
			ImageView fr8 = (ImageView) popupView.findViewById(R.id.frame8);
			ImageView fr9 = (ImageView) popupView.findViewById(R.id.frame9);

			// Each thumbnail uses the same style number as its click handler, so the preview
			// matches the result. For example, fr3 shows style 17 on the icon and applies style 17
			// to originalBitmap. Every call here passes 0.6.
			fr0.setImageBitmap(BitmapFilter.changeStyle(draw, 8, 0.6));
			fr1.setImageBitmap(BitmapFilter.changeStyle(draw, 14, 0.6));
			fr2.setImageBitmap(BitmapFilter.changeStyle(draw, 11, 0.6));
			fr3.setImageBitmap(BitmapFilter.changeStyle(draw, 17, 0.6));
			fr4.setImageBitmap(BitmapFilter.changeStyle(draw, 5, 0.6));
			fr5.setImageBitmap(BitmapFilter.changeStyle(draw, 12, 0.6));
			fr6.setImageBitmap(BitmapFilter.changeStyle(draw, 1, 0.6));
			fr7.setImageBitmap(BitmapFilter.changeStyle(draw, 10, 0.6));
			fr8.setImageBitmap(BitmapFilter.changeStyle(draw, 16, 0.6));
			fr9.setImageBitmap(BitmapFilter.changeStyle(draw, 19, 0.6));

			fr0.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Each filter starts from originalBitmap, the unfiltered picture, so filters never
					// stack. Picking a second filter replaces the first instead of combining with
					// it.
					changeBitmap = BitmapFilter.changeStyle(originalBitmap, 8, 0.6);
					// Only image's bitmap changes. The frame on frameTop and the overlay are
					// separate views and stay in place.
					image.setImageBitmap(changeBitmap);
				}
			});

			fr1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					changeBitmap = BitmapFilter.changeStyle(originalBitmap, 14, 0.6);
					image.setImageBitmap(changeBitmap);
				}
			});

			fr2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					changeBitmap = BitmapFilter.changeStyle(originalBitmap, 11, 0.6);
					image.setImageBitmap(changeBitmap);
				}
			});

			fr3.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					changeBitmap = BitmapFilter.changeStyle(originalBitmap, 17, 0.6);
					image.setImageBitmap(changeBitmap);
				}
			});

			fr4.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					changeBitmap = BitmapFilter.changeStyle(originalBitmap, 5, 0.6);
					image.setImageBitmap(changeBitmap);
				}
			});

			fr5.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					changeBitmap = BitmapFilter.changeStyle(originalBitmap, 12, 0.6);
					image.setImageBitmap(changeBitmap);
				}
			});

			fr6.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					changeBitmap = BitmapFilter.changeStyle(originalBitmap, 1, 0.6);
					image.setImageBitmap(changeBitmap);
				}
			});

			fr7.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					changeBitmap = BitmapFilter.changeStyle(originalBitmap, 10, 0.6);
					image.setImageBitmap(changeBitmap);
				}
			});

			fr8.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					changeBitmap = BitmapFilter.changeStyle(originalBitmap, 16, 0.6);
					image.setImageBitmap(changeBitmap);
				}
			});

			fr9.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					changeBitmap = BitmapFilter.changeStyle(originalBitmap, 19, 0.6);
					image.setImageBitmap(changeBitmap);
				}
			});
		}

		else {
			// A closed filter picker is rebuilt and its thumbnails filtered again on the next
			// opening.
			filterOpen = 0;
			filterPopup.dismiss();
		}
	}

	/**
	 * Toggles the overlay picker, using overlayOpen in the same 0/1 way. The popup drops down from
	 * the overlay view rather than from the button that opens it.
	 */
	@SuppressLint("NewApi")
	void overlayEffect() {
		if (overlayOpen == 0) {

			overlayOpen++;
			LayoutInflater layoutInflater = (LayoutInflater) getBaseContext()
					.getSystemService(LAYOUT_INFLATER_SERVICE);
			// Inflate the view from a predefined XML layout
			View popupView = layoutInflater.inflate(R.layout.poppup_effect,
					null);
			// create the popup window

			overlayPopup = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);

			// Set for the same outside-touch dismissal as in frameEffect.
			overlayPopup.setBackgroundDrawable(new BitmapDrawable());
			overlayPopup.setOutsideTouchable(true);

			// Displaying the popup at the specified location, + offsets.
			overlayPopup.showAsDropDown(overlay, 5, 20);

			// Decoded here only as a placeholder picture for the overlay thumbnails.
			Bitmap draw = BitmapFactory.decodeResource(getResources(),
					R.drawable.icon_beauty);

			ImageView fr0 = (ImageView) popupView.findViewById(R.id.frame0);

			ImageView fr1 = (ImageView) popupView.findViewById(R.id.frame1);
			ImageView fr2 = (ImageView) popupView.findViewById(R.id.frame2);
			ImageView fr3 = (ImageView) popupView.findViewById(R.id.frame3);
			ImageView fr4 = (ImageView) popupView.findViewById(R.id.frame4);
			ImageView fr5 = (ImageView) popupView.findViewById(R.id.frame5);
			ImageView fr6 = (ImageView) popupView.findViewById(R.id.frame6);
			ImageView fr7 = (ImageView) popupView.findViewById(R.id.frame7);
			ImageView fr8 = (ImageView) popupView.findViewById(R.id.frame8);
			ImageView fr9 = (ImageView) popupView.findViewById(R.id.frame9);

			// All ten entries show the same icon, so the user can tell them apart only by their
			// position.
			fr0.setImageBitmap(draw);
			fr1.setImageBitmap(draw);
			fr2.setImageBitmap(draw);
			fr3.setImageBitmap(draw);
			fr4.setImageBitmap(draw);
			fr5.setImageBitmap(draw);
			fr6.setImageBitmap(draw);
			fr7.setImageBitmap(draw);
			fr8.setImageBitmap(draw);
			fr9.setImageBitmap(draw);

			// The overlay drawables are not numbered in step with the slots: fr3 applies overlay5
			// and fr9 applies overlay21. Any change should therefore follow the pairs listed
			// below, slot by slot.
			fr0.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// setImageResource replaces whatever overlay was shown before. Every entry
					// sets a drawable, so no entry here clears the overlay.
					overlay.setImageResource(R.drawable.overlay1);

				}
			});

			fr1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					overlay.setImageResource(R.drawable.overlay2);

				}
			});

			fr2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					overlay.setImageResource(R.drawable.overlay3);

				}
			});

			fr3.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					overlay.setImageResource(R.drawable.overlay5);

				}
			});

			fr4.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					overlay.setImageResource(R.drawable.overlay6);

				}
			});

			fr5.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					overlay.setImageResource(R.drawable.overlay10);

				}
			});

			fr6.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					overlay.setImageResource(R.drawable.overlay13);

				}
			});

			fr7.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					overlay.setImageResource(R.drawable.overlay18);

				}
			});

			fr8.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					overlay.setImageResource(R.drawable.overlay20);

				}
			});

			fr9.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					overlay.setImageResource(R.drawable.overlay21);

				}
			});

		}

		else {
			// As with the other pickers, closing drops this popup, and the next press builds a new
			// one.
			overlayOpen = 0;
			overlayPopup.dismiss();
		}
	}

}
