/*
 * Button2 calls this when it is released after a press that began inside its bounds.
 */
package com.ixmerix.actors;

public interface ButtonListener {
	public void clicked(Button2 sender);
}
