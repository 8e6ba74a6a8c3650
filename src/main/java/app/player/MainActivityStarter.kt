/*
 * Pairs each status with the current plan and forwards only pairs that differ from the previous
 * one to PlanStateCollector, suspending until the collection is cancelled.
 */
package app.player

import br.com.mivovel.player.MainActivity
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged

/** Junta status e programação e entrega cada mudança ao coletor da tela. */
suspend fun startCollectors(activity: MainActivity) {
    combine(
        activity.appState.statusFlow,
        activity.appState.planFlow,
    ) { status, plan ->
        status to plan
    }
        .distinctUntilChanged()
        .collect(PlanStateCollector(activity))
}
