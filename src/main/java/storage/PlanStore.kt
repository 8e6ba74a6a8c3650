/*
 * Where the current plan is kept: SyncManager writes tempFile and renames it over file, in the
 * same folder so the rename replaces the plan in one step.
 */
package storage

import android.content.Context
import java.io.File

class PlanStore(app: Context) {
    val file = File(app.filesDir, "plan.json")
    val tempFile = File(app.filesDir, "plan.json.tmp")
}
