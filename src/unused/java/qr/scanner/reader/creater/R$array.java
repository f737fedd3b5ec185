/*
 * Holds eight int identifiers for named arrays, 0x7f030000 through 0x7f030007 in alphabetical
 * order, as mutable public static fields on a class that cannot be instantiated.
 */
package qr.scanner.reader.creater;

public final class R$array {

  private R$array() {}

  public static int eu_country = 0x7f030000;
  public static int gift_desc_key = 0x7f030001;
  public static int gift_desc_value = 0x7f030002;
  public static int gift_title_key = 0x7f030003;
  public static int gift_title_value = 0x7f030004;
  public static int promotion_terms_of_service_permissions = 0x7f030005;
  public static int show_privacy_country = 0x7f030006;
  public static int target_country = 0x7f030007;
}
