package com.symerex.client.image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.symerex.client.image.ImageWorker;
import com.symerex.client.sys.cache.FileCache;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/*
 * The app's image loader: fetches an image address in the background and keeps the image in the
 * file cache, so a later load of the same address is read from the file.
 */
public final class ImageLoader extends ImageWorker {
	private static ImageLoader instance;

	private ImageLoader(Context context) {
		super(context);
		setCache(new FileCache(context));
	}

	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null)
			instance = new ImageLoader(context.getApplicationContext());
		return instance;
	}

	public final void load(String url, View view) {
		loadInto(url, view);
	}

	/* Loads an address whose <width> and <height> tokens stand for the given size. */
	public final void load(String url, ImageView view, int width, int height) {
		if (url != null)
			loadInto(url.replace("<width>", String.valueOf(width)).replace(
					"<height>", String.valueOf(height)), view);
	}

	@Override
	protected final Bitmap decodeCachedBitmap(Object path) {
		return BitmapFactory.decodeFile((String) path);
	}

	@Override
	protected final Bitmap fetchBitmap(Object url) {
		try {
			InputStream in = new URL((String) url).openStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}
}
