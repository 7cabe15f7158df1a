/*
 * Stand-in for StringTools of an outside client library that no registry serves. It holds only
 * the member this library calls, written from its caller. Compiled for tests and the example, left
 * out of the jar.
 */
package oracle.stellent.ridc.common.util;

public class StringTools
{
  /**
   * Replaces every occurrence of from in text with to.
   */
  public static String change(String text, String from, String to)
  {
    return text.replace(from, to);
  }
}
