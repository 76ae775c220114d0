package zalravan.util;

import java.io.IOException;
import java.util.List;

import zalravan.ZalraVan;

/**
 * Lazily created singleton over exempt.yml. "exempt.<target>" holds the names of players who are
 * exempt from the bounty on that target.
 */
public class ExemptData {

    ZalraVan p = ZalraVan.p;

    private static ExemptData instance;

    public static ExemptData getInstance() {
        if (instance == null) {
            instance = new ExemptData();
        }
        return instance;
    }

    /**
     * Never returns null; a target with no entry has an empty list.
     */
    public List<String> getExemptFrom(String target) {
        return p.getExemptConfigAccessor().getConfig().getStringList("exempt." + target);
    }

    /**
     * Replaces the whole list for the target, then saves exempt.yml.
     */
    public void addExemptFrom(List<String> names, String target) {
        p.getExemptConfigAccessor().getConfig().set("exempt." + target, names);
        save();
    }

    public void deleteExempt(String target) {
        p.getExemptConfigAccessor().getConfig().set("exempt." + target, null);
        save();
    }

    private void save() {
        try {
            p.getExemptConfigAccessor().getConfig().save(p.getDataFolder() + "/exempt.yml");
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }
}
