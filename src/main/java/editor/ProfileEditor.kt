package editor

import state.UiState

/** A part of the main screen that edits the current profile. */
interface ProfileEditor {
    /** Writes the unsaved edits into the state; true when something changed. */
    fun applyChanges(state: UiState): Boolean
}
