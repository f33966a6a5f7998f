/*
 * Records each villager the player right-clicks in ClientNameManager by hooking the client-side
 * interact call before any of its own code runs.
 */
package com.obravo.client.mixin;

import com.obravo.client.ClientNameManager;

import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * A right-clicked villager becomes the last interacted one, before its trading screen opens.
 */
@Mixin(MultiPlayerGameMode.class)
public class MultiPlayerGameModeMixin {
    /**
     * At HEAD the hook runs first, and it never cancels the callback, so the interaction carries
     * on as usual.
     */
    @Inject(method = "interact", at = @At("HEAD"))
    private void onInteract(Player player, Entity entity, InteractionHand hand, CallbackInfoReturnable<InteractionResult> cir) {
        // Only Villager instances are recorded. Any other entity leaves the last recorded villager
        // as it was, and that includes zombie villagers, which are not Villagers.
        if (entity instanceof Villager villager) {
            ClientNameManager.setLastInteractedVillager(villager);
        }
    }
}
