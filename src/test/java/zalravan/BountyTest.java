/*
 * Boots one YAML-storage server for the class and checks that enabling writes the four data files,
 * that /bounty prints help or an argument error, and that /bountyassign charges, broadcasts,
 * stores, sums repeat bounties and refuses bad input. Tests share the server, so each uses its own
 * player names.
 */
package zalravan;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;

/** Enabling, /bounty and /bountyassign with YAML storage. */
public class BountyTest extends ServerTest {

    @BeforeClass
    public static void start() throws Exception {
        boot(false);
    }

    @Test
    public void enableCreatesTheDataFiles() throws Exception {
        for (String name : new String[] {"bounties.yml", "exempt.yml", "accepted.yml", "config.yml"}) {
            // The four files exist right after boot, before any command has run.
            assertTrue(name, new File(dataFolder, name).exists());
        }
        assertTrue(file("config.yml").contains("bountyacceptfeeincrement: 1"));
        assertTrue(file("accepted.yml").contains("accepted: {}"));
    }

    @Test
    public void bountyShowsHelpOrItsErrorLine() {
        // With no arguments /bounty prints help; with one argument it prints the argument-count
        // error.
        String out = run("join hana", "hana /bounty", "hana /bounty x");
        assertTrue(out.contains("[hana] ZalraVan commands:"));
        assertTrue(out.contains("[hana] /bountylist [Page]"));
        assertTrue(out.contains("[hana] ERROR: You either have too many or too few arguments"));
    }

    @Test
    public void assignTakesTheMoneyBroadcastsAndStoresTheBounty() throws Exception {
        String out = run("join alice 500", "join bob 100", "perm alice *", "alice /bountyassign bob 200", "balance alice");
        // Both the assigner and the target see the broadcast, so it goes to every online player
        // involved.
        assertTrue(out.contains("[alice] [ZalraVan] alice has put a bounty of $200 on bob!"));
        assertTrue(out.contains("[bob] [ZalraVan] alice has put a bounty of $200 on bob!"));
        // alice starts with 500 and pays the 200 bounty, leaving 300.
        assertTrue(out.contains("alice has 300.0"));
        assertTrue(file("bounties.yml").contains("bob:\n    amount: 200\n    assigner: alice"));
    }

    @Test
    public void assignRaisesAnExistingBounty() throws Exception {
        // The single zalravan.bountyassign node is enough to assign.
        String out = run("join cara 500", "join dan", "perm cara zalravan.bountyassign",
                "cara /bountyassign dan 100", "cara /bountyassign dan 50", "balance cara");
        // The second assignment adds to the first (100 + 50 = 150), and both are charged: 500 -
        // 150 = 350.
        assertTrue(out.contains("The bounty for dan has been updated to $150"));
        assertTrue(out.contains("cara has 350.0"));
        assertTrue(file("bounties.yml").contains("dan:\n    amount: 150"));
    }

    @Test
    public void assignRefusesWhatTheRulesForbid() {
        run("join eve 100", "join finn", "perm eve zalravan.bountyassign", "join gus 1000");
        config("maxbounty", 90);
        String out = run("eve /bountyassign finn 95", "eve /bountyassign finn 0", "eve /bountyassign finn 2.5",
                "eve /bountyassign nobody 10", "eve /bountyassign finn", "gus /bountyassign finn 10");
        // With the cap raised, 101 fails only because eve holds 100.
        config("maxbounty", 100000);
        out += run("eve /bountyassign finn 101", "balance eve");
        // maxbounty is set to -1 before the asserts, so a failed assert does not leave a cap in
        // place.
        config("maxbounty", -1);
        assertTrue(out.contains("[eve] ERROR: The amount you want to put up as a bounty is above the maximum."));
        assertTrue(out.contains("[eve] ERROR: The amount you want to put up as a bounty is below the minimum."));
        assertTrue(out.contains("[eve] There was an error with your input"));
        assertTrue(out.contains("[eve] ERROR: AT this point in time you cannot set bounties on offline players."));
        assertTrue(out.contains("[eve] ERROR: You either have too many or too few arguments"));
        assertTrue(out.contains("[gus] ERROR: You do not have permission to use that command"));
        assertTrue(out.contains("[eve] ERROR: You cannot afford to set that bounty."));
        // No refused attempt takes money: eve still has 100.
        assertTrue(out.contains("eve has 100.0"));
        assertFalse(out.contains("on finn!"));
    }
}
