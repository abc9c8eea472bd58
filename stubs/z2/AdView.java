// Stand-in for the Google Mobile Ads SDK's banner view (empty; no ad is ever loaded).
package z2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Destroy.
    public void a() {
    }

    // Pause.
    public void c() {
    }

    // Resume.
    public void d() {
    }
}
