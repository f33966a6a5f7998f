// Stand-in of the game, not the game: only what the mod uses.
package net.minecraft.world.entity.npc.villager;

import net.minecraft.core.registries.BuiltInRegistries;

public class VillagerProfession {
    public static final VillagerProfession LIBRARIAN = BuiltInRegistries.VILLAGER_PROFESSION.register("librarian", new VillagerProfession());
    public static final VillagerProfession ARMORER = BuiltInRegistries.VILLAGER_PROFESSION.register("armorer", new VillagerProfession());
}
