/*
 * Lists apps in a RecyclerView for the app-exclusion setting, with a search field that filters the
 * adapter and a save action that stores the selection through the view model. The view binding
 * exists only between onCreateView and onDestroyView. The loading state and the UI state reach the
 * screen through two LiveData observers, each wrapping an AppExcludedCallback with its own index,
 * and the adapter reports item events through an AppExcludedItemListener. The menu is tied to the
 * view lifecycle.
 */
package com.evnetec.sockshttp.fragment.preference

import a7.LiveDataObserver
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.appcompat.widget.SearchView
import androidx.core.view.MenuProvider
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import adapter.AppExcludedAdapter
import com.evnetec.sockshttp.R
import com.evnetec.sockshttp.viewmodel.AppExcludedViewModel
import fragments.AppExcludedCallback
import fragments.AppExcludedItemListener
import androidx.fragment.app.Fragment
import fragments.SearchQueryListener
import kotlinx.coroutines.launch
import databinding.AppExcludedFragmentBinding

@Keep
class AppExcludedFragment: Fragment(), MenuProvider {
	
	private var _binding: AppExcludedFragmentBinding? = null
	/**
	 * This throws NullPointerException if it is used before onCreateView or after onDestroyView.
	 */
	private val binding get() = _binding!!
	
	/**
	 * This is fragment-scoped, so it is a different object from the one AdvancedPreferenceFragment
	 * holds, even though both are built by the activity's factory.
	 */
	val viewModel by viewModels<AppExcludedViewModel>()

	/** The graph's factory (the host activity's), which builds the view models with their arguments. */
	override val defaultViewModelProviderFactory: ViewModelProvider.Factory
		get() = requireActivity().defaultViewModelProviderFactory

	/**
	 * This is assigned in onCreateView; the search close listener reads it, so it must exist
	 * before the menu is created.
	 */
	lateinit var excludedAdapter: AppExcludedAdapter
	
	/**
	 * With true, the loading panel is hidden and the list and switch are shown. With false, the
	 * list and switch become INVISIBLE, which keeps their layout space, and the loading panel is
	 * shown.
	 */
	fun showRecycler(show: Boolean) {
		binding.run {
			clLoadingList.visibility = if(show) View.GONE else View.VISIBLE
			recyclerView.visibility = if(show) View.VISIBLE else View.INVISIBLE
			switchShowSystemApps.visibility = if(show) View.VISIBLE else View.INVISIBLE
		}
	}
	
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		_binding = AppExcludedFragmentBinding.inflate(inflater)
		
		excludedAdapter = AppExcludedAdapter(AppExcludedItemListener(0, this))
		
		binding.run {
			recyclerView.adapter = excludedAdapter
			recyclerView.layoutManager = LinearLayoutManager(context)
			
			// The checked state is written unchanged into viewModel.loading, which loadingLive
			// observers may then see.
			switchShowSystemApps.setOnCheckedChangeListener { _, isChecked ->
				viewModel.loading.value = isChecked
			}
		}
		
		return binding.root
	}
	
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		// Because the provider is bound to viewLifecycleOwner, it is removed when the view is
		// destroyed, so a recreated view does not add a second copy of the menu.
		requireActivity().addMenuProvider(this, viewLifecycleOwner)
		
		activity?.setTitle(getString(R.string.title_excluded_app))
		subscribeUi()
	}
	
	private fun subscribeUi() {
		viewModel.loadingLive.observe(getViewLifecycleOwner(), LiveDataObserver(AppExcludedCallback(this, 1), 11))
		
		viewModel.uiState.observe(getViewLifecycleOwner(), LiveDataObserver(AppExcludedCallback(this, 2), 11))
	}
	
	override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
		menuInflater.inflate(R.menu.filter_app_menu, menu)
		
		val menuItem = menu.findItem(R.id.miFind)
		// If miFind is missing, or its action view is not a SearchView, this cast throws.
		val searchView = menuItem?.actionView as SearchView
		
		searchView.setOnQueryTextListener(SearchQueryListener(this))
		
		// This hands a null constraint to the adapter's filter. Returning false lets the
		// SearchView carry out its default close behaviour.
		searchView.setOnCloseListener {
			excludedAdapter.filter.filter(null)
			
			false
		}
	}
	override fun onPrepareMenu(menu: Menu) {}
	override fun onMenuClosed(menu: Menu) {}
	override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
		// Only the save item is handled here; returning false leaves other items to other menu
		// providers or the activity.
		if(menuItem.itemId == R.id.miSaveIp) {
			viewModel.viewModelScope.launch {
				viewModel.saveSelectedApps()
			}.invokeOnCompletion(AppExcludedCallback(this, 0))
			
			return true
		}
		return false
	}
	
	override fun onDestroyView() {
		super.onDestroyView()
		
		// Clearing the reference lets the view hierarchy be collected while the fragment itself
		// stays alive, for example on the back stack.
		_binding = null
	}
}
