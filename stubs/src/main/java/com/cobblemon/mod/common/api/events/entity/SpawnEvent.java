// Stand-in for Cobblemon SpawnEvent (not the real class): an entity about to spawn.
package com.cobblemon.mod.common.api.events.entity;

import com.cobblemon.mod.common.api.events.Cancelable;
import com.cobblemon.mod.common.api.spawning.context.SpawningContext;
import net.minecraft.class_1297;

public class SpawnEvent<T extends class_1297> extends Cancelable {
    private final T entity;
    private final SpawningContext ctx;

    public SpawnEvent(T entity, SpawningContext ctx) { this.entity = entity; this.ctx = ctx; }
    public T getEntity() { return entity; }
    public SpawningContext getCtx() { return ctx; }
}
