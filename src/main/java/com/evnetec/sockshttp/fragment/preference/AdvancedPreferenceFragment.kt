/*
 * Builds the advanced settings screen from an XML preference resource and attaches change
 * listeners that check the MTU and local SOCKS5 address before they are saved, pass the
 * ENABLE_FIREBASE_KEY switch value to AdvancedPreferenceCompanion, and tie the two exclusion
 * entries' enabled state to the split-tunneling switch. Once the view exists, it observes one
 * LiveData from each of the profile-settings, IP-exclusion and app-exclusion view models, each
 * through a LiveDataObserver that wraps an AdvancedCallback with its own index. It then starts
 * loading the selected packages and the installed apps. The profile view model is shared with the
 * activity; the other two belong to this fragment.
 */
package com.evnetec.sockshttp.fragment.preference

import a7.LiveDataObserver
import util.IpValidator
import android.os.Bundle
import android.text.InputType
import android.view.View
import androidx.annotation.Keep
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import androidx.preference.SwitchPreferenceCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.evnetec.sockshttp.R
import com.evnetec.sockshttp.viewmodel.AppExcludedViewModel
import com.evnetec.sockshttp.viewmodel.IpExcludedViewModel
import com.evnetec.sockshttp.viewmodel.ProfileSettingsViewModel
import fragments.AdvancedCallback
import fragments.AdvancedPreferenceCompanion
import kotlinx.coroutines.launch
import androidx.preference.PreferenceFragmentCompat

@Keep
class AdvancedPreferenceFragment: PreferenceFragmentCompat() {
	/**
	 * This is the same instance that the host activity and its other activity-scoped fragments
	 * get, unlike the two fragment-scoped models below.
	 */
	private val viewModel: ProfileSettingsViewModel by activityViewModels()
	private val viewModelIpExcluded: IpExcludedViewModel by viewModels()
	private val viewModelAppExcluded: AppExcludedViewModel by viewModels()

	/** The graph's factory (the host activity's), which builds the view models with their arguments. */
	override val defaultViewModelProviderFactory: ViewModelProvider.Factory
		get() = requireActivity().defaultViewModelProviderFactory
	
	companion object {
		const val SETTINGS_ADVANCED_CATEGORY_KEY = "settingsAdvancedKey"
		const val ENABLE_FIREBASE_KEY = "enableFirebaseKey"
		const val IP_EXCLUDED_SPLIT_TUNNELING = "splitTunnelingIpsExcluded"
		const val APP_EXCLUDED_SPLIT_TUNNELING = "splitTunnelingAppsExcluded"
	}
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// From here on the view model receives this fragment's lifecycle events, so it must be a
		// LifecycleObserver.
		lifecycle.addObserver(viewModel)
	}
	
	override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
		setPreferencesFromResource(R.xml.advanced_preferences, rootKey)
		
		findPreference<EditTextPreference>("sizeMtuKey")?.apply {
			setOnBindEditTextListener {
				// This limits the keyboard to digits, but empty text can still be submitted, so
				// the change listener below still checks the value.
				it.inputType = InputType.TYPE_CLASS_NUMBER
			}
			// Returning false rejects the edit and keeps the stored value: "1500" is saved, while
			// "0", "" and "99999999999" are refused (the last overflows Int and throws
			// NumberFormatException).
			setOnPreferenceChangeListener { _: Preference, newValue: Any? ->
				val newValue = try {
					(newValue as String?)?.toInt()
				} catch (nfe: NumberFormatException) {
					null
				}
				
				newValue != null && newValue > 0
			}
		}
		
		// A null or blank value is rejected before IpValidator is called, and only strings that
		// IpValidator accepts are saved.
		findPreference<EditTextPreference>("socks5LocalKey")?.setOnPreferenceChangeListener { _: Preference, newValue ->
			val newValue = newValue as String?
			
			newValue != null && newValue.isNotBlank() && IpValidator.isValid(newValue)
		}
		
		// This listener always returns true, so the new switch state is saved right after
		// AdvancedPreferenceCompanion.update receives it.
		findPreference<SwitchPreferenceCompat>(ENABLE_FIREBASE_KEY)?.setOnPreferenceChangeListener { _: Preference, newValue ->
			AdvancedPreferenceCompanion.update(newValue as Boolean)
			
			true
		}
		
		
		val ipExcluded = findPreference<Preference>(IP_EXCLUDED_SPLIT_TUNNELING)
		val appExcluded = findPreference<Preference>(APP_EXCLUDED_SPLIT_TUNNELING)
		
		// The initial enabled state comes from the switch's stored value when the screen is built,
		// because the change listener only fires on later changes.
		findPreference<SwitchPreferenceCompat>("enableSplitTunneling")?.apply {
			ipExcluded?.isEnabled = isChecked
			appExcluded?.isEnabled = isChecked
			
			// This listener runs before the new value is stored, so it reads newValue, not
			// isChecked, which still holds the old state.
			setOnPreferenceChangeListener { _: Preference, newValue ->
				val newValue = newValue as Boolean
				
				ipExcluded?.isEnabled = newValue
				appExcluded?.isEnabled = newValue
				
				true
			}
		}
	}
	
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		
		activity?.setTitle(getString(R.string.settings))
		subscribeUi()
	}
	
	private fun subscribeUi() {
		// The observers are bound to viewLifecycleOwner, so they stop when the view is destroyed
		// and are not stacked when it is recreated. The AdvancedCallback index is 0, 1 or 2
		// depending on the source.
		viewModel.loadingLive.observe(viewLifecycleOwner, LiveDataObserver(AdvancedCallback(this,0), 10))
		
		viewModelIpExcluded.excludedLive.observe(viewLifecycleOwner, LiveDataObserver(AdvancedCallback(this,1), 10))
		
		viewModelAppExcluded.sourceApps.observe(viewLifecycleOwner, LiveDataObserver(AdvancedCallback(this,2), 10))
		
		// The apps entry counts from the installed apps and the saved selection, read again each
		// time this screen shows (after a save in the app exclusion screen too).
		viewModelAppExcluded.viewModelScope.launch {
			// The coroutine runs in viewModelScope, so it is cancelled when the view model is
			// cleared, not when this view goes away.
			viewModelAppExcluded.loadSelectedPackages()
			viewModelAppExcluded.loadInstalledApps()
		}
	}
}
