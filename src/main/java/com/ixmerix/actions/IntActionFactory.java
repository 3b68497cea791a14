/*
 * Supplies new IntAction instances to the pool that IntAction.obtain draws from.
 */
package com.ixmerix.actions;

import com.badlogic.gdx.utils.Pool;

final class IntActionFactory implements Pool.PoolObjectFactory {
	public final Object createObject() {
		return new IntAction();
	}
}
