/*
 * Loads one picture from a URL into an image view owned by a scores adapter. The loading icon is
 * set on the UI thread before the work starts, the download and decode run in the background, and
 * the bitmap or the missing-image icon is set afterwards. The untyped AsyncTask overrides only
 * cast their arguments and pass them to the typed helpers.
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
class ListImageLoadTask extends AsyncTask
{
	final ScoresAdapter owner;

	private final ImageView imageView;

	ListImageLoadTask (final ScoresAdapter owner, final ImageView imageView)
	{
		this.owner = owner;
		this.imageView = imageView;
	}

	/**
	 * Reads only the first parameter as the URL. Any exception is caught and leaves bm as null
	 * instead of failing the task.
	 */
	protected Bitmap fetchBitmap (String... params)
	{
		Bitmap bm = null;

		try
		{
			final URL aURL = new URL (params[0]);
			final URLConnection conn = aURL.openConnection ();
			// Allows a cached copy of the image to satisfy the request.
			conn.setUseCaches (true);
			final InputStream is = conn.getInputStream ();
			// Data that is not a decodable image gives null here as well.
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
		// The null check covers both a failed connection and undecodable data.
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
