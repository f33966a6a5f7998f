/*
 * Checks the cure countdown shown in a zombie villager's name tag: it ticks down, it starts
 * shorter with cure boosters nearby, and it restarts fresh when a cure begins again.
 */
package com.obravo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.UUID;

import net.minecraft.world.entity.monster.zombie.ZombieVillager;

import org.junit.jupiter.api.Test;

class CureTimerTest {
    @Test
    void cureTimerCountsDownAndStartsAfreshForALaterCure() throws Exception {
        Game game = new Game();
        // List index 2 is entity 3, the zombie villager.
        ZombieVillager zombie = (ZombieVillager) game.mc.level.getEntities().get(2);
        assertEquals("§6Zombie Villager [03:53]", game.nameTag(3), "10 iron bars and beds around");
        // 200 ticks at 20 per second is 10 seconds, so 03:53 becomes 03:43.
        game.act("tick 200");
        assertEquals("§6Zombie Villager [03:43]", game.nameTag(3));

        ZombieVillager bare = game.mc.level.addFreshEntity(new ZombieVillager(game.mc.level, new UUID(0, 4)));
        bare.setPos(100, 64, 100);
        bare.setConverting(true);
        assertEquals("§6Zombie Villager [04:00]", game.nameTag(4));

        // 4460 ticks is 223 seconds, the full 03:43 left, so the timer reaches its end.
        game.act("tick 4460");
        assertEquals("§6Zombie Villager [Almost Cured...]", game.nameTag(3));

        zombie.setConverting(false);
        assertNull(game.nameTag(3));
        game.act("tick 100");
        zombie.setConverting(true);
        assertEquals("§6Zombie Villager [03:53]", game.nameTag(3), "a later cure starts a fresh countdown");
    }
}
