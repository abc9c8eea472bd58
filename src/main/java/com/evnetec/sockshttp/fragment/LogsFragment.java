/*
 * Shows the log screen as a Hilt-enabled fragment: the class itself creates the component manager,
 * wraps the context and runs a one-time injection step in onAttach. onCreateView binds the layout
 * by hand and fails with the missing view's name. onViewCreated connects the log list adapter, the
 * debug switch and the toolbar, then observes view model LiveData for the log lines, debug mode,
 * local IP, network speed visibility and the visibility of the debug options. Observers are tied
 * to the view lifecycle, and the binding is cleared in onDestroyView.
 */
package com.evnetec.sockshttp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import producers.FragmentViewModelProducer;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import logging.LogLinesCallback;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import logging.LogsAdapterCallbacks;
import logging.LogsFragmentInjector;
import logging.StoreProducer;
import logging.ExtrasProducer;
import logging.FactoryProducer;
import logging.LogsObserver;

import androidx.viewbinding.ViewBindings;

import a7.LiveDataObserver;

import kotlin.jvm.internal.Intrinsics;
import androidx.fragment.app.FragmentViewModelLazyKt;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import logging.LogsNavigationListener;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.evnetec.sockshttp.R;
import com.evnetec.sockshttp.viewmodel.LogsViewModel;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.Preconditions;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;

import kotlin.LazyKt;

import viewbinding.LogsTabFragmentBinding;

import toggles.CheckedChangeHandler;

import menus.MenuItemClickHandler;

import kotlin.jvm.internal.Reflection;

import adapters.LogsAdapter;

import producers.OwnerProducerAdapter;

public final class LogsFragment extends Fragment implements GeneratedComponentManager {
    /**
     * Created once by initializeComponentContext and returned by getContext in place of the raw
     * host context.
     */
    public ContextWrapper componentContext;
    /**
     * Read from Hilt's flag together with the wrapper; getContext uses it to decide whether a null
     * host context yields null.
     */
    public boolean disableGetContextFix;
    /**
     * Volatile, so the double-checked creation in generatedComponent never hands another thread a
     * half-built manager.
     */
    public volatile FragmentComponentManager componentManager;
    /**
     * Non-null only between onCreateView and onDestroyView; the view callbacks assert that with
     * checkNotNull.
     */
    public LogsTabFragmentBinding binding;
    public final Object componentManagerLock = new Object();
    /**
     * Shared by both onAttach overloads, so the injection step runs at most once even when both
     * are called.
     */
    public boolean injected = false;
    public final Lazy viewModel;

