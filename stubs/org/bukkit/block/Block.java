// Stand-in for Bukkit's Block: ZalraVan only declares a field of this type.
package org.bukkit.block;

public interface Block {
}
