/*
 * Pairs each status with the layout flags PlanStateMapper reads from the current plan and forwards
 * only pairs that differ from the previous one to ScreenRenderer, suspending until the collection
 * is cancelled.
 */
package app.player

import br.com.mivovel.player.MainActivity
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged

/** Junta status e programação e entrega cada mudança ao coletor da tela. */
suspend fun startCollectors(activity: MainActivity) {
    combine(
        activity.appState.state,
        activity.appState.currentPlan,
    ) { status, plan ->
        PlanStateMapper(status, plan).map()
    }
        .distinctUntilChanged()
        .collect(ScreenRenderer(activity))
}
