// Stand-in for the Hover floating-menu library (io.mattcarroll.hover, not served by the registry):
// the members the pop bubble code calls. It keeps the menu, the state and its listeners; the
// state changes on the calls (collapse, preview, close, hide) and an idle timer fades the collapsed icon.

package io.mattcarroll.hover;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.widget.FrameLayout;

import io.mattcarroll.hover.window.WindowViewController;

import java.util.ArrayList;
import java.util.List;

public class HoverView extends FrameLayout {
	public static final long INFINITE_IDLE = -1L;

	public interface HoverViewIdleAction {
		void changeState(View iconView);

		void restoreState(View iconView);
	}

	public interface OnStateChangeListener {
		void onClosed();

		void onHidden();

		void onCollapsed();

		void onPreviewed();

		void onExpanded();
	}

	public abstract static class DefaultOnStateChangeListener implements OnStateChangeListener {
		@Override
		public void onClosed() {
		}

		@Override
		public void onHidden() {
		}

		@Override
		public void onCollapsed() {
		}

		@Override
		public void onPreviewed() {
		}

		@Override
		public void onExpanded() {
		}
	}

	public static class HoverViewState {
		private final HoverViewStateType stateType;

		HoverViewState(HoverViewStateType stateType) {
			this.stateType = stateType;
		}

		public HoverViewStateType getStateType() {
			return stateType;
		}
	}

	private final WindowViewController windowViewController;
	private final SideDock.SidePosition sidePosition;
	private final List<OnStateChangeListener> listeners = new ArrayList<>();
	private HoverViewState state = new HoverViewState(HoverViewStateType.CLOSED);
	private HoverMenu menu;
	private HoverViewIdleAction idleAction;
	private long idleTimeInMillis = INFINITE_IDLE;
	private OnExitListener onExitListener;
	private Point positionToHide;
	private boolean inWindow;
	private final Runnable idleRunnable = () -> {
		if (idleAction != null && state.getStateType() == HoverViewStateType.COLLAPSED) {
			idleAction.changeState(getTabView());
		}
	};

	private HoverView(Context context, WindowViewController windowViewController, SideDock.SidePosition sidePosition) {
		super(context);
		this.windowViewController = windowViewController;
		this.sidePosition = sidePosition;
	}

	public static HoverView createForWindow(Context context, WindowViewController windowViewController, SideDock.SidePosition sidePosition) {
		return new HoverView(context, windowViewController, sidePosition);
	}

	public static HoverView createForView(Context context) {
		return new HoverView(context, null, new SideDock.SidePosition(SideDock.SidePosition.RIGHT, 0.5f));
	}

	public HoverViewState getState() {
		return state;
	}

	public HoverMenu getMenu() {
		return menu;
	}

	public void setMenu(HoverMenu menu) {
		this.menu = menu;
		removeAllViews();
		View tab = getTabView();
		if (tab != null) {
			if (tab.getParent() != null) {
				((android.view.ViewGroup) tab.getParent()).removeView(tab);
			}
			addView(tab);
		}
	}

	private View getTabView() {
		return menu == null || menu.getSectionCount() == 0 ? null : menu.getSection(0).getTabView();
	}

	public void setIdleAction(HoverViewIdleAction idleAction) {
		this.idleAction = idleAction;
	}

	public void setIdleTimeInMillis(long idleTimeInMillis) {
		this.idleTimeInMillis = idleTimeInMillis;
	}

	public void setOnExitListener(OnExitListener onExitListener) {
		this.onExitListener = onExitListener;
	}

	public void addOnStateChangeListener(OnStateChangeListener listener) {
		listeners.add(listener);
	}

	public void setPositionToHide(Point positionToHide) {
		this.positionToHide = positionToHide;
	}

	public void addToWindow() {
		if (windowViewController != null && !inWindow) {
			windowViewController.addView(this);
			inWindow = true;
		}
	}

	public void removeFromWindow() {
		if (windowViewController != null && inWindow) {
			windowViewController.removeView(this);
			inWindow = false;
		}
	}

	public void collapse() {
		moveTo(HoverViewStateType.COLLAPSED);
		if (idleTimeInMillis != INFINITE_IDLE) {
			postDelayed(idleRunnable, idleTimeInMillis);
		}
	}

	public void preview() {
		moveTo(HoverViewStateType.PREVIEWED);
	}

	public void expand() {
		moveTo(HoverViewStateType.EXPANDED);
	}

	public void close() {
		moveTo(HoverViewStateType.CLOSED);
	}

	public void hide() {
		moveTo(HoverViewStateType.HIDDEN);
	}

	/** The user dragged the icon onto the exit area: the view closes and the exit listener is told. */
	public void exit() {
		close();
		if (onExitListener != null) {
			onExitListener.onExit();
		}
	}

	private void moveTo(HoverViewStateType type) {
		removeCallbacks(idleRunnable);
		if (idleAction != null && getTabView() != null) {
			idleAction.restoreState(getTabView());
		}
		state = new HoverViewState(type);
		for (OnStateChangeListener listener : new ArrayList<>(listeners)) {
			switch (type) {
				case CLOSED:
					listener.onClosed();
					break;
				case HIDDEN:
					listener.onHidden();
					break;
				case COLLAPSED:
					listener.onCollapsed();
					break;
				case PREVIEWED:
					listener.onPreviewed();
					break;
				default:
					listener.onExpanded();
					break;
			}
		}
	}
}
