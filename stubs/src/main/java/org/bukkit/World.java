// Stand-in for the Bukkit API's World: the members that the plug-in calls.
package org.bukkit;

public interface World {
    long getSeed();

    int getMaxHeight();
}
