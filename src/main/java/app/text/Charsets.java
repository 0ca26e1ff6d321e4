/*
 * Looks up several standard charsets once at class load but keeps only UTF-8 in a field.
 */
package app.text;

import java.nio.charset.Charset;

/** Стандартные кодировки. */
public abstract class Charsets {

  public static final Charset UTF_8;

  static {
    final Charset standard = Charset.forName("UTF-8");
    UTF_8 = standard;
    Charset.forName("UTF-16");
    Charset.forName("UTF-16BE");
    Charset.forName("UTF-16LE");
    Charset.forName("US-ASCII");
    Charset.forName("ISO-8859-1");
  }

}
