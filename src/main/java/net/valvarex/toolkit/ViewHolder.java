/*
 * Caches a row's child views by id, so findViewById runs on convertView only until a non-null view
 * is stored. getView casts to the caller's type unchecked.
 */
package net.valvarex.toolkit;

import android.util.SparseArray;
import android.view.View;

public class ViewHolder {

	public final SparseArray<View> views;
	public final View convertView;


	public ViewHolder(View view) {
		views = new SparseArray<>();
		convertView = view;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int id) {
		View childView = views.get(id);
		if (childView == null) {
            childView = convertView.findViewById(id);
            views.put(id, childView);
		}
		return (T) childView;
	}
}
