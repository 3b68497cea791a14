// Stand-in for the engine's object pool (libGDX-era API): reuses freed objects, makes new ones through a factory.
package com.badlogic.gdx.utils;

import java.util.ArrayList;

public final class Pool
{
	public interface PoolObjectFactory
	{
		public Object createObject();
	}

	private final PoolObjectFactory factory;
	private final int capacity;
	private final ArrayList<Object> freeObjects;

	/** At most capacity freed objects are kept for reuse. */
	public Pool(PoolObjectFactory factory, int capacity)
	{
		this.factory = factory;
		this.capacity = capacity;
		freeObjects = new ArrayList<Object>(capacity);
	}

	public Object newObject()
	{
		if (freeObjects.isEmpty())
			return factory.createObject();
		return freeObjects.remove(freeObjects.size() - 1);
	}

	/** An object already free is kept once. */
	public void free(Object object)
	{
		if (freeObjects.size() < capacity && !freeObjects.contains(object))
			freeObjects.add(object);
	}
}
