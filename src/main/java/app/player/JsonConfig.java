/*
 * Builds one static Json instance, json, when the class is first initialized, from the
 * configuration and module held by Json.Default. The copy keeps every source setting except three:
 * defaults are encoded, unknown keys are ignored and null values are left out (explicitNulls off).
 * The builder still runs its consistency checks on array polymorphism and pretty-print indent; if
 * a check throws, class initialization fails and json is never assigned, so every later use of
 * this class fails too.
 */
package app.player;

import kotlin.Unit;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonKt;

public abstract class JsonConfig {
    public static final Json json;

    // Builds the shared Json instance from the default configuration.
    static {
        json = JsonKt.Json(Json.Default, builder -> {
            builder.setEncodeDefaults(true);
            builder.setIgnoreUnknownKeys(true);
            builder.setExplicitNulls(false);
            return Unit.INSTANCE;
        });
    }
}
