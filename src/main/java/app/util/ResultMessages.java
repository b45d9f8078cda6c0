/*
 * Holds two shared status strings for success and error results.
 */
package app.util;

public class ResultMessages {
    public static String SUCCESS_MESSAGE = "Success";
    public static String ERROR_MESSAGE = "Error";
}
