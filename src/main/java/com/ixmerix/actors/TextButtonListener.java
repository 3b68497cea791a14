/*
 * TextButton calls this when it is released after a press that began inside it.
 */
package com.ixmerix.actors;

public interface TextButtonListener {
	public void clicked(TextButton button);
}
