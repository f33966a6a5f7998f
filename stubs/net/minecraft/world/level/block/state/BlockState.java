// Stand-in of the game, not the game: only what the mod uses.
package net.minecraft.world.level.block.state;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public record BlockState(Block block) {
    public boolean is(Block other) {
        return block == other;
    }

    public boolean is(TagKey<Block> tag) {
        return block.isIn(tag);
    }
}
