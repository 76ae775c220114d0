/*
 * Declares an empty class with no fields or methods.
 */
package zalravan.compatability;

public class FactionsCompatibility {
}
