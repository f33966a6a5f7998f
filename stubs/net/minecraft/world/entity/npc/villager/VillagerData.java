// Stand-in of the game, not the game: only what the mod uses.
package net.minecraft.world.entity.npc.villager;

import net.minecraft.core.Holder;

public record VillagerData(Holder<VillagerType> type, Holder<VillagerProfession> profession, int level) {
}
