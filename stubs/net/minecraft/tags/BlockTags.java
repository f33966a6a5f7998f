// Stand-in of the game, not the game: only what the mod uses.
package net.minecraft.tags;

import net.minecraft.world.level.block.Block;

public class BlockTags {
    public static final TagKey<Block> BEDS = new TagKey<>("beds");
}
