/*
 * Checks /bountylist with YAML storage on a server shared by this class: the empty message, six
 * bounties a page in descending order, the second page and the permission refusal.
 */
package zalravan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** /bountylist with YAML storage: six a page, highest first. */
public class BountyListTest extends ServerTest {

    @BeforeClass
    public static void start() throws Exception {
        // false keeps SQL storage off, so bounties live in bounties.yml.
        boot(false);
    }

    @Test
    public void listsSixAPageHighestFirst() {
        String out = run("join boss 10000", "perm boss *", "boss /bountylist");
        assertTrue(out.contains("[boss] There are currently no bounties."));
        // The seven amounts go to t0 to t6 out of order; sorted descending, 70 to 20 fill page 1,
        // and t2's 10 is alone on page 2.
        int[] amounts = {30, 70, 10, 50, 20, 60, 40};
        for (int i = 0; i < amounts.length; i++) {
            run("join t" + i, "boss /bountyassign t" + i + " " + amounts[i]);
        }
        String page1 = run("boss /bountylist");
        assertTrue(page1.contains("[boss] -------Page 1/2-------"));
        assertTrue(page1.contains("[boss] t1: $70\n[boss] t5: $60\n[boss] t3: $50\n[boss] t6: $40\n[boss] t0: $30\n[boss] t4: $20\n"));
        assertTrue(run("boss /bountylist 2").endsWith("[boss] -------Page 2/2-------\n[boss] t2: $10\n"));
        // nemo gets no perm line, so the list is refused.
        assertEquals("[nemo] You do not have permission to use that command.\n", run("join nemo", "nemo /bountylist"));
    }
}
