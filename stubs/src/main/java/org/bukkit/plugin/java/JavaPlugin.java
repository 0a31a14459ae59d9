// Stand-in for the Bukkit API's JavaPlugin: its logger and the hooks that a server calls.
package org.bukkit.plugin.java;

import java.util.logging.Logger;

import org.bukkit.generator.ChunkGenerator;

public abstract class JavaPlugin {
    /**
     * No "[name]" prefix, unlike Bukkit's plug-in logger.
     */
    private final Logger logger = Logger.getLogger(getClass().getName());

    public Logger getLogger() {
        return logger;
    }

    public void onEnable() {
    }

    public ChunkGenerator getDefaultWorldGenerator(String worldName, String id) {
        return null;
    }
}
