/*
 * Mutable holder for two public strings, neither of which is checked for null.
 */
package unnamed;

public final class StringPair {

    public String first;
    public String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
