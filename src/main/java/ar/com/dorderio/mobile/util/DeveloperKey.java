/*
 * Holds one public constant string, DEVELOPER_KEY, reachable from any class.
 */
package ar.com.dorderio.mobile.util;

public class DeveloperKey {

    public static final String DEVELOPER_KEY = "YOUR_API_KEY";
}
