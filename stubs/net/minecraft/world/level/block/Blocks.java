// Stand-in of the game, not the game: only what the mod uses.
package net.minecraft.world.level.block;

import net.minecraft.tags.BlockTags;

public class Blocks {
    public static final Block AIR = new Block("air");
    public static final Block IRON_BARS = new Block("iron_bars");
    public static final Block RED_BED = new Block("red_bed", BlockTags.BEDS);
}
