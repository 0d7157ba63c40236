/*
 * Stand-in for the host suite's web UI constants oracle.cabo.ui.UIConstants: attribute keys of
 * web beans.
 */
package oracle.cabo.ui;

public interface UIConstants
{
  String PROMPT_ATTR = "prompt";
}
