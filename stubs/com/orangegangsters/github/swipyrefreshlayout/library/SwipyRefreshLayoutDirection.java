// Stands in for the SwipyRefreshLayout library's direction: which end of the list was pulled, or
// (BOTH) which ends may be.
package com.orangegangsters.github.swipyrefreshlayout.library;

public enum SwipyRefreshLayoutDirection {
	TOP, BOTTOM, BOTH
}
