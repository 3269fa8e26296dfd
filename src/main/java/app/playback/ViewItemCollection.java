/*
 * Keeps an ordered list of view items and builds, on each request, a fresh list of their views in
 * the same order.
 */
package app.playback;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import views.ViewContainer;
import views.ViewItem;

public final class ViewItemCollection implements ViewContainer
{
	public List<ViewItem> items;

	public ViewItemCollection()
	{
		items = new ArrayList<ViewItem>();
	}

	@Override
	public List<ViewItem> getItems()
	{
		// Returns the live list rather than a copy, so edits by callers change what collectViews
		// gathers later.
		return items;
	}

	@Override
	public List<View> collectViews()
	{
		List<View> views = new ArrayList<>();
		for (ViewItem i : items)
		{
			views.add(i.getView());
		}
		return views;
	}
}
