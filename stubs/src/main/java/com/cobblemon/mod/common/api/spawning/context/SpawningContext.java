// Stand-in for Cobblemon SpawningContext (not the real class): where a spawn comes from.
package com.cobblemon.mod.common.api.spawning.context;

import com.cobblemon.mod.common.api.spawning.SpawnCause;

public class SpawningContext {
    private final SpawnCause cause;

    public SpawningContext(SpawnCause cause) { this.cause = cause; }
    public SpawnCause getCause() { return cause; }
}
