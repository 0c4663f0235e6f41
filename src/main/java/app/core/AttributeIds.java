/*
 * Public constant table of integer attribute ids, held in this fixed order.
 */
package app.core;

public final class AttributeIds extends BaseAttributes {

  public static final int[] ATTRIBUTE_IDS = new int[] {
      0,
      11,
      13,
      14,
      19,
      25,
      28,
      21,
      22,
      26
  };
}
