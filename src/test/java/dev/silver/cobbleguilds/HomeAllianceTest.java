/*
 * Checks that a guild home can be saved and used for teleporting, with its permission, cooldown
 * and world border checks. Also checks the alliance request, accept and remove flow by command and
 * by screen.
 */
package dev.silver.cobbleguilds;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class HomeAllianceTest extends ServerTest {
    String as(String who, String... acts) { return run(Arrays.stream(acts).map(a -> who + " " + a).toArray(String[]::new)); }

    @Test void homeSetTeleportCooldownAndBorder() {
        create("HaAnn", "Ha Home", "HAH");
        run("join HaCal");
        as("HaCal", "/guilds", "click 2", "click 0", "click 15");
        // A plain member lacks the manage_home rank permission.
        has(as("HaCal", "/guild sethome"), "No guild permission: manage_home");
        has(as("HaAnn", "/guild home"), "Your guild has not set a home.");
        has(as("HaAnn", "move minecraft:the_nether 10 70 -20", "/guild sethome"), "Guild home saved.");
        has(as("HaAnn", "move minecraft:overworld 500 64 500", "/guild home"), "Teleported to the guild home.");
        var p = server.player("HaAnn");
        // The teleport crosses into the nether and lands on the saved x of 10 and z of -20.
        assertEquals("minecraft:the_nether 10.0 -20.0", p.method_51469().method_27983().method_29177() + " " + p.method_23317() + " " + p.method_23321());
        // A second teleport straight away hits the 60-second cooldown.
        has(as("HaAnn", "/guild home"), "Guild home cooldown: 60 seconds.");
        // x = 40000000 lies outside the border. HaCal has not teleported yet, so HaCal reaches the
        // border check both by command and by screen.
        as("HaAnn", "move minecraft:overworld 40000000 70 0", "/guild sethome");
        has(as("HaCal", "/guild home"), "Guild home is outside the world border.");
        has(as("HaCal", "/guild", "click 21", "click 11"), "Guild home outside world border.");
    }

    @Test void allianceRequestAcceptRemove() {
        Guild one = create("HaOla", "Ha One", "HA1"), two = create("HaTia", "Ha Two", "HA2");
        has(as("HaOla", "/guild ally request Nowhere"), "Invalid alliance target");
        has(as("HaOla", "/guild ally request Ha Two"), "Alliance request sent to Ha Two");
        has(as("HaTia", "/guild alliances"), "Incoming requests: 1", "Pending: Ha One");
        // Accepting works by tag as well as by name.
        has(as("HaTia", "/guild ally accept HA1"), "Alliance formed with Ha One.");
        has(as("HaOla", "/guild alliances"), "Allied guilds: 1/5", "Ha Two [HA2]");
        has(as("HaTia", "/guild ally remove Ha One"), "Alliance removed.");
        // Removing the alliance clears it on both sides.
        assertTrue(one.allies.isEmpty() && two.allies.isEmpty());
        as("HaOla", "/guild", "click 24", "click 47", "click 0");
        has(as("HaTia", "/guild", "click 24", "click 0"), "0: Ha One | [HA1] - Allied");
        has(as("HaOla", "/guild", "click 24", "click 0", "click 11"), "screen: Guild Alliances");
        // The screen clicks above leave both guilds with no allies.
        assertTrue(one.allies.isEmpty() && two.allies.isEmpty());
    }
}
