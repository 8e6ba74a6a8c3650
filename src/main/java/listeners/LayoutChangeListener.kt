/*
 * Rebuilds the player layout when the root's size stops matching the size showContent measured
 * (screenSize), e.g. when the first layout gives root a size other than the display's. kind is the
 * call site's listener number and selects nothing.
 */
package listeners

import android.view.View
import br.com.mivovel.player.MainActivity

class LayoutChangeListener(val kind: Int, val activity: MainActivity) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
    ) {
        val size = (right - left) to (bottom - top)
        if (size.first <= 0 || size.second <= 0 || size == activity.screenSize) return
        // Posted so the rebuild runs after this layout pass, not inside it.
        v.post {
            val content = activity.currentContent
            if (activity.currentMode == "player" && content != null && size != activity.screenSize) {
                // Clearing the mode makes showContent rebuild instead of returning early.
                activity.currentMode = null
                activity.showContent(content)
            }
        }
    }
}
