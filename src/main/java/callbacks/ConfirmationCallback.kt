package callbacks

/** Gets the user's answer to a question. */
fun interface ConfirmationCallback {
    fun onResult(confirmed: Boolean)
}
