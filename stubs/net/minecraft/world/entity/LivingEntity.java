// Stand-in of the game, not the game: only what the mod uses.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.level.Level;

/**
 * Max health is fixed at 20 and effects are a bare set without durations.
 */
public class LivingEntity extends Entity {
    private final Set<MobEffect> effects = new HashSet<>();
    private float health = 20.0f;

    public LivingEntity(Level level, UUID uuid) {
        super(level, uuid);
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = health;
    }

    public float getMaxHealth() {
        return 20.0f;
    }

    public void addEffect(MobEffect effect) {
        effects.add(effect);
    }

    public boolean hasEffect(MobEffect effect) {
        return effects.contains(effect);
    }
}
