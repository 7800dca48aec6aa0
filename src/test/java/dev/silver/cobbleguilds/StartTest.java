package dev.silver.cobbleguilds;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class StartTest extends ServerTest {
    @Test void modLoadsRegistersCommandsAndReloadsSavedGuilds() {
        has(run("join Sam", "Sam /guilds"), "[Sam] screen: CobbleGuilds", "6: Create Guild");
        create("Sam", "Start Team", "ST");
        has(run("Sam /guild stats"), "Start Team [ST] | Level 1");
        restart();
        assertEquals(1, svc().store.all().size());
        has(run("join Sam", "Sam /guild"), "[Sam] screen: Start Team");
    }
}
