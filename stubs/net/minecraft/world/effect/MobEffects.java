// Stand-in of the game, not the game: only what the mod uses.
package net.minecraft.world.effect;

public class MobEffects {
    public static final MobEffect WEAKNESS = new MobEffect("weakness");
}
