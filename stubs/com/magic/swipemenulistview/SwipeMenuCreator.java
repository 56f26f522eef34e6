// Stands in for SwipeMenuListView's SwipeMenuCreator: fills the menu a row shows when swiped left.
package com.magic.swipemenulistview;

public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
