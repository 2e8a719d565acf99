/*
 * Fetches one bitmap from a URL for a user list adapter's image view. onPreExecute and
 * onPostExecute run on the UI thread and set the placeholder and the result, while doInBackground
 * downloads and decodes off that thread. The untyped AsyncTask methods cast and delegate to
 * fetchBitmap and showBitmap.
 */
package com.tornenex.scoreloop;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.tornenex.drahtkern.IconResources;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

// Downloads an image in the background and shows it in the given view,
// with a placeholder while loading and a fallback if loading fails
class ImageLoadTask extends AsyncTask
{
	final UserListAdapter owner;

	private final ImageView imageView;

	ImageLoadTask (final UserListAdapter owner, final ImageView imageView)
	{
		this.owner = owner;
		this.imageView = imageView;
	}

	/**
	 * Uses only params[0]. Any exception, including a malformed URL or a network error, is
	 * swallowed and yields null.
	 */
	protected Bitmap fetchBitmap (String... params)
	{
		Bitmap bm = null;

		try
		{
			final URL aURL = new URL (params[0]);
			final URLConnection conn = aURL.openConnection ();
			// Lets the connection reuse a cached response for the same URL.
			conn.setUseCaches (true);
			final InputStream is = conn.getInputStream ();
			// decodeStream returns null for data it cannot decode, and that null leads to the
			// missing-image icon.
			bm = BitmapFactory.decodeStream (is);
			is.close ();
		}
		catch (final Exception e)
		{
		}

		return bm;
	}

	protected void showBitmap (Bitmap result)
	{
		// A null result, from a failed fetch or decode, gets the missing-image icon.
		if (result != null)
			imageView.setImageBitmap (result);
		else
			imageView.setImageResource (IconResources.missingImage);
	}

	@Override
	protected Object doInBackground (Object... params)
	{
		return fetchBitmap ((String[]) params);
	}

	@Override
	protected void onPostExecute (Object result)
	{
		showBitmap ((Bitmap) result);
	}

	@Override
	protected void onPreExecute ()
	{
		imageView.setImageResource (IconResources.loadingImage);
	}
}
