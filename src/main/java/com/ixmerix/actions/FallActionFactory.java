/*
 * Supplies new FallAction instances to the pool that FallAction.obtain draws from.
 */
package com.ixmerix.actions;

import com.badlogic.gdx.utils.Pool;

final class FallActionFactory implements Pool.PoolObjectFactory {
	public final Object createObject() {
		return new FallAction();
	}
}