    public LogsFragment() {
        FragmentViewModelProducer ownerProducer = new FragmentViewModelProducer(this, 7);
        // NONE drops Kotlin's locking for this lazy, so it must only be read from one thread, as
        // the main-thread lifecycle callbacks do.
        Lazy owner = LazyKt.lazy(LazyThreadSafetyMode.NONE, new OwnerProducerAdapter(ownerProducer, 1));
        // The store, extras and factory all come from the same owner lazy, so the view model is
        // scoped to that owner rather than taken from this fragment's own store.
        viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(LogsViewModel.class), new StoreProducer(owner, 0), new ExtrasProducer(owner, 0), new FactoryProducer(this, owner, 0));
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked creation of the Hilt component manager
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        // Later calls skip the lock entirely and go straight to the existing manager.
        return componentManager.generatedComponent();
    }

    @Override
    public final Context getContext() {
        // While the fragment is detached and the flag is not set, this returns null just as the
        // plain Fragment would.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        // Builds the wrapper on first use, so getContext also works when called before onAttach
        // has run.
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's fragment factory wraps the default one, so view models obtained through this
        // fragment go through Hilt's factory before falling back to the default.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final LogsViewModel getViewModel() {
        return (LogsViewModel) this.viewModel.getValue();
    }

    public final void initializeComponentContext() {
        // The null check makes this idempotent; both onAttach overloads and getContext call it.
        if (componentContext == null) {
            Context context = super.getContext();
            componentContext = FragmentComponentManager.createContextWrapper(context, this);
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        if (!injected) {
            injected = true;
            ((LogsFragmentInjector) generatedComponent()).getClass();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is registered as a lifecycle observer of the fragment, not of its view,
        // so it stays registered across view recreation.
        getLifecycle().addObserver(getViewModel());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false, so the fragment manager adds the returned root to the container
        // itself.
        View view = inflater.inflate(R.layout.logs_tab_fragment, container, false);
        // Tracks the view being looked up so a missing one can be reported by name
        int id = R.id.appBarLogs;
        AppBarLayout appBarLogs = ViewBindings.findChildViewById(view, R.id.appBarLogs);
        if (appBarLogs != null) {
            id = R.id.group_debug_menu;
            Group debugMenuGroup = ViewBindings.findChildViewById(view, R.id.group_debug_menu);
            if (debugMenuGroup != null) {
                id = R.id.logs_activityDebugModeSwitchCompat;
                MaterialSwitch debugModeSwitch = ViewBindings.findChildViewById(view, R.id.logs_activityDebugModeSwitchCompat);
                if (debugModeSwitch != null) {
                    id = R.id.logs_activityMainRecyclerView;
                    RecyclerView recyclerView = ViewBindings.findChildViewById(view, R.id.logs_activityMainRecyclerView);
                    if (recyclerView != null) {
                        id = R.id.toolbar_logs;
                        MaterialToolbar toolbar = ViewBindings.findChildViewById(view, R.id.toolbar_logs);
                        if (toolbar != null) {
                            id = R.id.tv_logs_iplocal;
                            TextView localIpText = ViewBindings.findChildViewById(view, R.id.tv_logs_iplocal);
                            if (localIpText != null) {
                                // The layout's root must be a ConstraintLayout; any other root
                                // type makes this cast throw ClassCastException.
                                ConstraintLayout root = (ConstraintLayout) view;
                                binding = new LogsTabFragmentBinding(root, appBarLogs, debugMenuGroup, debugModeSwitch, recyclerView, toolbar,
                                        localIpText, 10);
                                Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
                                return root;
                            }
                        }
                    }
                }
            }
        }
        // id holds the last view looked up, so a missing toolbar, for example, produces a message
        // naming R.id.toolbar_logs.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Releasing the binding here avoids keeping the destroyed view tree; observers on the view
        // lifecycle owner stop at the same point.
        this.binding = null;
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = getLayoutInflater(savedInstanceState);
        // The clone's context is Hilt's wrapper, so every view inflated through this inflater sees
        // the component context.
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        // LogsAdapterCallbacks takes this fragment, so the adapter's callbacks can reach back into
        // it.
        LogsAdapterCallbacks lineClickCallback = new LogsAdapterCallbacks(this);
        LogsAdapter rvAdapter = new LogsAdapter(lineClickCallback);
        LogsTabFragmentBinding logsTabFragmentBinding = this.binding;
        Intrinsics.checkNotNull(logsTabFragmentBinding);
        RecyclerView rv = logsTabFragmentBinding.recyclerView;
        rv.setAdapter(rvAdapter);
        // The layout manager uses getContext, which is the Hilt wrapper once the fragment is
        // attached.
        rv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        LogsTabFragmentBinding switchBinding = this.binding;
        Intrinsics.checkNotNull(switchBinding);
        // The debug switch, navigation icon and menu items all get handlers constructed with this
        // fragment.
        switchBinding.debugModeSwitch.setOnCheckedChangeListener(new CheckedChangeHandler(1, this));
        LogsTabFragmentBinding toolbarBinding = this.binding;
        Intrinsics.checkNotNull(toolbarBinding);
        Toolbar topAppBar = toolbarBinding.toolbar;
        topAppBar.setNavigationOnClickListener(new LogsNavigationListener(5, this));
        topAppBar.setOnMenuItemClickListener(new MenuItemClickHandler(17, this));
        LiveData logsAdapterPayload = getViewModel().filteredLogs;
        LifecycleOwner payloadOwner = this.getViewLifecycleOwner();
        LogLinesCallback payloadCallback = new LogLinesCallback(rvAdapter, 2, this);
        // Each new list of log lines from the view model goes to a callback that holds the adapter
        // and this fragment.
        logsAdapterPayload.observe(payloadOwner, new LiveDataObserver(payloadCallback, 8));
        LogsViewModel debugModeModel = getViewModel();
        LifecycleOwner debugModeOwner = this.getViewLifecycleOwner();
        LogsObserver debugModeCallback = new LogsObserver(this, 0);
        LiveDataObserver debugModeObserver = new LiveDataObserver(debugModeCallback, 8);
        // debugMode, localIp, showSpeedNetwork and logsOptionsVisibility each get their own
        // LogsObserver, all built with this fragment.
        debugModeModel.debugMode.observe(debugModeOwner, debugModeObserver);
        LogsViewModel localIpModel = getViewModel();
        LifecycleOwner localIpOwner = this.getViewLifecycleOwner();
        LogsObserver localIpCallback = new LogsObserver(this, 1);
        LiveDataObserver localIpObserver = new LiveDataObserver(localIpCallback, 8);
        localIpModel.localIp.observe(localIpOwner, localIpObserver);
        LiveData showSpeedNetwork = getViewModel().showSpeedNetwork;
        LifecycleOwner speedOwner = this.getViewLifecycleOwner();
        LogsObserver speedCallback = new LogsObserver(this, 2);
        showSpeedNetwork.observe(speedOwner, new LiveDataObserver(speedCallback, 8));
        LogsViewModel debugMenuModel = getViewModel();
        LifecycleOwner debugMenuOwner = this.getViewLifecycleOwner();
        LogsObserver debugMenuCallback = new LogsObserver(this, 3);
        LiveDataObserver debugMenuObserver = new LiveDataObserver(debugMenuCallback, 8);
        // Because every observer uses the view lifecycle owner, a recreated view registers fresh
        // observers and the old ones are removed.
        debugMenuModel.logsOptionsVisibility.observe(debugMenuOwner, debugMenuObserver);
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper context = this.componentContext;
        // If a wrapper already exists, the new activity must be the one it was built for; a
        // retained fragment attached to a new activity fails this check.
        Preconditions.checkState(context == null || FragmentComponentManager.findActivity(context) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        // When this overload runs after the Context overload, the flag is already set and
        // injection is skipped.
        if (!injected) {
            injected = true;
            ((LogsFragmentInjector) generatedComponent()).getClass();
        }
    }
}
