/*
 * Supplies a Bukkit world generator that fills chunks with randomly chosen blocks wherever 3D
 * simplex noise is positive, and leaves every other position empty. The generator id string,
 * written as {key=value;...}, is parsed into a block palette, scale, octave count and noise
 * setting. Each setting is checked against a range and falls back to its default with a logged
 * error. The result is bundled into ParsedParams and handed to NoiseChunkGenerator, which reads
 * those fixed settings for every chunk. The shape comes from the world seed, so it is the same
 * each time, but each block's type is drawn from ThreadLocalRandom and is not.
 */
package org.seldevik.WhiteNoiseGenerator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.generator.ChunkGenerator;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.noise.SimplexOctaveGenerator;

public class WhiteNoiseGenerator extends JavaPlugin {

    @Override
    public void onEnable() {
        getLogger().info("White Noise Generator loaded!");
    }

    @Override
    public ChunkGenerator getDefaultWorldGenerator(String worldName, String id) {
        // The server calls this when a world names this plugin as its generator, and the id
        // carries the option string.
        return new NoiseChunkGenerator(parseParams(id));
    }

    private ParsedParams parseParams(String id) {
        List<Material> blockPalette = getDefaultPalette();
        double scale = 0.02;
        int octaves = 8;
        double noise = 0.5;

        // The id must start with "{". The substring then drops the first and last characters
        // without checking that the last is "}". For example "{scale=0.05;octaves=4}" gives the
        // parts "scale=0.05" and "octaves=4".
        if (id != null && id.startsWith("{")) {
            String[] parts = id.substring(1, id.length() - 1).split(";");

            for (String part : parts) {
                // Splitting on "=" means a part with no "=", or with more than one, does not give
                // exactly two pieces, so it is logged and skipped.
                String[] keyValue = part.split("=");
                if (keyValue.length != 2) {
                    getLogger().severe("Invalid parameter format: " + part);
                    continue;
                }

                String key = keyValue[0].trim();
                String value = keyValue[1].trim();

                switch (key) {
                    case "blocks":
                        List<Material> parsedBlocks = new ArrayList<>();
                        for (String blockName : value.split(",")) {
                            // Names are upper-cased before matching, so "stone" resolves the same
                            // as "STONE". Names that don't resolve are logged and dropped from the
                            // list.
                            Material mat = Material.matchMaterial(blockName.trim().toUpperCase());
                            if (mat != null) {
                                parsedBlocks.add(mat);
                            } else {
                                getLogger().severe("Unknown block: " + blockName);
                            }
                        }
                        // The palette is replaced only when at least one name resolved. This keeps
                        // it non-empty, which generation needs because it draws an index with
                        // nextInt(size).
                        if (!parsedBlocks.isEmpty()) {
                            blockPalette = parsedBlocks;
                            getLogger().info("Block palette set to: " + blockPalette);
                        } else {
                            getLogger().severe("No valid blocks found, using default palette.");
                        }
                        break;

                    case "scale":
                        // The lower bound equals the default of 0.02. Any value outside 0.02 to
                        // 1.0, such as "1.5", is logged and replaced by 0.02.
                        scale = parseDouble(value, 0.02, 0.02, 1.0, "scale");
                        break;

                    case "octaves":
                        octaves = parseInt(value, 8, 1, 16, "octaves");
                        break;

                    case "noise":
                        noise = parseDouble(value, 0.5, 0.0, 1.0, "noise");
                        break;

                    default:
                        getLogger().severe("Unknown parameter: " + key);
                        break;
                }
            }
        } else {
            getLogger().severe("No parameters found, using default values.");
        }

        getLogger().info(String.format(
                "Final settings - Blocks: %s, Scale: %.2f, Octaves: %d, Noise: %.2f",
                blockPalette, scale, octaves, noise));

        return new ParsedParams(blockPalette, scale, octaves, noise);
    }

