/*
 * Lazily created singleton that loads the halobearcodes native library when the class initialises.
 * It passes strings to two native methods, logging each input first.
 */
package library.encode;

import com.common.log.Logger;

public class PelteBexCodeS {
  static {
    System.loadLibrary("halobearcodes");
  }

  // 单例实例
  private static PelteBexCodeS instance = null;

  private PelteBexCodeS() {

  }

  public static synchronized PelteBexCodeS getInstance() {
    if (instance == null) {
      synchronized (PelteBexCodeS.class) {
        if (instance == null) {
          instance = new PelteBexCodeS();
        }
      }
    }
    return instance;
  }

  public String encode(String s) {
    Logger.e("peltebex_encode", s);
    // Concatenating with "" always yields a non-null String.
    return "" + sencode(s);
  }

  public String encodeAlt(String s) {
    Logger.e("peltebex_encode", s);
    return "" + sencode_w(s);
  }

  private native String sencode(String encode);

  private native String sencode_w(String encode);
}
