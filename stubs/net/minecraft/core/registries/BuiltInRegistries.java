// Stand-in of the game, not the game: only what the mod uses.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.entity.npc.villager.VillagerProfession;
import net.minecraft.world.entity.npc.villager.VillagerType;

public class BuiltInRegistries {
    public static final Registry<VillagerProfession> VILLAGER_PROFESSION = new Registry<>();
    public static final Registry<VillagerType> VILLAGER_TYPE = new Registry<>();
}
