// Stand-in for the Hover floating-menu library (io.mattcarroll.hover, not served by the registry):
// the members the pop bubble code calls. 
package io.mattcarroll.hover;

public enum HoverViewStateType {
	CLOSED, HIDDEN, COLLAPSED, PREVIEWED, EXPANDED
}
