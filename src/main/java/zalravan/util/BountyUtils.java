/*
 * Derives a bounty-accept fee from how many bounties a player has accepted. VUtil.roundDown
 * applies the configured increment to that count, and the result is used as a percent: under 1
 * means no fee, and 10 or more is capped at 10.
 */
package zalravan.util;

public class BountyUtils {

    public static double getBountyFee(String pname, int bounty) {
        int totalaccepted = AcceptedData.getInstance().getAcceptedAmnt(pname);
        double roundedacceptedwpercent = VUtil.roundDown(totalaccepted, ConfigData.getInstance().getBountyAcceptFeeIncrement());
        if (roundedacceptedwpercent < 1) {
            return 0.0;
        } else if (roundedacceptedwpercent >= 10) {
            return (bounty)*(.1);
        } else {
            // For example, a rounded value of 4 on a bounty of 200 gives 0.04 * 200 = 8.0.
            double percent = roundedacceptedwpercent/100;

            return (bounty)*(percent);
        }
    }

    public static String getBountyPercent(String pname, boolean addone) {
        int totalaccepted;
        if (addone) {
            // addone counts the bounty about to be accepted, to show the rate it would bring.
            totalaccepted = AcceptedData.getInstance().getAcceptedAmnt(pname)+1;
        } else {
            totalaccepted = AcceptedData.getInstance().getAcceptedAmnt(pname);
        }
        int fpercent = VUtil.roundDown(totalaccepted, ConfigData.getInstance().getBountyAcceptFeeIncrement());
        if (fpercent >= 10) {
            return "10%";
        } else if (fpercent < 1) {
            return "none";
        } else {

            return fpercent + "%";
        }
    }

}
