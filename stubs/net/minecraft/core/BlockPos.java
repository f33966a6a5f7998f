// Stand-in of the game, not the game: only what the mod uses.
package net.minecraft.core;

public record BlockPos(int x, int y, int z) {
    public BlockPos offset(int dx, int dy, int dz) {
        return new BlockPos(x + dx, y + dy, z + dz);
    }
}
