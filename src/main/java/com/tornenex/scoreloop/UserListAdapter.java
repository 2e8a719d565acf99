/*
 * Backs the player screen's buddy list. Each row reuses or inflates listRow, shows the user's
 * display name, and starts an ImageLoadTask that loads the user's image URL into the row's image
 * view.
 */
package com.tornenex.scoreloop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tornenex.drahtkern.LayoutResources;
import com.tornenex.drahtkern.ViewIds;
import com.scoreloop.client.android.core.model.User;

import java.util.List;

/**
 * User rows: name and image.
 */
class UserListAdapter extends ArrayAdapter
{
	UserListAdapter (final Context context, final List users)
	{
		// listRow is passed as the base resource, although getView inflates the rows itself.
		super (context, LayoutResources.listRow, users);
	}

	@Override
	public View getView (final int position, View view, final ViewGroup parent)
	{
		if (view == null)
			view = LayoutInflater.from (getContext ()).inflate (LayoutResources.listRow, parent, false);
		final User user = (User) getItem (position);
		((TextView) view.findViewById (ViewIds.rowText)).setText (user.getDisplayName ());
		// A new task starts on every getView call, so a recycled row starts another load.
		new ImageLoadTask (this, (ImageView) view.findViewById (ViewIds.rowImage)).execute (new String[] { user
				.getImageUrl () });
		return view;
	}
}
