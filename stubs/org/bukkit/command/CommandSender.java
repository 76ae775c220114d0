// Stand-in for Bukkit's CommandSender: only the members ZalraVan calls.
package org.bukkit.command;

public interface CommandSender {
    String getName();

    void sendMessage(String message);
}
