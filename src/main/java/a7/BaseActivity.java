package a7;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens; the id tells the screens apart.
 */
public abstract class BaseActivity extends AppCompatActivity {
    public final int id;

    public BaseActivity(int id) {
        this.id = id;
    }
}
