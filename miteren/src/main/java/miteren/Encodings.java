/*
 * Provides one shared UTF-8 Charset, resolved once when the class initializes.
 */
package miteren;

import java.nio.charset.Charset;

public class Encodings
{
  public static final Charset UTF8;
  
  static
  {
    UTF8 = Charset.forName("UTF-8");
  }
}
