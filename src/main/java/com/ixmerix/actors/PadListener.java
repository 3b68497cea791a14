/*
 * Receives DragPad events: the press and drags in the pad's own coordinates, then the release.
 */
package com.ixmerix.actors;

public interface PadListener {
	public void released();
	public void pressed(float x, float y);
	public void dragged(float x, float y);
}
