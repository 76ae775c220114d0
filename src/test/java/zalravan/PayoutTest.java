/*
 * Boots one YAML-storage server with the War and Factions hooks, and gives rich 100000 and every
 * permission so rich can fund all bounties. The server is shared, so each test first sets the
 * accept and death-payout switches it relies on through switches. The tests cover acceptance fees
 * and refusals, payment when an accepting killer kills the target, killers who get nothing, the
 * death payout, faction and ally exemptions written on assignment, and warzone deaths.
 */
package zalravan;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** /acceptbounty, bounty and death payouts, Factions and War, with YAML storage. */
public class PayoutTest extends ServerTest {

    @BeforeClass
    public static void start() throws Exception {
        boot(false, "War", "Factions");
        run("join rich 100000", "perm rich *");
    }

    /** Each test sets the switches it rests on; the server is shared. */
    static void switches(boolean accepting, boolean deathPayout) {
        config("acceptbounty", accepting);
        config("DeathPayoutEnabled", deathPayout);
        // The fee increment is reset to 1 each time, because
        // acceptFeeStepsByTheIncrementUpToTenPercent changes it.
        config("bountyacceptfeeincrement", 1);
    }

    @Test
    public void acceptingRecordsTheAcceptanceAndChargesTheNextFee() throws Exception {
        switches(true, false);
        // As an accepted.yml that no acceptance has been written to yet reads: no accepted section.
        ZalraVan.p.getAcceptedConfigAccessor().getConfig().set("accepted", null);
        String out = run("join ann 100", "perm ann *", "join a1", "join a2", "rich /bountyassign a1 500",
                "rich /bountyassign a2 1000", "ann /acceptbounty a1", "ann /acceptbounty a2", "balance ann");
        // The first acceptance is free; the message says fees begin after one accepted bounty.
        assertTrue(out.contains("[ann] You have taken on the bounty for a1. After you take 1 bounties at once"));
        // The second costs 1% of a2's 1000 bounty, which is 10, taking ann from 100 to 90, and the
        // next fee rises to 2%.
        assertTrue(out.contains("[ann] You have taken on the bounty for a2 paying $10.0. Your next bounty you will have to pay 2% of the bounty"));
        assertTrue(out.contains("ann has 90.0"));
        // The acceptance is stored under the target's name, with the accepting player listed
        // beneath it.
        assertTrue(file("accepted.yml").contains("a1:\n  - ann\n"));
    }

    @Test
    public void acceptingRefusesWhatTheRulesForbid() {
        switches(true, false);
        // The lines try, in order: b1 accepting its own bounty, bea accepting b1 twice, bmate
        // accepting a bounty on its own faction-mate b2, no target, two targets, and bnone with no
        // permission.
        String out = run("join bea", "perm bea *", "join b1", "perm b1 *", "join b2", "join bmate", "perm bmate *", "join bnone",
                "faction bred b2 bmate", "rich /bountyassign b1 100", "rich /bountyassign b2 100",
                "b1 /acceptbounty b1", "bea /acceptbounty b1", "bea /acceptbounty b1", "bmate /acceptbounty b2",
                "bea /acceptbounty", "bea /acceptbounty b1 b2", "bnone /acceptbounty b1");
        switches(false, false);
        // With acceptance switched off, /acceptbounty only explains that accepting is not needed.
        out += run("bea /acceptbounty b2");
        assertTrue(out.contains("[b1] You can't take your own bounty!"));
        assertTrue(out.contains("[bea] You've already accepted this bounty!"));
        assertTrue(out.contains("[bmate] You cannot take on that bounty at this time."));
        // Both argument errors appear back to back, the first one with the usage hint.
        assertTrue(out.contains("[bea] ERROR: You either have too many or too few arguments in your command. Correct usage is /acceptbounty [Player]\n"
                + "[bea] ERROR: You either have too many or too few arguments"));
        assertTrue(out.contains("[bnone] ERROR: You do not have permission to use that command"));
        assertTrue(out.contains("[bea] You don't need to accept bounties in order to take them on!"));
    }

