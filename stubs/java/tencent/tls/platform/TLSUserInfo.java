/* Stand-in for Tencent TLS: the user a TLS log-in names. */
package tencent.tls.platform;

public class TLSUserInfo {
    public String identifier = "";
}
