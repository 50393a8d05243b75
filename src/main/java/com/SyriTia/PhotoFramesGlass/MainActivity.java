/*
 * Lets the user pick an image through a GET_CONTENT request, then decodes the returned content
 * stream into a bitmap and opens FrameEditor. The bitmap travels in the static image1 field rather
 * than in the intent, so it is assigned before the editor is started.
 */
package com.SyriTia.PhotoFramesGlass;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import java.io.IOException;
import java.io.InputStream;

/**
 * Start screen: asks for a photo and opens FrameEditor on it. The photo is handed over in image1.
 */
public class MainActivity extends Activity {
	static Bitmap image1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		findViewById(R.id.choose).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// onActivityResult does not check this request code 1, so any OK result that
				// carries a URI is treated as a picked image.
				startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick, or one without a URI, starts nothing and leaves image1 as it was.
		if (resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		try {
			InputStream in = getContentResolver().openInputStream(data.getData());
			Bitmap picked = BitmapFactory.decodeStream(in);
			in.close();
			// decodeStream gives null for bytes it cannot read, so an undecodable pick opens no
			// editor.
			if (picked != null) {
				image1 = picked;
				startActivity(new Intent(this, FrameEditor.class));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
