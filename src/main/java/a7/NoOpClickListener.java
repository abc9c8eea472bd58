package a7;

import android.view.View;

/** A click listener that does nothing. */
public final class NoOpClickListener implements View.OnClickListener {
    /**
     * Setting this listener leaves a view clickable while a tap has no action.
     */
    @Override
    public void onClick(View view) {
    }
}
