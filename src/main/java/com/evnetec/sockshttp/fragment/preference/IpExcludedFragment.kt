/*
 * Lets the user build the list of excluded IP addresses held in the view model's excludedFlow and
 * save it through the options menu. Text typed in etIpAddress is added either by the add button or
 * by the keyboard's Done action. Tapping a row in the list removes that address. Both paths assign
 * a new value to excludedFlow instead of changing the current one in place. The list is redrawn
 * only from displayLive, which is observed for the view's lifetime, and the save item runs saveIps
 * in the view model's scope.
 */
package com.evnetec.sockshttp.fragment.preference

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.evnetec.sockshttp.R
import com.evnetec.sockshttp.viewmodel.IpExcludedViewModel
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.core.widget.doAfterTextChanged
import adapters.IpExcludedAdapter
import androidx.fragment.app.Fragment
import databinding.IpExcludedFragmentBinding
import util.IpValidator

/*
 * Fragment ExcludedIp
 *
 *
 */
@androidx.annotation.Keep
class IpExcludedFragment: Fragment(), MenuProvider {

    val viewModel: IpExcludedViewModel by viewModels()

    /** The graph's factory (the host activity's), which builds the view models with their arguments. */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = requireActivity().defaultViewModelProviderFactory

    lateinit var ipExcludedAdapter: IpExcludedAdapter
    private var _binding: IpExcludedFragmentBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that span checkNotNull throws
     * IllegalStateException.
     */
    val binding get() = checkNotNull(_binding)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without a parent, so the returned root is attached by the fragment manager
        // rather than here.
        _binding = IpExcludedFragmentBinding.inflate(inflater, null, false)

        binding.apply {

            fabAdd.setOnClickListener {
                // This path passes the text to addIp without the IpValidator check that the Done
                // action makes.
                addIp(binding.etIpAddress.text.toString())
            }

            etIpAddress.apply {
                // The add button is only usable while some text is entered
                doAfterTextChanged { text ->
                    fabAdd.isEnabled = !text.isNullOrEmpty()
                }

                setOnEditorActionListener { _, actionId, _ ->
                    when (actionId)  {
                        // Done adds the text only if IpValidator accepts it; otherwise it shows
                        // error_invalid_ip and leaves the text in the field.
                        EditorInfo.IME_ACTION_DONE -> {
                            val ip: String = binding.etIpAddress.text.toString()
                            if (IpValidator.isValid(ip)) {
                                addIp(ip)
                            } else {
                                Toast.makeText(this@IpExcludedFragment.context, R.string.error_invalid_ip, Toast.LENGTH_SHORT).show()
                            }

                            // Returning true marks Done as handled, so the editor's default
                            // handling is skipped; every other action returns false and keeps it.
                            true
                        }
                        else -> {
                            false
                        }
                    }
                }

            }

            // Removes the tapped address from the excluded list
            ipExcludedAdapter = IpExcludedAdapter { ip ->
                viewModel.excludedFlow.value = viewModel.excludedFlow.value - ip
            }


            rvIpExcludedList.apply {
                adapter = ipExcludedAdapter
                layoutManager = LinearLayoutManager(this@IpExcludedFragment.context)
            }
        }



        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        (requireActivity() as MenuHost).addMenuProvider(
            this,
            viewLifecycleOwner
        )

        activity?.title = getString(R.string.title_ip_excluded2)

        subscribeUi()
    }

    private fun subscribeUi() {
        // Each emission is copied into a fresh list, so a new list instance reaches submitList
        // every time.
        viewModel.displayLive.observe(viewLifecycleOwner, Observer { state ->
            ipExcludedAdapter.submitList(state.toList())
        })
    }

    override fun onPrepareMenu(menu: Menu) { }
    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.filter_ip_menu, menu)
    }
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        return when (menuItem.itemId) {
            R.id.miSaveIp -> {

                // The save runs in the view model's scope, so leaving the screen does not cancel
                // it. The completion handler runs however the job ends, and context?.let skips the
                // toast once the fragment is detached.
                viewModel.viewModelScope.launch {
                    viewModel.saveIps()
                }.invokeOnCompletion {
                    context?.let {
                        Toast.makeText(it, "Saved...", Toast.LENGTH_SHORT).show()
                    }
                }
                true
            }
            else -> false
        }
    }
    override fun onMenuClosed(menu: Menu) { }


    private fun addIp(ip: String) {
        // The new collection is built from the current value and assigned whole; the list on
        // screen changes only when displayLive emits again.
        val currentSet = viewModel.excludedFlow.value
        val newSet = currentSet + ip

        viewModel.excludedFlow.value = newSet

        val activity = requireActivity()
        val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        // The keyboard is hidden unless the window's whole softInputMode equals
        // SOFT_INPUT_STATE_HIDDEN; the window token is null when no view has focus.
        if (inputMethodManager != null && activity.window.attributes.softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            inputMethodManager.hideSoftInputFromWindow(activity.currentFocus?.windowToken, 0)
        }

        binding.etIpAddress.apply {
            // Clearing the text fires doAfterTextChanged, which disables fabAdd again until new
            // text is typed.
            setText("")
            clearFocus()
        }
    }
}
