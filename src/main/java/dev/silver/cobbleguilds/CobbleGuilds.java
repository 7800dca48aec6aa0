/*
 * Connects the guild system to the server lifecycle and to Cobblemon capture events. At
 * initialization it registers chat input and commands. The guild service, buff subscription, chest
 * storage and menus are built only once the server has started. The service is then driven every
 * tick, and on stopping the chests are saved and then the store. The static service and chests
 * stay null until the server has started, so every tick, stop and capture handler checks for null
 * before touching them.
 */
package dev.silver.cobbleguilds;

import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.Locale;
import java.util.UUID;

import kotlin.Unit;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_3222;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class CobbleGuilds implements ModInitializer {
    public static final String MOD_ID = "cobbleguilds";
    public static final Logger LOG = LoggerFactory.getLogger("Cobblemon Guilds System");
    private static GuildService service;
    private static GuildChest chests;

    /**
     * Fails fast with IllegalStateException when called before the server-start callback has
     * assigned the service; admin command handlers reach the service through here when they run.
     */
    public static GuildService service() {
        if (service == null) {
            throw new IllegalStateException("CobbleGuilds not started");
        }

        return service;
    }

    @Override
    public void onInitialize() {

        GuildChatInput.register();

        // Only the dispatcher is passed on, and registration does not need the service, so it can
        // happen before the server starts.
        CommandRegistrationCallback.EVENT.register((d, r, e) -> GuildCommands.register(d));

        ServerLifecycleEvents.SERVER_STARTED.register(server -> {

            service = new GuildService(server);

            // Buffs, chests and menus are set up in this order because each step needs the one
            // before it: buffs and chests take the service or its store, and menus take the
            // chests.
            GuildBuffs.subscribe(service);

            chests = new GuildChest(server, service.store);

            GuildMenus.init(chests);

            LOG.info("CobbleGuilds loaded {} guilds - server only, no sidebar/HUD", service.store.all().size());
        });

        ServerTickEvents.END_SERVER_TICK.register(s -> {
            if (service != null) {
                service.onTick();

            }
        });

        ServerLifecycleEvents.SERVER_STOPPING.register(s -> {

            // Null checks cover a stop that happens before the start callback ever ran, such as a
            // failed startup.
            if (chests != null) {
                chests.saveAll();
            }

            if (service != null) {
                service.store.save();
            }
        });

        CobblemonEvents.POKEMON_CAPTURED.subscribe(Priority.NORMAL, (PokemonCapturedEvent e) -> {
            // The subscriber is a Kotlin function, so every exit must return Unit.INSTANCE.
            if (service == null || e.getPlayer() == null) {
                return Unit.INSTANCE;
            }

            UUID id = e.getPlayer().method_5667();

            Pokemon captured = e.getPokemon();

            // Values are copied into plain strings here, lowercased with Locale.ROOT so that
            // matching does not change with the server locale.
            String species = captured.getSpecies().getName().toLowerCase(Locale.ROOT);

            boolean shiny = captured.getShiny();

            String firstType = captured.getPrimaryType().getName().toLowerCase(Locale.ROOT);

            // A single-typed Pokémon has no secondary type, and an empty string is passed in its
            // place.
            String secondType = captured.getSecondaryType() == null
                    ? ""
                    : captured.getSecondaryType().getName().toLowerCase(Locale.ROOT);

            // Handle the capture on the server thread, looking the player up again by UUID
            service.server.execute(() -> {
                // Checked again because this task runs later, after the capture handler has
                // returned.
                if (service == null) {
                    return;
                }

                class_3222 player = service.server.method_3760().method_14602(id);

                // If the player disconnected before the task ran, the lookup finds nobody and the
                // capture is not counted.
                if (player != null) {
                    service.captured(player, species, shiny, firstType, secondType);
                }
            });
            return Unit.INSTANCE;
        });
    }
}
