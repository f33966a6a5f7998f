// Stand-in of the game, not the game: only what the mod uses.
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.tags.TagKey;

public class Block {
    private final String id;
    private final Set<TagKey<Block>> tags;

    @SafeVarargs
    public Block(String id, TagKey<Block>... tags) {
        this.id = id;
        this.tags = Set.of(tags);
    }

    public boolean isIn(TagKey<Block> tag) {
        return tags.contains(tag);
    }

    @Override
    public String toString() {
        return id;
    }
}
