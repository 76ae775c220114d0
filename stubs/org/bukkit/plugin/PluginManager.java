// Stand-in for Bukkit's PluginManager: only the members ZalraVan calls.
package org.bukkit.plugin;

import org.bukkit.event.Listener;

public interface PluginManager {
    void registerEvents(Listener listener, Plugin plugin);

    boolean isPluginEnabled(String name);

    Plugin getPlugin(String name);

    void disablePlugin(Plugin plugin);
}
