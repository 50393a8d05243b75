/*
 * Stand-in for the outside BitmapFilter library, which no registry serves. It keeps only the call
 * the editor makes: changeStyle gives each style number a plain colour effect of its own.
 */
package cn.Ragnarok;

import android.graphics.Bitmap;
import android.graphics.Color;

public class BitmapFilter {

	/**
	 * Returns a new bitmap of the source's size, each pixel mixed by amount between the source and
	 * the style's effect. The source is left untouched.
	 */
	public static Bitmap changeStyle(Bitmap source, int style, double amount) {
		int width = source.getWidth();
		int height = source.getHeight();
		int[] pixels = new int[width * height];
		source.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < pixels.length; i++) {
			int c = pixels[i];
			int r = Color.red(c), g = Color.green(c), b = Color.blue(c);
			int gray = (r * 299 + g * 587 + b * 114) / 1000;
			int[] effect;
			switch (style) {
			case 1: // grayscale
				effect = new int[] { gray, gray, gray };
				break;
			case 5: // negative
				effect = new int[] { 255 - r, 255 - g, 255 - b };
				break;
			case 8: // sepia
				effect = new int[] { gray + 40, gray + 20, gray - 20 };
				break;
			case 10: // channels turned round
				effect = new int[] { g, b, r };
				break;
			case 11: // brighter
				effect = new int[] { r + 80, g + 80, b + 80 };
				break;
			case 12: // darker
				effect = new int[] { r * 2 / 5, g * 2 / 5, b * 2 / 5 };
				break;
			case 14: // warm
				effect = new int[] { r + 90, g + 30, b - 60 };
				break;
			case 16: // cool
				effect = new int[] { r - 60, g + 20, b + 90 };
				break;
			case 17: // posterized
				effect = new int[] { r / 128 * 255, g / 128 * 255, b / 128 * 255 };
				break;
			case 19: // red and blue swapped
				effect = new int[] { b, g, r };
				break;
			default:
				effect = new int[] { r, g, b };
			}
			pixels[i] = Color.argb(Color.alpha(c), mix(r, effect[0], amount),
					mix(g, effect[1], amount), mix(b, effect[2], amount));
		}
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		result.setPixels(pixels, 0, width, 0, 0, width, height);
		return result;
	}

	private static int mix(int from, int to, double amount) {
		int value = (int) Math.round(from + (to - from) * amount);
		return Math.max(0, Math.min(255, value));
	}
}
