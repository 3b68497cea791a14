/*
 * Actor that draws an icon stretched to its bounds, an optional second icon at an offset, and
 * cached text, and reports a click when a press that began inside is released. setText lays the
 * text out once and computes a vertical offset that centers it. textDirty defers placing the cache
 * until render, which positions it in world coordinates normally and in local coordinates while
 * pressed. While pressed, the button is scaled by pressedScale and drawn under a matrix built from
 * origin, rotation, scale and position, so icons and text scale together. The batch is ended and
 * restarted around each matrix change.
 */
package com.ixmerix.actors;

import com.badlogic.gdx.graphics.BitmapFont;
import com.badlogic.gdx.graphics.BitmapFontCache;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.SpriteBatch;
import com.badlogic.gdx.graphics.TextureRegion;
import com.badlogic.gdx.math.Matrix3;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.MathUtils;

/** Button drawing an icon, an optional second icon and text. */
public final class TextButton extends Actor {
	/** Button listener. Optional. */
	public TextButtonListener listener;
	/** Base icon. */
	public TextureRegion icon;
	/**
	 * Text position above the button's bottom edge, computed by setText and raised by raiseText.
	 */
	protected float textOffsetY;
	/** Optional second icon. */
	public TextureRegion secondIcon;
	/** The width of the second icon. Defaults to its natural width. */
	public float secondIconWidth;
	/** The height of the second icon. Defaults to its natural height. */
	public float secondIconHeight;

	/**
	 * Offsets of the second icon from the button's lower-left corner; while pressed they are
	 * scaled along with the button.
	 */
	public float iconOffsetX;

	public float iconOffsetY;

	protected BitmapFont font;
	protected BitmapFontCache fontCache;
	/**
	 * Set whenever the cache must be repositioned; render places the cache and clears the flag.
	 */
	protected boolean textDirty;
	/**
	 * Scale applied to the button while it is pressed.
	 */
	public float pressedScale = 1;
	/**
	 * Multi-line text alignment.
	 */
	public BitmapFont.HAlignment alignment = BitmapFont.HAlignment.LEFT;

	/**
	 * Matrices used to draw the pressed button in its local coordinates.
	 */
	private final Matrix4 combinedTransform = new Matrix4();
	/**
	 * Holds the batch's matrix so render can restore it after a pressed draw.
	 */
	private final Matrix4 oldTransform = new Matrix4();
	private final Matrix4 localTransform = new Matrix4();
	private final Matrix3 localTransform3 = new Matrix3();
	private final Matrix3 scratchTransform3 = new Matrix3();

	// Track if it button is touched down.
	protected boolean pressed = false;

	/**
	 * Kept apart from color so setEnabled can dim the text more than the icons.
	 */
	public Color textColor = new Color(1, 1, 1, 1);

	public TextButton(String name, TextureRegion icon, BitmapFont font) {
		super(name);
		this.icon = icon;
		this.font = font;
		fontCache = new BitmapFontCache(font);
	}

	public TextButton(String name, TextureRegion icon, TextureRegion secondIcon, BitmapFont font) {
		super(name);
		this.icon = icon;
		this.secondIcon = secondIcon;
		// Only this constructor sets the second icon's size; after the other constructor it stays
		// zero until assigned.
		this.secondIconWidth = secondIcon.width;
		this.secondIconHeight = secondIcon.height;
		this.font = font;
		fontCache = new BitmapFontCache(font);
	}

	/**
	 * Use this after setText to raise the text by five pixels.
	 */
	public final void raiseText() {
		// This takes effect only when render next places the cache, either while textDirty is
		// still set from setText or after a press or release.
		textOffsetY += 5;
	}

	public final void setText(String text) {
		// The text is split on any of the three line-break forms, and each extra line raises the
		// layout start by one line height.
		String[] lines = text.split("\r\n|\r|\n");
		int offset = (lines.length - 1) * font.getLineHeight();
		fontCache.setMultiLineText(text, 0, offset, textColor, (int) width, alignment);
		float textHeight = font.getBaseLine() + offset;
		// For height 60, baseline 15 and cap height 11 on one line, the offset is 0 and textHeight
		// is 15. That gives (60 - 15) / 2 + 4 = 26.5, floored to 26.
		textOffsetY = (height - textHeight) * 0.5f;
		textOffsetY = textOffsetY + (font.getBaseLine() - font.getCapHeight());
		textOffsetY = MathUtils.floor(textOffsetY);
		textDirty = true;
	}

