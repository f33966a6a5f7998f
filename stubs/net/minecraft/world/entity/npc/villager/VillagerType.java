// Stand-in of the game, not the game: only what the mod uses.
package net.minecraft.world.entity.npc.villager;

import net.minecraft.core.registries.BuiltInRegistries;

public class VillagerType {
    public static final VillagerType PLAINS = BuiltInRegistries.VILLAGER_TYPE.register("plains", new VillagerType());
    public static final VillagerType DESERT = BuiltInRegistries.VILLAGER_TYPE.register("desert", new VillagerType());
}
