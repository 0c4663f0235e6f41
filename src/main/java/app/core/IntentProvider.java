/*
 * Declares one method that returns an Intent.
 */
package app.core;

import android.content.Intent;

public abstract interface IntentProvider
{
    public abstract Intent getIntent();
}
