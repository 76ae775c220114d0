/*
 * Holds one bounty as a target name and an integer amount, ordered by amount. compareTo returns
 * the difference, so 50 against 20 gives 30 and 50 sorts after 20; comparing with any other type
 * throws ClassCastException.
 */
package zalravan.datatypes;

public class Bounty implements Comparable
{
	int amount;
	String target;
	
	public Bounty(int amount, String target)
	{
		this.amount = amount;
		this.target = target;
	}
	
	public void setAmount(int amount)
	{
		this.amount = amount;
	}
	
	public void setTarget(String target)
	{
		this.target = target;
	}
	
	public int getAmount()
	{
		return amount;
	}
	
	public String getTarget()
	{
		return target;
	}

	@Override
	public int compareTo(Object o)
	{
		if(o instanceof Bounty)
			return amount-((Bounty)o).getAmount();
		throw new ClassCastException();
	}
	
}
