/*
 * Callback with two outcomes, onSuccess and onFailure, neither of which carries data.
 */
package app.core;

public interface ResultCallback3
{
	void onSuccess();
	
	void onFailure();
}
