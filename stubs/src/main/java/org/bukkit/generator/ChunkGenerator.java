// Stand-in for the Bukkit API's ChunkGenerator, with chunk data held in memory.
package org.bukkit.generator;

import java.util.Random;

import org.bukkit.Material;
import org.bukkit.World;

public abstract class ChunkGenerator {

    public abstract ChunkData generateChunkData(World world, Random random, int x, int z, BiomeGrid biome);

    protected final ChunkData createChunkData(World world) {
        return new ChunkData(world.getMaxHeight());
    }

    public interface BiomeGrid {
    }

    public static class ChunkData {
        private final Material[][][] blocks;

        ChunkData(int maxHeight) {
            blocks = new Material[16][maxHeight][16];
        }

        public void setBlock(int x, int y, int z, Material material) {
            // Out-of-bounds coordinates throw here, unlike Bukkit, where setting a block outside
            // the chunk does nothing.
            blocks[x][y][z] = material;
        }

        public Material getType(int x, int y, int z) {
            return blocks[x][y][z] == null ? Material.AIR : blocks[x][y][z];
        }
    }
}
