// Stand-in of the game, not the game: only what the mod uses.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** Blocks by position (air where none is set), the entities, and a game time that each tick advances. */
public class Level {
    private final Map<BlockPos, Block> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private long gameTime;

    public long getGameTime() {
        return gameTime;
    }

    public void tick() {
        gameTime++;
    }

    public BlockState getBlockState(BlockPos pos) {
        return new BlockState(blocks.getOrDefault(pos, Blocks.AIR));
    }

    public void setBlock(BlockPos pos, Block block) {
        blocks.put(pos, block);
    }

    public <T extends Entity> T addFreshEntity(T entity) {
        entities.add(entity);
        return entity;
    }

    public List<Entity> getEntities() {
        return entities;
    }
}
