/*
 * Gives typed access to the plugin's main config. Each getter reads its key under Configuration.
 * straight from the loaded config on every call, so nothing is cached. Missing keys give Bukkit's
 * defaults of false, 0, 0.0 or null. The singleton is created lazily and shared by the listeners
 * and data classes.
 */
package zalravan.util;

import zalravan.ZalraVan;

public class ConfigData {

    /**
     * Taken when the singleton is built, so ZalraVan.p must be set before the first getInstance
     * call.
     */
    ZalraVan p = ZalraVan.p;

    private static ConfigData instance;

    public static ConfigData getInstance() {
        if (instance == null) {
            instance = new ConfigData();
        }
        return instance;
    }

    public String getcustomshit() {
        return p.getConfigConfigAccessor().getConfig().getString("Configuration.custom.quoted-string");
    }

    public boolean getAcceptBounty() {
        return p.getConfigConfigAccessor().getConfig().getBoolean("Configuration.acceptbounty");
    }

    public boolean canStackBounties() {
        return p.getConfigConfigAccessor().getConfig().getBoolean("Configuration.canstackbounties");
    }

    public String getBountyAssignMessage() {
        return p.getConfigConfigAccessor().getConfig().getString("Configuration.bam");
    }

    public String getBountyPayMessage() {
        return p.getConfigConfigAccessor().getConfig().getString("Configuration.bountypaymessage");
    }

    /**
     * Returns true when Configuration.custom is present, whatever its contents.
     */
    public boolean isAssignMessageNull() {
        return p.getConfigConfigAccessor().getConfig().contains("Configuration.custom");
    }

    public boolean getDeathPayoutEnabled() {
        return p.getConfigConfigAccessor().getConfig().getBoolean("Configuration.DeathPayoutEnabled");
    }

    /**
     * Read on a 0 to 100 scale; the death listener divides it by 100.
     */
    public double getDeathPayoutPercent() {
        return p.getConfigConfigAccessor().getConfig().getDouble("Configuration.DeathPayoutPercent");
    }

    public boolean getDeathPayoutMessageEnabled() {
        return p.getConfigConfigAccessor().getConfig().getBoolean("Configuration.deathpayoutmessageenabled");
    }

    public boolean getBountyAcceptFeeEnabled() {
        return p.getConfigConfigAccessor().getConfig().getBoolean("Configuration.bountyacceptfeeenabled");
    }

    /**
     * Passed to VUtil.roundDown with the accepted-bounty count when the fee is worked out.
     */
    public int getBountyAcceptFeeIncrement() {
        return p.getConfigConfigAccessor().getConfig().getInt("Configuration.bountyacceptfeeincrement");
    }

    public int getMaxBounty() {
        return p.getConfigConfigAccessor().getConfig().getInt("Configuration.maxbounty");
    }

    public int getMinBounty() {
        return p.getConfigConfigAccessor().getConfig().getInt("Configuration.minbounty");
    }

    public String getSqlHost() {
        return p.getConfigConfigAccessor().getConfig().getString("Configuration.sql.host");
    }

    public String getSqlDatabaseName() {
        return p.getConfigConfigAccessor().getConfig().getString("Configuration.sql.dbname");
    }

    public String getSqlTableName() {
        return p.getConfigConfigAccessor().getConfig().getString("Configuration.sql.tablename");
    }

    public String getSqlUser() {
        return p.getConfigConfigAccessor().getConfig().getString("Configuration.sql.username");
    }

    public String getSqlPass() {
        return p.getConfigConfigAccessor().getConfig().getString("Configuration.sql.password");
    }

    /**
     * Makes the death listener use the SQL tables instead of the YAML data classes.
     */
    public boolean getSqlEnabled() {
        return p.getConfigConfigAccessor().getConfig().getBoolean("Configuration.sql.enabled");
    }

    /**
     * A missing prefix returns null, which the listener's string concatenation turns into the text
     * null before each table name.
     */
    public String getSqlTablePrefix() {
        return p.getConfigConfigAccessor().getConfig().getString("Configuration.sql.tableprefix");
    }

}
