/*
 * Boots the bounty plugin. onEnable makes sure the four YAML files exist and publishes this
 * instance and the Vault economy, permission and Factions services through static fields. It
 * optionally builds the SQL schema, registers the listeners and the four bounty commands, and
 * hooks the War and Factions plugins when they are enabled. Command executors and listeners
 * receive this instance and read the config accessors through its getters, while other code
 * reaches the services through the static fields. Any exception during start-up prints its trace
 * and disables the plugin.
 */
package zalravan;

import com.massivecraft.factions.P;
import com.tommytony.war.War;

import java.io.File;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

import zalravan.listeners.PBacceptbountyexecutor;
import zalravan.listeners.PBbountyassignexecutor;
import zalravan.listeners.PBbountyexecutor;
import zalravan.listeners.PBbountylistexcutor;
import zalravan.listeners.ZalraVanEntityListener;
import zalravan.listeners.ZalraVanPlayerListener;
import zalravan.util.ConfigAccessor;
import zalravan.util.ConfigData;
import zalravan.util.Database;

/**
 * Main ZalraVan Class
 * 
 */
public class ZalraVan extends JavaPlugin {
	/**
	 * Assigned only partway through onEnable, so it stays null if start-up fails before that
	 * point.
	 */
	Logger log;

	/**
	 * Static handle to the running instance, set in onEnable only after the YAML files have been
	 * ensured.
	 */
	public static ZalraVan p;

	boolean usingWar = false;

	/**
	 * Filled only when the War plugin is enabled at start-up; WarCompatibility treats null as
	 * having no War hook.
	 */
	public static War war;
	/**
	 * Taken from the services manager registration of P, whereas Fact below is the Factions plugin
	 * object itself when that plugin is enabled.
	 */
	public static P factapi;
	public static P Fact;

	/**
	 * Vault economy provider, which the accept command uses to withdraw fees; it stays null when
	 * no economy is registered.
	 */
	public static Economy eco;

	private ConfigAccessor bountyConfigAccessor;
	private ConfigAccessor exemptConfigAccessor;
	private ConfigAccessor acceptedConfigAccessor;
	private ConfigAccessor configConfigAccessor;

	/**
	 * Vault permission provider that the command executors use for node checks; it stays null when
	 * none is registered.
	 */
	public static Permission perm;
	
	/**
	 * Created only when SQL is enabled in ConfigData; otherwise it stays null and the commands use
	 * the YAML data classes instead.
	 */
	public static Database database;

	public boolean usingFactions = false;

	private PBbountyassignexecutor bountyAssignExecutor;
	private PBbountyexecutor bountyExecutor;

	private PBacceptbountyexecutor acceptBountyExecutor;
	private PBbountylistexcutor bountyListExecutor;