    @Test
    public void acceptFeeStepsByTheIncrementUpToTenPercent() {
        switches(true, false);
        run("join fay 100000", "perm fay *");
        for (int i = 0; i < 12; i++) {
            run("join f" + i, "rich /bountyassign f" + i + " 1000");
        }
        // With increment 2, f0 and f1 are free and f2 pays 1% of 1000, which is 10.
        config("bountyacceptfeeincrement", 2);
        String out = run("fay /acceptbounty f0", "fay /acceptbounty f1", "fay /acceptbounty f2");
        assertTrue(out.contains("for f1. After you take 2 bounties at once"));
        assertTrue(out.contains("for f2 paying $10.0."));
        config("bountyacceptfeeincrement", 1);
        for (int i = 3; i < 12; i++) {
            out += run("fay /acceptbounty f" + i);
        }
        // With increment 1, f9 pays 9% (90) and announces 10% next; f11 still pays 10% (100), so
        // the fee stops rising at 10%.
        assertTrue(out.contains("for f9 paying $90.0. Your next bounty you will have to pay 10%"));
        assertTrue(out.contains("for f11 paying $100.0. Your next bounty you will have to pay 10%"));
    }

    @Test
    public void killerWhoAcceptedCollectsAndTheBountyIsCleared() throws Exception {
        switches(true, false);
        // hunter starts at 0 and must accept the bounty on vic before the kill pays out; vpal
        // gives vic a faction, so exempt.yml has an entry for vic to clear.
        String out = run("join hunter 0", "perm hunter *", "join vic 50", "join vpal", "faction vred vic vpal",
                "rich /bountyassign vic 300", "hunter /acceptbounty vic", "kill hunter vic", "balance hunter");
        assertTrue(out.contains("[vic] [ZalraVan] hunter has killed vic and collected the bounty of $300!"));
        assertTrue(out.contains("hunter has 300.0"));
        for (String name : new String[] {"bounties.yml", "exempt.yml", "accepted.yml"}) {
            // After collection, vic's entry is gone from all three files.
            assertFalse(name, file(name).contains("vic:"));
        }
    }

    @Test
    public void killersWhoMayNotCollectGetNothing() throws Exception {
        switches(true, false);
        // With acceptance on, stranger never accepted, so the kill pays nothing; with acceptance
        // off, kmate shares k2's faction and is exempt. Both bounties stay stored.
        String out = run("join stranger 0", "join k1", "rich /bountyassign k1 100", "kill stranger k1", "balance stranger");
        switches(false, false);
        out += run("join k2", "join kmate 0", "faction kred k2 kmate", "rich /bountyassign k2 100", "kill kmate k2", "balance kmate");
        assertFalse(out.contains("collected the bounty"));
        assertTrue(out.contains("stranger has 0.0"));
        assertTrue(out.contains("kmate has 0.0"));
        assertTrue(file("bounties.yml").contains("k1:"));
        assertTrue(file("bounties.yml").contains("k2:"));
    }

    @Test
    public void deathPayoutMovesThePercentToTheKiller() {
        switches(false, true);
        String out = run("join dkiller 0", "join dvictim 250", "kill dkiller dvictim", "balance dkiller", "balance dvictim");
        switches(false, false);
        // The message reports 10.0%, so dvictim's 250 moves 25 to dkiller (0 becomes 25 and 250
        // becomes 225).
        assertTrue(out.contains("[dkiller] You have killed dvictim and been payed 10.0% of their money, which comes out to 25.00"));
        assertTrue(out.contains("[dvictim] You have been killed by dkiller and lost 10.0% of your money, which comes out to 25.00"));
        assertTrue(out.contains("dkiller has 25.0\ndvictim has 225.0"));
    }

    @Test
    public void assigningExemptsTheTargetsFactionAndAllies() throws Exception {
        run("join x1", "join x2", "join x3", "join x4", "join loner", "faction xred x1 x2", "faction xblue x3",
                "faction xgrey x4", "ally xred xblue", "rich /bountyassign x1 100", "rich /bountyassign loner 100");
        // x1's exempt list holds the allied xblue member x3 first, then xred's x1 and x2; x4's
        // faction xgrey is not allied, so x4 is absent.
        assertTrue(file("exempt.yml").contains("x1:\n  - x3\n  - x1\n  - x2\n"));
        // loner is in no faction, so the list is written empty.
        assertTrue(file("exempt.yml").contains("loner: []"));
    }

    @Test
    public void deathInAWarzonePaysNothing() {
        switches(false, true);
        // wvictim is on team blue of warzone arena, so the kill pays neither the bounty nor the
        // death payout and both balances stay unchanged.
        String out = run("join wkiller 0", "join wvictim 100", "rich /bountyassign wvictim 100",
                "warzone arena blue wvictim", "kill wkiller wvictim", "balance wkiller", "balance wvictim");
        switches(false, false);
        assertFalse(out.contains("collected the bounty"));
        assertTrue(out.contains("wkiller has 0.0\nwvictim has 100.0"));
    }
}
