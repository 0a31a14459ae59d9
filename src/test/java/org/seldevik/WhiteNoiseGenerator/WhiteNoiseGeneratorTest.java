package org.seldevik.WhiteNoiseGenerator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.stream.IntStream;

import org.bukkit.Material;
import org.bukkit.generator.ChunkGenerator;
import org.junit.jupiter.api.Test;

import standin.StandInServer;

class WhiteNoiseGeneratorTest {
    private final List<String> log = new ArrayList<>();
    /**
     * Loggers are shared by name, and the plug-in's logger is named after its runtime class, so
     * this is the same Logger the plug-in writes to.
     */
    private final Logger logger = Logger.getLogger(WhiteNoiseGenerator.class.getName());

    WhiteNoiseGeneratorTest() {
        logger.addHandler(new Handler() {
            public void publish(LogRecord record) {
                log.add(record.getLevel() + " " + record.getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        });
    }

    private List<Material> cells(String id, long seed) {
        ChunkGenerator.ChunkData chunk = new WhiteNoiseGenerator().getDefaultWorldGenerator("world", id)
                .generateChunkData(new StandInServer.StandInWorld(seed), new Random(seed), 0, 0, null);
        return IntStream.range(0, 16 * 256 * 16).mapToObj(i -> chunk.getType(i % 16, i / 256, i / 16 % 16)).toList();
    }

    private List<Boolean> empty(long seed) {
        return cells("{scale=0.1}", seed).stream().map(Material.AIR::equals).toList();
    }

    @Test
    void pluginYmlMainClassLoadsAndEnables() throws Exception {
        // With parent-first delegation, the main class resolves to the same class the test uses,
        // so the instance check can pass, while findResource looks for plugin.yml only in
        // target/classes.
        try (URLClassLoader loader = new URLClassLoader(new URL[] {new File("target/classes").toURI().toURL()},
                getClass().getClassLoader())) {
            assertInstanceOf(WhiteNoiseGenerator.class,
                    StandInServer.enable(loader, StandInServer.describe(loader)));
        }
        assertEquals(List.of("INFO White Noise Generator loaded!"), log);
    }

    @Test
    void settingsReachTheChunk() {
        Set<Material> types = EnumSet.copyOf(cells("{blocks=stone, Dirt;scale=0.05;octaves=4;noise=0.3}", 1));
        assertTrue(log.contains("INFO Final settings - Blocks: [STONE, DIRT], Scale: 0.05, Octaves: 4, Noise: 0.30"));
        assertEquals(EnumSet.of(Material.AIR, Material.STONE, Material.DIRT), types);
    }

    @Test
    void theWorldSeedDecidesTheCells() {
        // Equal seeds must give equal air patterns, and seeds 7 and 8 must give different ones.
        assertEquals(empty(7), empty(7));
        assertNotEquals(empty(7), empty(8));
    }

    @Test
    void badSettingsAreLoggedAndFallBack() {
        new WhiteNoiseGenerator().getDefaultWorldGenerator("world",
                "{oops;blocks=stone,nosuch;scale=2;octaves=x;colour=red}");
        new WhiteNoiseGenerator().getDefaultWorldGenerator("world", "{blocks=nosuch}");
        new WhiteNoiseGenerator().getDefaultWorldGenerator("world", null);
        assertEquals(List.of(
                "SEVERE Invalid parameter format: oops",
                "SEVERE Unknown block: nosuch",
                "INFO Block palette set to: [STONE]",
                "SEVERE scale out of range (0.02 - 1.00): 2.00. Using default: 0.02",
                "SEVERE Invalid octaves value: x. Using default: 8",
                "SEVERE Unknown parameter: colour",
                "INFO Final settings - Blocks: [STONE], Scale: 0.02, Octaves: 8, Noise: 0.50",
                "SEVERE Unknown block: nosuch",
                "SEVERE No valid blocks found, using default palette."), log.subList(0, 9));
        // Index 9 is the second call's final settings after it falls back to the default palette,
        // so only the start of the message is checked.
        assertTrue(log.get(9).startsWith("INFO Final settings - Blocks: [ORANGE_CONCRETE,"));
        assertEquals("SEVERE No parameters found, using default values.", log.get(10));
    }
}
