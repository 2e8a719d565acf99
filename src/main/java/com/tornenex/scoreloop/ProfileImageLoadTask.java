/*
 * Fetches the user's profile picture for the profile screen's image view. The placeholder is set
 * first, the image is downloaded and decoded on a background thread, and the view is updated with
 * the result or a missing-image icon. The AsyncTask overrides are thin casts around fetchBitmap
 * and showBitmap.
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
class ProfileImageLoadTask extends AsyncTask
{
	final ProfileLoadObserver owner;

	private final ImageView imageView;

	ProfileImageLoadTask (final ProfileLoadObserver owner, final ImageView imageView)
	{
		this.owner = owner;
		this.imageView = imageView;
	}

	/**
	 * Takes the URL from params[0]. Every exception is swallowed, so the caller sees null on any
	 * failure.
	 */
	protected Bitmap fetchBitmap (String... params)
	{
		Bitmap bm = null;

		try
		{
			final URL aURL = new URL (params[0]);
			final URLConnection conn = aURL.openConnection ();
			// Allows a cached copy of the image to be used.
			conn.setUseCaches (true);
			final InputStream is = conn.getInputStream ();
			// A stream that cannot be decoded also produces null.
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
		// Either null case ends in the missing-image icon.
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
