package a7;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.evnetec.sockshttp.ActivityGraph;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Base of the app's screens (the id tells them apart) and the activity part of the app's graph:
 * its view models come from the graph's factory.
 */
public abstract class BaseActivity extends AppCompatActivity implements GeneratedComponentManager<Object> {
    public final int id;
    private ActivityGraph component;

    public BaseActivity(int id) {
        this.id = id;
    }

    @Override
    public Object generatedComponent() {
        if (component == null) {
            component = new ActivityGraph(this);
        }
        return component;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
