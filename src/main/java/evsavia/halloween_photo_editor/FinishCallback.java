/*
 * Declares one callback, onFinished, that takes no arguments and returns nothing.
 */
package evsavia.halloween_photo_editor;

public interface FinishCallback {

	void onFinished();
}
