// Stand-in for Cobblemon CobblemonEvents (not the real class): the events the mod subscribes to.
package com.cobblemon.mod.common.api.events;

import com.cobblemon.mod.common.api.events.entity.SpawnEvent;
import com.cobblemon.mod.common.api.events.pokeball.PokemonCatchRateEvent;
import com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent;
import com.cobblemon.mod.common.api.reactive.*;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

public final class CobblemonEvents {
    public static final CobblemonEvents INSTANCE = new CobblemonEvents();
    public static final EventObservable<PokemonCapturedEvent> POKEMON_CAPTURED = new EventObservable<>();
    public static final EventObservable<PokemonCatchRateEvent> POKEMON_CATCH_RATE = new EventObservable<>();
    public static final TransformObservable<SpawnEvent<?>, SpawnEvent<PokemonEntity>> POKEMON_ENTITY_SPAWN = new TransformObservable<>();

    private CobblemonEvents() {}
}
