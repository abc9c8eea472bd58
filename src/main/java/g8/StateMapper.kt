package g8

import android.view.View
import com.evnetec.sockshttp.viewmodel.HomeViewModel

/** 1: the connected flag → the ad banner's visibility; 0: the busy flag → the state button's enabled flag. */
class StateMapper(private val model: HomeViewModel, private val mode: Int) : (Any?) -> Any {
    /**
     * A null flag counts as false, which hides the banner and keeps the button enabled.
     */
    override fun invoke(flag: Any?): Any =
        if (mode == 1) (if (flag == true) View.VISIBLE else View.GONE) else flag != true
}
