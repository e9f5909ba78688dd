/*
 * Fetches and decodes an image on the calling thread. Each result is kept in Preloader.icons by
 * url, so later calls skip the request.
 */
package app.media.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lzy.okgo.request.GetRequest;

import app.AppUtil;
import app.data.Preloader;

import java.io.IOException;

public class ImageDecoder {
	/** the image at url, loaded once and then kept by Preloader; null when it can't be had */
	public static Bitmap loadBitmap(String url) {
		Bitmap bitmap = Preloader.icons.get(url);
		if (bitmap == null) {
			try {
				byte[] data = new GetRequest(url).execute();
				// A decode failure stores null, which looks uncached, so the next call fetches the
				// image again.
				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				Preloader.icons.put(url, bitmap);
			} catch (IOException e) {
				AppUtil.log(e.toString());
			}
		}
		return bitmap;
	}
}
