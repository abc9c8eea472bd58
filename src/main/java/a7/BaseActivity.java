package a7;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.evnetec.sockshttp.ActivityGraph;
import com.evnetec.sockshttp.activity.MainActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Base of the app's screens (the id tells them apart) and the activity part of the app's graph:
 * its view models come from the graph's factory, and the main screen (id 4) gets its use cases
 * before onCreate.
 */
public abstract class BaseActivity extends AppCompatActivity implements GeneratedComponentManager<Object> {
    /**
     * The id tells the screens apart; only id 4 is treated as the main screen here.
     */
    public final int id;
    private ActivityGraph component;

    public BaseActivity(int id) {
        this.id = id;
    }

    @Override
    public Object generatedComponent() {
        // Built on first request and then reused, so every caller in this activity gets the same
        // graph.
        if (component == null) {
            component = new ActivityGraph(this);
        }
        return component;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so the use cases are in place before anything
        // onCreate starts can reach them. Only a MainActivity may pass id 4, or the cast fails.
        if (id == 4) {
            ((ActivityGraph) generatedComponent()).inject((MainActivity) this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory wraps the default one, which still serves view models outside the graph.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