	public final void setEnabled(boolean value) {
		// Disabling drops icon alpha to 0.7 and text alpha to 0.2 and stops touches. The cache
		// color is set here because render never sets it.
		color.a = (value ? 1.0f : 0.7f);
		textColor.a = (value ? 1.0f : 0.2f);
		fontCache.setColor(textColor);
		touchable = value;
	}

	public final Actor hit(float x, float y) {
		if (x > 0 && y > 0 && x < width && y < height) {
			return this;
		} else {
			return null;
		}
	}

	public final void render(SpriteBatch batch) {
		if (pressed) {
			// The batch is ended before its matrix changes and begun again after, which flushes
			// sprites queued under the old matrix.
			batch.end();
			// The local matrix is built as translate(origin), then rotate, scale and
			// translate(-origin), with the translation step skipped when the origin is zero.
			localTransform3.idt();
			scratchTransform3.idt();
			// calculate the local transform matrix
			if (originX != 0 || originY != 0)
				localTransform3.setToTranslation(originX, originY);
			if (rotation != 0)
				localTransform3.mul(scratchTransform3.setToRotation(rotation));
			if (scaleX != 1 || scaleY != 1)
				localTransform3.mul(scratchTransform3.setToScaling(scaleX, scaleY));
			if (originX != 0 || originY != 0)
				localTransform3.mul(scratchTransform3.setToTranslation(-originX, -originY));
			if (x != 0 || y != 0) {
				// Entries 6 and 7 of the column-major 3x3 matrix hold the translation, so adding x
				// and y moves the local origin to the actor's position.
				localTransform3.getValues()[6] += x;
				localTransform3.getValues()[7] += y;
			}
			// calculate the accumulated transform
			oldTransform.set(batch.getTransformMatrix());
			localTransform.set(localTransform3);
			combinedTransform.set(oldTransform);
			// The world matrix times the local one lets drawing at 0,0 land at the actor's
			// transformed position.
			combinedTransform.mul(localTransform);
			// Switch to local coordinates
			batch.setTransformMatrix(combinedTransform);
			batch.begin();

			if (icon != null) {
				// The icon is drawn at 0,0 with no scale or rotation, since the matrix already
				// carries them.
				batch.draw(icon.texture, 0, 0, width, height, icon.x, icon.y, icon.width, icon.height, color, false,
						false);
			}
			if (secondIcon != null) {
				batch.draw(secondIcon.texture, iconOffsetX, iconOffsetY, secondIconWidth, secondIconHeight,
						secondIcon.x, secondIcon.y, secondIcon.width, secondIcon.height, color, false, false);
			}
			if (textDirty) {
				// While pressed, the cache is placed in local coordinates; the textDirty set on
				// press and release switches it between the two spaces.
				fontCache.setPosition(0, textOffsetY);
				textDirty = false;
			}
			fontCache.draw(batch);

			batch.end();
			// Restore the original world coords
			batch.setTransformMatrix(oldTransform);
			batch.begin();
		} else {
			if (icon != null) {
				// When not pressed, only this icon uses origin, scale and rotation; the second
				// icon and the text are drawn unrotated and unscaled at x and y.
				batch.draw(icon.texture, x, y, originX, originY, width, height, scaleX, scaleY, rotation, icon.x,
						icon.y, icon.width, icon.height, color, false, false);
			}
			if (secondIcon != null) {
				batch.draw(secondIcon.texture, x + iconOffsetX, y + iconOffsetY, secondIconWidth, secondIconHeight,
						secondIcon.x, secondIcon.y, secondIcon.width, secondIcon.height, color, false, false);
			}
			if (textDirty) {
				fontCache.setPosition(x, y + textOffsetY);
				textDirty = false;
			}
			fontCache.draw(batch);
		}
	}

	protected final boolean touchDown(float x, float y, int pointer) {
		// Only a press inside the bounds counts; it takes focus until the release.
		pressed = (x > 0 && y > 0 && x < width && y < height);
		if (pressed) {
			parent.focus(this);
			// The pressed branch of render applies this scale.
			scaleX = scaleY = pressedScale;
			textDirty = true;
		}

		return pressed;
	}

	protected final boolean touchDragged(float x, float y, int pointer) {
		// Drags are claimed but ignored, and touchUp does not recheck bounds, so releasing outside
		// the button still clicks.
		return true;
	}

	protected final boolean touchUp(float x, float y, int pointer) {
		if (!pressed) {
			return false;
		}
		// The scale goes back to 1, not to any value it had before the press.
		scaleX = scaleY = 1;
		parent.focus(null);
		pressed = false;
		textDirty = true;
		if (listener != null) {
			listener.clicked(this);
		}
		return true;
	}
}
