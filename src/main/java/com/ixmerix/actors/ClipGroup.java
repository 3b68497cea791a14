package com.ixmerix.actors;

import com.badlogic.gdx.graphics.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

/** The ClipGroup actor is a cheap way of hiding stuff on screen.
 * When clipping, only children intersecting the rectangle spanned by
 * cornerA and cornerB are drawn.
 */
public final class ClipGroup extends Group {
	/**
	 * When false, neither the group nor any child is drawn.
	 */
	public boolean enabled = true;
	public boolean clipping = false;
	public final Vector2 cornerA = new Vector2();
	public final Vector2 cornerB = new Vector2();
	final Vector2 tmpCorner = new Vector2();

	public ClipGroup(String name) {
		super(name);
	}

	public final void render (SpriteBatch batch) {
		if (!enabled) {
			return;
		}
		
		if (!clipping) {
			// The group is not clipping, just use the Group render method.
			super.render(batch);
			return;
		}
		
		//
		// Take the world x/y clip coords and transform them
		// into the local coordinate system. Then iterate over
		// the children and only draw those that intersect.
		//
		    
		// Transform corner A
		tmpCorner.set(cornerA);
		// All four corners are transformed because rotation or scale can turn the clip rectangle.
		// Children are tested against the local bounding box of the four points. Under a 90°
		// rotation the x and y ranges swap.
		toLocalCoordinates(tmpCorner);
		float minX = tmpCorner.x;
		float minY = tmpCorner.y;
		float maxX = tmpCorner.x;
		float maxY = tmpCorner.y;

		// Transform corner B
		tmpCorner.set(cornerB.x, cornerA.y);
		toLocalCoordinates(tmpCorner);
		// min and max start equal, so one point cannot fall below min and above max at once, and
		// else-if suffices.
		if (minX > tmpCorner.x) {
			minX = tmpCorner.x;
		} else if (maxX < tmpCorner.x) {
			maxX = tmpCorner.x;
		}
		if (minY > tmpCorner.y) {
			minY = tmpCorner.y;
		} else if (maxY < tmpCorner.y) {
			maxY = tmpCorner.y;
		}
		
		// Transform corner C
		tmpCorner.set(cornerA.x, cornerB.y);
		toLocalCoordinates(tmpCorner);
		if (minX > tmpCorner.x) {
			minX = tmpCorner.x;
		} else if (maxX < tmpCorner.x) {
			maxX = tmpCorner.x;
		}
		if (minY > tmpCorner.y) {
			minY = tmpCorner.y;
		} else if (maxY < tmpCorner.y) {
			maxY = tmpCorner.y;
		}
		
		// Transform corner D
		tmpCorner.set(cornerB.x, cornerB.y);
		toLocalCoordinates(tmpCorner);
		if (minX > tmpCorner.x) {
			minX = tmpCorner.x;
		} else if (maxX < tmpCorner.x) {
			maxX = tmpCorner.x;
		}
		if (minY > tmpCorner.y) {
			minY = tmpCorner.y;
		} else if (maxY < tmpCorner.y) {
			maxY = tmpCorner.y;
		}
		
		// Set up and iterate over only the intersecting kids!
		updateTransform();
		
		tmp4.set(scenetransform);
		// Ending the batch flushes what was drawn under the old transform before the matrix
		// changes.
		batch.end();
		oldBatchTransform.set(batch.getTransformMatrix());
		batch.setTransformMatrix(tmp4);
		batch.begin();

		int size = children.size();
		for (int i = 0; i < size; i++) {
			Actor kid = children.get(i);
			// Don't draw if fully out of range
			if (kid.x > maxX || kid.x + kid.width < minX || kid.y > maxY || kid.y + kid.height < minY) {
				continue;
			}
			kid.render(batch);
		}
		
		batch.end();
		// The batch is flushed again and given back its saved matrix, so later drawing uses the
		// original transform.
		batch.setTransformMatrix(oldBatchTransform);
		batch.begin();
	}
}
