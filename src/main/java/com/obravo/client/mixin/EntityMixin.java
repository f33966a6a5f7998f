/*
 * Replaces name queries on villagers and zombie villagers with client-side data from
 * ClientNameManager. Each hook runs at HEAD and sets a return value only when it has an answer,
 * which cancels the original method; otherwise the entity's own name and flags stand. Villagers
 * use stored custom names and book badges, and count as named when they have a custom name or
 * match the active search. Zombie villagers that are converting always report a name and a visible
 * tag.
 */
package com.obravo.client.mixin;

import com.obravo.client.ClientNameManager;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.zombie.ZombieVillager;
import net.minecraft.world.entity.npc.villager.Villager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Entity.class)
public class EntityMixin {

    @Inject(method = "getCustomName", at = @At("HEAD"), cancellable = true)
    private void onGetCustomName(CallbackInfoReturnable<Component> cir) {
        Object thisObj = this;

        if (thisObj instanceof Villager villager) {
            // With a matching book badge, the badge is appended to the stored custom name, or to
            // the villager's type name if none is stored (getName would ask this method again).
            Component matchingBadge = ClientNameManager.getMatchingBookBadge(villager);
            if (matchingBadge != null) {
                Component baseName = ClientNameManager.getCustomName(villager);
                if (baseName == null) baseName = villager.getTypeName();
                
                // Appending onto a fresh empty component leaves the stored base name unchanged.
                cir.setReturnValue(Component.empty().append(baseName).append(matchingBadge));
            } else {
                Component name = ClientNameManager.getCustomName(villager);
                if (name != null) {
                    cir.setReturnValue(name);
                }
            }
        } else if (thisObj instanceof ZombieVillager zombie && zombie.isConverting()) {
            Component name = ClientNameManager.getZombieCureName(zombie);
            if (name != null) {
                cir.setReturnValue(name);
            }
        } else if (thisObj instanceof ZombieVillager zombie) {
            ClientNameManager.getZombieCureStatus(zombie);
        }
    }

    @Inject(method = "hasCustomName", at = @At("HEAD"), cancellable = true)
    private void onHasCustomName(CallbackInfoReturnable<Boolean> cir) {
        Object thisObj = this;
        if (thisObj instanceof Villager villager) {
            // A search match counts as a custom name, so matching villagers get a name tag even
            // without a stored name.
            if (ClientNameManager.hasCustomName(villager) || ClientNameManager.matchesActiveSearch(villager)) {
                cir.setReturnValue(true);
            }
        } else if (thisObj instanceof ZombieVillager zombie && zombie.isConverting()) {
            cir.setReturnValue(true);
        }
    }

    @Inject(method = "isCustomNameVisible", at = @At("HEAD"), cancellable = true)
    private void onIsCustomNameVisible(CallbackInfoReturnable<Boolean> cir) {
        Object thisObj = this;
        if (thisObj instanceof Villager villager) {
            // With Always Names off, the game's answer stands, so the tag shows only when looked at.
            if (ClientNameManager.getSettings().alwaysShowNames && (ClientNameManager.hasCustomName(villager) || ClientNameManager.matchesActiveSearch(villager))) {
                cir.setReturnValue(true);
            }
        } else if (thisObj instanceof ZombieVillager zombie && zombie.isConverting()) {
            cir.setReturnValue(true);
        }
    }
}
