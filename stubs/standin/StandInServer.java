// Stand-in for the Bukkit server that loads ZalraVan; no Minecraft runs here. It reads plugin.yml
// from the classpath, gives the plug-in plugins/<name>/ under the given directory as its data folder,
// registers an in-memory Economy and a Permission stand-in, enables the War and Factions stand-ins
// when its arguments name them, and turns console lines into joins, permissions, commands and kills.
// Every message a player receives is printed as "[<name>] <text>", colour codes removed.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.massivecraft.factions.Factions;
import com.massivecraft.factions.P;
import com.tommytony.war.Team;
import com.tommytony.war.War;
import com.tommytony.war.Warzone;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, ServicesManager {
    /** Where players' messages and console answers go. */
    public PrintStream out = System.out;
    public final JavaPlugin plugin;
    private boolean enabled = true;

    private final Map<String, Player> online = new LinkedHashMap<String, Player>();
    private final Map<String, Double> balances = new HashMap<String, Double>();
    private final Map<String, Set<String>> nodes = new HashMap<String, Set<String>>();
    private final Map<String, Plugin> plugins = new HashMap<String, Plugin>();
    private final Map<Class<?>, Object> services = new HashMap<Class<?>, Object>();
    private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
    private final List<Listener> listeners = new ArrayList<Listener>();
    private final Map<String, Warzone> warzones = new HashMap<String, Warzone>();
    private final Map<String, Team> teams = new HashMap<String, Team>();

    private final Economy economy = new Economy() {
        public double getBalance(String playerName) {
            return balances.containsKey(playerName) ? balances.get(playerName) : 0;
        }

        public EconomyResponse withdrawPlayer(String playerName, double amount) {
            return depositPlayer(playerName, -amount);
        }

        public EconomyResponse depositPlayer(String playerName, double amount) {
            balances.put(playerName, getBalance(playerName) + amount);
            return new EconomyResponse();
        }
    };

    /** Enables the plug-in named in plugin.yml; hooks may name "War" and "Factions". */
    @SuppressWarnings("unchecked")
    public StandInServer(File root, String... hooks) throws Exception {
        Bukkit.setServer(this);
        services.put(Economy.class, economy);
        services.put(Permission.class, new Permission() {
            public boolean has(Player player, String permission) {
                Set<String> granted = nodes.get(player.getName());
                return granted != null && (granted.contains("*") || granted.contains(permission));
            }
        });
        for (String hook : hooks) {
            if (hook.equals("War")) {
                plugins.put("War", new War());
            } else if (hook.equals("Factions")) {
                P factions = new P();
                plugins.put("Factions", factions);
                services.put(P.class, factions);
            } else {
                throw new IllegalArgumentException("Unknown plug-in " + hook + " (War or Factions)");
            }
        }
        Map<String, Object> description = (Map<String, Object>) new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
        // Only the command names become commands; aliases declared in plugin.yml, which Bukkit
        // also accepts, are not registered.
        for (Object name : ((Map<String, Object>) description.get("commands")).keySet()) {
            commands.put(name.toString().toLowerCase(), new PluginCommand(name.toString()));
        }
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(root, "plugins/" + description.get("name")), commands);
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("."), args);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            server.handle(line);
        }
        if (server.enabled) {
            server.plugin.onDisable();
        }
    }

    /** Carries out one console line; a line that cannot be carried out is answered with why. */
    public void handle(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            if (words[0].isEmpty()) {
                return;
            } else if (words[0].equals("join")) {
                online.put(words[1].toLowerCase(), new StandInPlayer(words[1]));
                balances.put(words[1], words.length > 2 ? Double.parseDouble(words[2]) : 0);
            } else if (words[0].equals("perm")) {
                if (!nodes.containsKey(words[1])) {
                    nodes.put(words[1], new HashSet<String>());
                }
                nodes.get(words[1]).add(words[2]);
            } else if (words[0].equals("kill")) {
                StandInPlayer victim = online(words[2]);
                victim.killer = online(words[1]);
                fire(new PlayerDeathEvent(victim));
            } else if (words[0].equals("balance")) {
                out.println(words[1] + " has " + economy.getBalance(words[1]));
            } else if (words[0].equals("faction")) {
                for (String name : Arrays.copyOfRange(words, 2, words.length)) {
                    Factions.i.join(words[1], name);
                }
            } else if (words[0].equals("ally")) {
                Factions.i.ally(words[1], words[2]);
            } else if (words[0].equals("warzone")) {
                warzone(words);
            } else if (words.length > 1 && words[1].startsWith("/")) {
                StandInPlayer sender = online(words[0]);
                PluginCommand command = commands.get(words[1].substring(1).toLowerCase());
                if (command == null) {
                    sender.sendMessage("Unknown command.");
                } else {
                    // Unlike Bukkit, a false result is ignored rather than answered with the usage
                    // text, and no permission check comes first. A command whose executor was
                    // never set fails here rather than falling back to the owning plug-in.
                    command.getExecutor().onCommand(sender, command, words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
                }
            } else {
                out.println("Unknown line: " + line);
            }
        } catch (Exception e) {
            out.println("Cannot do \"" + line + "\": " + e);
        }
    }

    private void warzone(String[] words) {
        if (!plugins.containsKey("War")) {
            throw new IllegalStateException("War is not enabled");
        }
        if (!warzones.containsKey(words[1])) {
            warzones.put(words[1], new Warzone());
            ((War) plugins.get("War")).getWarzones().add(warzones.get(words[1]));
        }
        String key = words[1] + "/" + words[2];
        if (!teams.containsKey(key)) {
            teams.put(key, new Team());
            warzones.get(words[1]).getTeams().add(teams.get(key));
        }
        for (String name : Arrays.copyOfRange(words, 3, words.length)) {
            teams.get(key).getPlayers().add(online(name));
        }
    }

    private StandInPlayer online(String name) {
        Player player = getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return (StandInPlayer) player;
    }

    private void fire(Object event) throws IllegalAccessException {
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                // Handlers run in listener registration and reflection order, with no priorities
                // as Bukkit's event system has.
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (InvocationTargetException e) {
                        e.getCause().printStackTrace();
                    }
                }
            }
        }
    }

    public PluginManager getPluginManager() {
        return this;
    }

    public ServicesManager getServicesManager() {
        return this;
    }

    public Player[] getOnlinePlayers() {
        return online.values().toArray(new Player[0]);
    }

    /**
     * Only an exact, case-insensitive name matches; Bukkit's server also returns an online player
     * whose name starts with the given text.
     */
    public Player getPlayer(String name) {
        return online.get(name.toLowerCase());
    }

    public OfflinePlayer getOfflinePlayer(String name) {
        Player player = getPlayer(name);
        return player != null ? player : new StandInPlayer(name);
    }

    public void registerEvents(Listener listener, Plugin owner) {
        listeners.add(listener);
    }

    /** As a server does: the plug-in's commands and listeners stop, then its onDisable runs. */
    public void disablePlugin(Plugin owner) {
        enabled = false;
        commands.clear();
        listeners.clear();
        plugin.onDisable();
    }

    /**
     * Only the War and Factions hooks are listed, so the plug-in named in plugin.yml is neither
     * enabled nor found by name here, unlike on a Bukkit server.
     */
    public boolean isPluginEnabled(String name) {
        return plugins.containsKey(name);
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        return services.containsKey(service) ? new RegisteredServiceProvider<T>((T) services.get(service)) : null;
    }

    private class StandInPlayer implements Player {
        private final String name;
        private Player killer;

        StandInPlayer(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public String getDisplayName() {
            return name;
        }

        public Player getKiller() {
            return killer;
        }

        public void sendMessage(String message) {
            // Section-sign colour codes are stripped before printing, where a real client would
            // render them.
            out.println("[" + name + "] " + message.replaceAll("\u00a7.", ""));
        }
    }
}
