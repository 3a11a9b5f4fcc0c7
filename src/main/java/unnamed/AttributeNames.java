/*
 * Lists three Android framework attribute ids, in the order name, id, tag.
 */
package unnamed;

final class AttributeNames {

  public static final int[] attrNames = {
      android.R.attr.name,
      android.R.attr.id,
      android.R.attr.tag
  };

}
