/*
 * Stand-in for the HTTP header type under the short name the app was built against; the app
 * reads no header, so it has no members.
 */
package a.a.a.a;

public class e_2 {
}