	public void onEnable() {
		try
		{
		    // The accessors are built before the existence checks so that a missing file can be
		    // written out through saveConfig.
		    this.bountyConfigAccessor = new ConfigAccessor(this, "bounties.yml");
		    this.exemptConfigAccessor = new ConfigAccessor(this, "exempt.yml");
		    this.acceptedConfigAccessor = new ConfigAccessor(this, "accepted.yml");
		    this.configConfigAccessor = new ConfigAccessor(this, "config.yml");
		    //Begin to check if files are there.
		    File bccheck = new File(this.getDataFolder(), "bounties.yml");
		    File excheck = new File(this.getDataFolder(), "exempt.yml");
		    File accheck = new File(this.getDataFolder(), "accepted.yml");
		    File configcheck = new File(this.getDataFolder(), "config.yml");
		    
		    // Each file is saved only when it is absent, so existing data on disk is not
		    // overwritten at start-up.
		    if(!bccheck.exists())
		    {
		    	bountyConfigAccessor.saveConfig();
		    }
		    
		    if(!excheck.exists())
		    {
		    	exemptConfigAccessor.saveConfig();
		    }
		    
		    if(!accheck.exists())
		    {
		    	acceptedConfigAccessor.saveConfig();
		    }
		    
		    if(!configcheck.exists())
		    {
		    	configConfigAccessor.saveConfig();
		    }

		    p = this;

		    // The boolean results are discarded; a missing provider simply leaves the matching
		    // static field null.
		    setupEconomy();
		    setupPermission();
		    setupFactApi();

		    // This runs after config.yml is ensured, and createStructure prepares the tables
		    // before any command can query them.
		    if(ConfigData.getInstance().getSqlEnabled()) {
			    database = new Database(this);
			    database.createStructure();
		    }
		    PluginManager pm = this.getServer().getPluginManager();
			pm.registerEvents(new ZalraVanEntityListener(this), this);
			pm.registerEvents(new ZalraVanPlayerListener(this), this);
			
			log = this.getLogger();
			log.info("ZalraVan has been enabled");
		
			bountyAssignExecutor = new PBbountyassignexecutor(this);
			acceptBountyExecutor = new PBacceptbountyexecutor(this);
			bountyListExecutor = new PBbountylistexcutor(this);
			bountyExecutor = new PBbountyexecutor(this);

			// getCommand returns null for a command not declared in the plugin description, which
			// would throw here and disable the plugin through the catch below.
			getCommand("bountyassign").setExecutor(bountyAssignExecutor);
			getCommand("bountylist").setExecutor(bountyListExecutor);
			getCommand("acceptbounty").setExecutor(acceptBountyExecutor);
			getCommand("bounty").setExecutor(bountyExecutor);
			
			// Plugins are looked up by their registered names, and the cast succeeds only if the
			// enabled War plugin is an instance of com.tommytony.war.War.
			if (getServer().getPluginManager().isPluginEnabled("War")) {
				final Plugin warPlugin = getServer().getPluginManager().getPlugin("War");
				war = (War) warPlugin;
				usingWar = true;
				log.info("Hooked into War");
			}
			if (getServer().getPluginManager().isPluginEnabled("Factions")) {
				final Plugin factionsPlugin = getServer().getPluginManager().getPlugin("Factions");
				Fact = (P) factionsPlugin;
				usingFactions = true;
				log.info("Hooked into Factions.");
			}
		}
		catch(Exception e)
		{
			// Disabling here means a failed start-up does not leave a half-enabled plugin running
			// with commands bound to null state.
			e.printStackTrace();
			getServer().getPluginManager().disablePlugin(this);
		}
	}
	
	/**
	 * Throws IllegalStateException when onEnable has not yet run or failed before creating the
	 * accessors; the other three getters follow the same rule.
	 */
	public ConfigAccessor getConfigConfigAccessor() {
		if(configConfigAccessor == null) {
			throw new IllegalStateException();
		} else {
			return configConfigAccessor;
		}
	}

	public ConfigAccessor getBountyConfigAccessor() {
		if(bountyConfigAccessor == null) {
			throw new IllegalStateException();
		} else {
			return bountyConfigAccessor;
		}
	}

	public ConfigAccessor getExemptConfigAccessor() {
		if(exemptConfigAccessor == null) {
			throw new IllegalStateException();
		} else {
			return exemptConfigAccessor;
		}
	}

	public ConfigAccessor getAcceptedConfigAccessor() {
		if(acceptedConfigAccessor == null) {
			throw new IllegalStateException();
		} else {
			return acceptedConfigAccessor;
		}
	}

	/**
	 * Sends the message to each player online at the moment of the call, one at a time.
	 */
	public void broadcastmessage (String message) {
		for (Player play : getServer().getOnlinePlayers()) {
			play.sendMessage(message);
		}
	}

	/**
	 * Looks up the Vault Economy registration; when none exists, eco keeps its previous value,
	 * which is null on a first start.
	 */
	private boolean setupEconomy() {
		RegisteredServiceProvider<Economy> economyProvider = getServer().getServicesManager().getRegistration(net.milkbowl.vault.economy.Economy.class);
		if (economyProvider != null) {
			eco = economyProvider.getProvider();
		}
		return (eco != null ? true : false);
	}

	private boolean setupPermission()
	{
		RegisteredServiceProvider<Permission> permissionProvider = getServer().getServicesManager().getRegistration(net.milkbowl.vault.permission.Permission.class);
		if (permissionProvider != null) {
			perm = permissionProvider.getProvider();
		}
		return (perm != null ? true : false);
	}

	private boolean setupFactApi() {

		RegisteredServiceProvider<P> factionsProvider = getServer().getServicesManager().getRegistration(P.class);
		if(factionsProvider !=null) {
			factapi = factionsProvider.getProvider();
		}
		return (factapi != null ? true : false);
	}

	/**
	 * Returns whole seconds since the Unix epoch, truncated, so 12,345 ms gives 12.
	 */
	public long time()
	{
		return System.currentTimeMillis()/1000;
	}

	public static void log(String logtext)
	{
	}

	public void onDisable() {
		getLogger().info("ZalraVan has been disabled");
	}

}
