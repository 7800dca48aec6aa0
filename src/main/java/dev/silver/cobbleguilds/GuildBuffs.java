/*
 * Sells catch-rate and shiny-luck buffs paid from a guild's bank, and applies them through two
 * Cobblemon event handlers. A purchase checks guild membership, the purchase_buffs permission and
 * the config switches and price, then deducts the bank, stores a Guild.Effect under the offer id,
 * audits and saves. multiplier picks the strongest active effect of one kind, and both handlers
 * pass that value to GuildBuffMath. The handlers read the static svc field, so subscribe must run
 * before events arrive, and later calls only swap the service they use.
 */
package dev.silver.cobbleguilds;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.entity.SpawnEvent;
import com.cobblemon.mod.common.api.events.pokeball.PokemonCatchRateEvent;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.math.BigInteger;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import kotlin.Unit;

import net.minecraft.class_3222;

/**
 * Guild buff shop (paid from the guild bank) and the catch-rate and shiny-luck hooks.
 */
public final class GuildBuffs {

    /**
     * multiplier only compares offers of the same kind, so an active catch buff and an active
     * shiny buff both apply at once.
     */
    public enum Kind { CATCH, SHINY }

    /**
     * minutes 0 means permanent.
     */
    public record Offer(String id, String label, int minutes, Kind kind, double multiplier, String defaultPrice) {}

    /**
     * Each offer id is the key in config.disabledBuffs, config.buffPrices and a guild's effects
     * map, so renaming an id detaches saved effects and config entries from it.
     */
    public static final List<Offer> OFFERS = List.of(
            new Offer("catch_1_5", "Catch Rate x1.5", 0, Kind.CATCH, 1.5, "500000"),
            new Offer("catch_2", "Catch Rate x2", 60, Kind.CATCH, 2.0, "50000"),
            new Offer("shiny_2", "Shiny Luck x2", 60, Kind.SHINY, 2.0, "100000"),
            new Offer("shiny_3", "Shiny Luck x3", 30, Kind.SHINY, 3.0, "150000"));

    // The latest service; the Cobblemon handlers are subscribed once per JVM and read this.
    private static GuildService svc;

    private GuildBuffs() {}

    public static boolean enabled(GuildConfig config, Offer o) { return !config.disabledBuffs.contains(o.id()); }

    public static String price(GuildConfig config, Offer o) { return config.buffPrices.getOrDefault(o.id(), o.defaultPrice()); }

    /**
     * A null effect means the buff was never bought, and a timed effect stops counting at
     * expiresAt itself because the comparison is strict.
     */
    public static boolean active(Guild.Effect fx, long now) { return fx != null && (fx.permanent || fx.expiresAt > now); }

    public static String durationText(Guild.Effect fx, long now) {
        if (fx.permanent) return "Permanent";
        // An expired effect shows zero rather than a negative time; for example, 3,725,000 ms left
        // gives s = 3725 and "1h 02m 05s".
        long s = Math.max(0L, (fx.expiresAt - now) / 1000L);
        return String.format("%dh %02dm %02ds", s / 3600, s / 60 % 60, s % 60);
    }

    // Buffs of one kind do not stack: the strongest active one applies, 1.0 when none.
    public static double multiplier(Guild g, Kind kind, long now) {
        double best = 1.0D;
        // Example: with the permanent catch_1_5 and a live catch_2, the result is 2.0, and it
        // drops back to 1.5 once catch_2 expires.
        for (Offer o : OFFERS) if (o.kind() == kind && active(g.effects.get(o.id()), now)) best = Math.max(best, o.multiplier());
        return best;
    }

    public static void buy(GuildService svc, class_3222 p, String id) {
        Guild g = svc.mine(p);
        if (g == null) { GuildService.tell(p, "You are not in a guild."); return; }
        if (!g.allowed(p.method_5667(), "purchase_buffs")) { GuildService.tell(p, "No guild permission: purchase_buffs"); return; }
        Offer o = OFFERS.stream().filter(x -> x.id().equals(id)).findFirst().orElse(null);
        // An unknown id, a disabled offer and purchases switched off all give the same reply, and
        // this check runs only after the permission check.
        if (!svc.config.buffPurchasesEnabled || o == null || !enabled(svc.config, o)) { GuildService.tell(p, "This buff is not available."); return; }
        long now = System.currentTimeMillis();
        Guild.Effect fx = g.effects.get(id);
        // Only a permanent offer is refused while owned; a timed offer can be bought again at any
        // time.
        if (o.minutes() == 0 && active(fx, now)) { GuildService.tell(p, "Your guild already owns " + o.label() + "."); return; }
        // A configured price that is not all digits throws here, before the bank has been touched.
        BigInteger price = GuildMoney.amount(price(svc.config, o));
        if (g.funds().compareTo(price) < 0) { GuildService.tell(p, "Guild bank needs $" + price + " for " + o.label() + "."); return; }
        // The bank is kept as a decimal string, so the new balance is written back as text.
        g.bank = g.funds().subtract(price).toString();
        // A timed buff bought while active is extended from its current expiry.
        fx = o.minutes() == 0 ? new Guild.Effect(id, 0L, true) : new Guild.Effect(id, (active(fx, now) ? fx.expiresAt : now) + o.minutes() * 60_000L, false);
        // Example: catch_2 bought again with 20 minutes left ends 60 minutes after its old expiry,
        // so 80 minutes remain.
        g.effects.put(id, fx);
        g.addAudit(p.method_5477().getString() + " bought " + o.label() + " for $" + price);
        svc.store.save();
        GuildService.tell(p, "Bought " + o.label() + " for $" + price + ". Remaining: " + durationText(fx, now));
    }

    // Called at every server start; only the first call subscribes the handlers.
    public static void subscribe(GuildService service) {
        // first is read before svc is overwritten, which is why a second server start only
        // replaces the service the handlers read.
        boolean first = svc == null;
        svc = service;
        if (!first) return;
        CobblemonEvents.POKEMON_CATCH_RATE.subscribe(Priority.NORMAL, (PokemonCatchRateEvent e) -> {
            // A thrower that is not a server player, or a player in no guild, leaves the catch
            // rate unchanged.
            Guild g = e.getThrower() instanceof class_3222 p ? svc.mine(p) : null;
            if (g != null) e.setCatchRate(GuildBuffMath.scaledCatch(e.getCatchRate(), multiplier(g, Kind.CATCH, System.currentTimeMillis())));
            return Unit.INSTANCE;
        });
        // Runs after Cobblemon's own shiny roll: an extra roll for the player who caused the spawn.
        CobblemonEvents.POKEMON_ENTITY_SPAWN.subscribe(Priority.NORMAL, (SpawnEvent<PokemonEntity> e) -> {
            Guild g = e.getCtx().getCause().getEntity() instanceof class_3222 p ? svc.mine(p) : null;
            Pokemon pokemon = e.getEntity().getPokemon();
            // Pokémon that are already shiny are skipped, and the extra chance is built from
            // Cobblemon's configured shiny rate and the guild's strongest shiny multiplier.
            if (g != null && !pokemon.getShiny() && ThreadLocalRandom.current().nextDouble() < GuildBuffMath.extraShinyChance(Cobblemon.config.getShinyRate(), multiplier(g, Kind.SHINY, System.currentTimeMillis())))
                pokemon.setShiny(true);
            return Unit.INSTANCE;
        });
    }
}
