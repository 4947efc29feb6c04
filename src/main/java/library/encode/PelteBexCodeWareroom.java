/*
 * Lazily created singleton that loads the halobearcodewareroom native library when the class
 * initialises. It logs each input before passing it to a single native method.
 */
package library.encode;

import com.common.log.Logger;

public class PelteBexCodeWareroom {

  // 单例实例
  private static PelteBexCodeWareroom instance = null;

  static {
    System.loadLibrary("halobearcodewareroom");
  }

  private PelteBexCodeWareroom() {

  }

  public static synchronized PelteBexCodeWareroom getInstance() {
    if (instance == null) {
      synchronized (PelteBexCodeWareroom.class) {
        if (instance == null) {
          instance = new PelteBexCodeWareroom();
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

  private native String sencode(String encode);
}
