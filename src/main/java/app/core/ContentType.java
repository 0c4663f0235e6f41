/*
 * Lists four content kinds: AUTO, TEXT, BYTE and NUMERIC.
 */
package app.core;

public enum ContentType {
  AUTO,

  TEXT,

  BYTE,

  NUMERIC
}
