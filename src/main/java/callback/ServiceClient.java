/*
 * Binds to the tunnel service and hands the callback to the registry binder it receives. The bound
 * flag and the binder field track binding and registering separately, so unbind undoes only the
 * steps that happened. A bind call while a binding is open is ignored.
 */
package callback;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.evnetec.sockshttp.vpnbase.service.TunnelSshService;

/**
 * The client of TunnelSshService: bind() binds it and registers the callback, so that the callback
 * gets every state change and log message; unbind() unregisters and unbinds.
 */
public final class ServiceClient implements ServiceConnection {
    private final Context context;
    private final ServiceCallback callback;
    private CallbackRegistry.LocalBinder binder;
    private boolean bound;

    public ServiceClient(Context context, ServiceCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void bind() {
        if (!bound) {
            Intent intent = new Intent(context, TunnelSshService.class).setAction(TunnelSshService.ACTION_BINDER);
            // bound keeps the return value of bindService, so a refused binding leaves it false
            // and a later bind tries again.
            bound = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
        }
    }

    public void unbind() {
        if (binder != null) {
            // The client itself is the registry key, so register and unregister match on this
            // instance.
            binder.unregister(this);
            binder = null;
        }
        if (bound) {
            bound = false;
            context.unbindService(this);
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        binder = (CallbackRegistry.LocalBinder) service;
        binder.register(this, callback);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Only the binder is dropped when the service goes away. bound stays true, so unbind still
        // calls unbindService.
        binder = null;
    }
}
