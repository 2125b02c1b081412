package app.model;

import java.util.ArrayList;

/**
 * container that can possess other Widgets
 *
 * @see Widget
 */
public class WidgetContainer2 extends Widget {

	protected ArrayList<Widget> children = new ArrayList<Widget>();

	@Override
	public void onDestroy() {
		// The children's parent fields are left set.
		children.clear();
		super.onDestroy();
	}

	/**
	 * add a child within the container
	 *
	 * @param child to add
	 */
	public final void addChild(Widget child) {
		// A child already in this container moves to the end: add appends a second copy, then
		// removeChild drops the first. Any existing parent must be a WidgetContainer2, or the cast
		// throws.
		children.add(child);
		if (child.parent != null) {
			((WidgetContainer2) child.parent).removeChild(child);
		}
		child.parent = this;
	}

	/**
	 * remove the child within the container
	 *
	 * @param child to remove
	 */
	public final void removeChild(Widget child) {
		children.remove(child);
		child.parent = null;
	}

	/**
	 * use this method to retreive the outermost {@link WidgetContainer} among itself and its parents
	 *
	 * @return a {@link WidgetContainer} if present
	 */
	public final WidgetContainer findHostScreen() {
		// Walks to the root and keeps the last WidgetContainer met, including this one. Returns
		// null when there is none.
		Widget currentParent = parent;
		WidgetContainer temp = this instanceof WidgetContainer ? (WidgetContainer) this : null;
		while (currentParent != null) {
			Widget currentParentParent = currentParent.parent;
			if (currentParent instanceof WidgetContainer) {
				temp = (WidgetContainer) currentParent;
			}
			currentParent = currentParentParent;
		}
		return temp;
	}

	@Override
	public final void onSizeChanged(int width, int height) {
		super.onSizeChanged(width, height);
		// Children get the content size here, while layout() passes the full width and height.
		for (int k = 0, size = children.size(); k < size; k++) {
			children.get(k)
					.onSizeChanged(getContentWidth(), getContentHeight());
		}
	}

	/**
	 * this method is aimed at doing the layout of the widgets contained
	 */
	@Override
	public final void layout() {
		super.layout();
		if (children != null) {
			for (int k = 0, size = children.size(); k < size; k++) {
				Widget widget = children.get(k);
				widget.onSizeChanged(getWidth(), getHeight());
				// WidgetContainer children get only the size update here; refreshAll recurses into
				// WidgetContainer2 children.
				if (!(widget instanceof WidgetContainer)) {
					widget.layout();
				}
			}
		}
	}

	/**
	 * Call {@link #layout}, then recursively refresh the children that are containers.
	 */
	public void refreshAll() {
		this.layout();
		if (children != null) {
			for (int k = 0, size = children.size(); k < size; k++) {
				Widget widget = children.get(k);
				if (widget instanceof WidgetContainer2) {
					((WidgetContainer2) widget).refreshAll();
				}
			}
		}
	}

	/**
	 * render the widgets in the given {@link RenderCanvas}
	 *
	 * @param canvas the canvas in which to draw
	 */
	@Override
	public final void draw(RenderCanvas canvas) {
		super.draw(canvas);
		// Children draw after the container itself, in list order.
		for (int k = 0, size = children.size(); k < size; k++) {
			children.get(k)
					.draw(canvas);
		}
	}

	/**
	 * clear everything within the container
	 */
	public final void clearChildren() {
		// Unlike removeChild, this does not reset the children's parent fields.
		children.clear();
	}
}
