/*
 * Mutable pair of public integer coordinates, with no methods.
 */
package unnamed;

public class Point {
    public int x;
    public int y;
}
