// Stand-in for a Minecraft server: loads a plug-in jar, enables it and generates chunk 0,0 of a world with it.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.EnumMap;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.generator.ChunkGenerator;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer {

    public record StandInWorld(long seed) implements World {
        public long getSeed() {
            return seed;
        }

        public int getMaxHeight() {
            // The height is fixed at 256 here, while a Bukkit world reports its own height, which
            // need not be 256.
            return 256;
        }
    }

    public static void main(String[] args) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()},
                StandInServer.class.getClassLoader());
        Properties description = describe(loader);
        JavaPlugin plugin = enable(loader, description);
        String[] setting = args[2].split(":", 2);
        if (!setting[0].equals(description.getProperty("name"))) {
            throw new IllegalArgumentException("No plug-in named " + setting[0]);
        }
        ChunkGenerator generator = plugin.getDefaultWorldGenerator(args[1], setting.length > 1 ? setting[1] : null);
        World world = new StandInWorld(args.length > 3 ? Long.parseLong(args[3]) : new Random().nextLong());
        ChunkGenerator.ChunkData chunk = generator.generateChunkData(world, new Random(world.getSeed()), 0, 0, null);
        Map<Material, Integer> counts = new EnumMap<>(Material.class);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < world.getMaxHeight(); y++) {
                for (int z = 0; z < 16; z++) {
                    counts.merge(chunk.getType(x, y, z), 1, Integer::sum);
                }
            }
        }
        System.out.println("Chunk 0,0 of " + args[1] + " (seed " + world.getSeed() + "): " + counts);
    }

    public static Properties describe(URLClassLoader loader) throws IOException {
        Properties description = new Properties();
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            // plugin.yml is read as Java properties, so only flat "key: value" lines come through,
            // unlike Bukkit, which parses the file as YAML.
            description.load(in);
        }
        return description;
    }

    public static JavaPlugin enable(ClassLoader loader, Properties description) throws ReflectiveOperationException {
        Class<?> main = Class.forName(description.getProperty("main"), true, loader);
        JavaPlugin plugin = (JavaPlugin) main.getDeclaredConstructor().newInstance();
        plugin.onEnable();
        return plugin;
    }
}