    /**
     * Returns the parsed value only when it lies within min and max inclusive. Text that isn't a
     * number, or a value out of range, is logged and the default is returned.
     */
    private double parseDouble(String value, double defaultValue, double min, double max, String paramName) {
        try {
            double parsed = Double.parseDouble(value);
            if (parsed < min || parsed > max) {
                getLogger().severe(String.format("%s out of range (%.2f - %.2f): %.2f. Using default: %.2f",
                        paramName, min, max, parsed, defaultValue));
                return defaultValue;
            }
            return parsed;
        } catch (NumberFormatException e) {
            getLogger().severe(String.format("Invalid %s value: %s. Using default: %.2f",
                    paramName, value, defaultValue));
            return defaultValue;
        }
    }

    /**
     * Works like parseDouble but uses Integer.parseInt, so text such as "4.0" counts as invalid
     * and gives the default.
     */
    private int parseInt(String value, int defaultValue, int min, int max, String paramName) {
        try {
            int parsed = Integer.parseInt(value);
            if (parsed < min || parsed > max) {
                getLogger().severe(String.format("%s out of range (%d - %d): %d. Using default: %d",
                        paramName, min, max, parsed, defaultValue));
                return defaultValue;
            }
            return parsed;
        } catch (NumberFormatException e) {
            getLogger().severe(String.format("Invalid %s value: %s. Using default: %d",
                    paramName, value, defaultValue));
            return defaultValue;
        }
    }

    /**
     * Arrays.asList returns a fixed-size list of 13 concrete colours, used whenever "blocks" is
     * absent or none of its names resolve.
     */
    private List<Material> getDefaultPalette() {
        return Arrays.asList(
                Material.ORANGE_CONCRETE, Material.MAGENTA_CONCRETE,
                Material.LIGHT_BLUE_CONCRETE, Material.YELLOW_CONCRETE,
                Material.LIME_CONCRETE, Material.PINK_CONCRETE,
                Material.GRAY_CONCRETE, Material.LIGHT_GRAY_CONCRETE,
                Material.CYAN_CONCRETE, Material.PURPLE_CONCRETE,
                Material.BLUE_CONCRETE, Material.GREEN_CONCRETE,
                Material.RED_CONCRETE
        );
    }

    /**
     * Carries the validated settings from parseParams into the NoiseChunkGenerator constructor.
     */
    private static class ParsedParams {
        final List<Material> blockPalette;
        final double scale;
        final int octaves;
        final double noise;

        ParsedParams(List<Material> blockPalette, double scale, int octaves, double noise) {
            this.blockPalette = blockPalette;
            this.scale = scale;
            this.octaves = octaves;
            this.noise = noise;
        }
    }

    public static class NoiseChunkGenerator extends ChunkGenerator {
        private final List<Material> blockPalette;
        private final double scale;
        private final int octaves;
        private final double noise;

        public NoiseChunkGenerator(ParsedParams params) {
            this.blockPalette = params.blockPalette;
            this.scale = params.scale;
            this.octaves = params.octaves;
            this.noise = params.noise;
        }

        @Override
        public ChunkData generateChunkData(World world, Random random, int chunkX, int chunkZ, BiomeGrid biome) {
            ChunkData chunkData = createChunkData(world);
            // Each chunk builds its own generator from the world seed. Every chunk therefore
            // samples the same continuous noise field, so terrain lines up across chunk borders.
            SimplexOctaveGenerator generator = new SimplexOctaveGenerator(new Random(world.getSeed()), octaves);
            generator.setScale(scale);

            for (int x = 0; x < 16; x++) {
                for (int z = 0; z < 16; z++) {
                    // Samples every height from 0 up to, but not including, the world's maximum
                    // height.
                    for (int y = 0; y < world.getMaxHeight(); y++) {
                        // Coordinates are in world space, so for chunkX = -1 and x = 0 the sample
                        // is taken at -16. The "noise" setting is passed as the per-octave
                        // frequency factor, with the amplitude factor fixed at 0.5.
                        double noiseValue = generator.noise(chunkX * 16 + x, y, chunkZ * 16 + z, noise, 0.5);
                        // A threshold of zero fills positions with positive noise. Every other
                        // position is never set and keeps the chunk's default contents.
                        if (noiseValue > 0) {
                            chunkData.setBlock(x, y, z, blockPalette.get(ThreadLocalRandom.current().nextInt(blockPalette.size())));
                        }
                    }
                }
            }
            return chunkData;
        }
    }
}
