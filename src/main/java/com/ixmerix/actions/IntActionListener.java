/*
 * IntAction calls this with its sprite sheet once its elapsed time reaches the animation's total
 * time.
 */
package com.ixmerix.actions;

import com.ixmerix.actors.SpriteSheet;

public interface IntActionListener {
	public void completed(SpriteSheet sheet);
}
