/*
 * Runs against a MariaDB server on localhost, so the test_ tables are dropped first and rebuilt by
 * createStructure when the plug-in enables with SQL storage on. Only the Factions hook is loaded.
 * rows queries through the plug-in's own Database.read, so the checks see what the plug-in wrote.
 * The tests cover a summed single bounty row with faction exemptions, one acceptance row, six-row
 * list pages, the cleanup after a paid kill, and a row that stays when an exempt player kills the
 * target.
 */
package zalravan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import org.junit.BeforeClass;
import org.junit.Test;

/** Bounties, acceptances and exemptions in MariaDB tables (the server that test.sh starts). */
public class SqlStorageTest extends ServerTest {

    @BeforeClass
    public static void start() throws Exception {
        try (Connection connection = DriverManager.getConnection("jdbc:mariadb://localhost/zalravan", "zalravan", "zalravan")) {
            // The tables are dropped before boot, so rows left by an earlier run cannot leak into
            // these asserts.
            connection.createStatement().execute("DROP TABLE IF EXISTS test_bounties, test_exempt, test_accepted");
        }
        boot(true, "Factions");
        run("join rich 100000", "perm rich *");
    }

    /**
     * The where text is pasted into the SQL as written, so callers quote values themselves.
     */
    static HashMap<Integer, ArrayList<String>> rows(String table, String where) {
        return ZalraVan.database.read("SELECT * FROM test_" + table + " WHERE " + where);
    }

    @Test
    public void assignStoresOneRowRaisedByTheSumAndExemptsTheFaction() {
        // soffline is named in the faction line but never joins, so the exemption rows include
        // offline faction members.
        String out = run("join s1", "join smate", "faction sred s1 smate soffline", "rich /bountyassign s1 100", "rich /bountyassign s1 50");
        assertTrue(out.contains("[s1] [ZalraVan] rich has put a bounty of $100 on s1!"));
        assertTrue(out.contains("[s1] [ZalraVan]The bounty for s1 has been updated to 150"));
        // One row remains per target: the amount is summed to 150 and rich stays the assigner.
        assertEquals(Arrays.asList("s1", "rich", "150"), rows("bounties", "bountytarget='s1'").get(1));
        HashMap<Integer, ArrayList<String>> exempt = rows("exempt", "exemptfromusername='s1'");
        // read uses no ORDER BY, so the three exempt names are compared as a set.
        assertEquals(new HashSet<String>(Arrays.asList("s1", "smate", "soffline")),
                new HashSet<String>(Arrays.asList(exempt.get(1).get(0), exempt.get(2).get(0), exempt.get(3).get(0))));
    }

    @Test
    public void acceptStoresTheAcceptanceOnce() {
        config("acceptbounty", true);
        String out = run("join a1", "join acc", "perm acc *", "rich /bountyassign a1 100", "acc /acceptbounty a1", "acc /acceptbounty a1");
        // The second acceptance is refused on the next output line.
        assertTrue(out.contains("[acc] You have taken on the bounty for a1\n[acc] You've already accepted this bounty!"));
        assertEquals(Arrays.asList("acc", "a1"), rows("accepted", "username='acc'").get(1));
        // The refused second acceptance adds no row, leaving exactly one.
        assertEquals(1, rows("accepted", "username='acc'").size());
    }

    @Test
    public void listShowsSixRowsAPage() {
        // Earlier tests in the class leave bounties behind, and they would change the page counts.
        ZalraVan.database.write("DELETE FROM test_bounties");
        for (int i = 1; i <= 7; i++) {
            run("join l" + i, "rich /bountyassign l" + i + " " + i * 10);
        }
        String page1 = run("rich /bountylist");
        // Here the list runs from l1's 10 up to l6's 60 on page 1, with l7 alone on page 2.
        assertTrue(page1.contains("[rich] -------Page 1/2-------\n[rich] l1: $10\n"));
        assertTrue(page1.endsWith("[rich] l6: $60\n"));
        assertTrue(run("rich /bountylist 2").endsWith("[rich] -------Page 2/2-------\n[rich] l7: $70\n"));
    }

    @Test
    public void killerWhoAcceptedCollectsAndTheTargetsRowsGo() {
        config("acceptbounty", true);
        String out = run("join hunter 0", "perm hunter *", "join k1", "join kmate", "faction kred k1 kmate",
                "rich /bountyassign k1 300", "hunter /acceptbounty k1", "kill hunter k1", "balance hunter");
        assertTrue(out.contains("[k1] [ZalraVan] hunter has killed k1 and collected the bounty of $300!"));
        assertTrue(out.contains("hunter has 300.0"));
        // A paid kill removes the target's rows from all three tables.
        assertTrue(rows("bounties", "bountytarget='k1'").isEmpty());
        assertTrue(rows("exempt", "exemptfromusername='k1'").isEmpty());
        assertTrue(rows("accepted", "usernameaccepted='k1'").isEmpty());
    }

    @Test
    public void exemptKillerGetsNothingAndTheRowStays() {
        // With acceptance off, emate is exempt as e1's faction-mate, so nothing is paid and the
        // bounty row remains.
        config("acceptbounty", false);
        String out = run("join e1", "join emate 0", "faction ered e1 emate", "rich /bountyassign e1 100", "kill emate e1", "balance emate");
        assertFalse(out.contains("collected the bounty"));
        assertTrue(out.contains("emate has 0.0"));
        assertEquals(1, rows("bounties", "bountytarget='e1'").size());
    }
}
