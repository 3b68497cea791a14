/*
 * Supplies new MoveToAction instances to the pool that MoveToAction.obtain draws from.
 */
package com.ixmerix.actions;

import com.badlogic.gdx.utils.Pool;

final class MoveToActionFactory implements Pool.PoolObjectFactory {
	public Object createObject() {
		return new MoveToAction();
	}
}
