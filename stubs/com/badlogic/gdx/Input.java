// Stand-in for the engine's input module (libGDX-era API): the touch receiver and the text input dialog.
package com.badlogic.gdx;

public interface Input
{
	/** Receives the text typed in the dialog; a cancelled dialog gives an empty text. */
	public interface TextInputListener
	{
		public void input(String text);
	}

	/**
	 * No polling of keys or touches, unlike libGDX's Input.
	 */
	public void setInputProcessor(InputProcessor processor);

	public void getTextInput(TextInputListener listener, String title, String text);
}
