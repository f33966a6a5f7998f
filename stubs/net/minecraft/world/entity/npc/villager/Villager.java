// Stand-in of the game, not the game: only what the mod uses.
package net.minecraft.world.entity.npc.villager;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

/** Its offers are the villager's own list, in the order the server knows them. */
public class Villager extends LivingEntity {
    private final VillagerData villagerData;
    private final MerchantOffers offers = new MerchantOffers();

    public Villager(Level level, UUID uuid, VillagerData villagerData) {
        super(level, uuid);
        this.villagerData = villagerData;
    }

    @Override
    public Component getTypeName() {
        return Component.literal("Villager");
    }

    public VillagerData getVillagerData() {
        return villagerData;
    }

    public MerchantOffers getOffers() {
        return offers;
    }
}
