/*
 * Listener that only stores the plugin reference given at construction; it declares no event
 * handlers.
 */
package zalravan.listeners;

import org.bukkit.event.Listener;

import zalravan.ZalraVan;
import zalravan.util.ConfigData;

public class ZalraVanPlayerListener implements Listener {

    ZalraVan plugin;
    ConfigData c;

    public ZalraVanPlayerListener(final ZalraVan p) {
		this.plugin = p;
	}
}
