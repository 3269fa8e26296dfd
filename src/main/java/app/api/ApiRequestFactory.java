package app.api;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.google.common.io.BaseEncoding;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import nk.d_2;
import nk.j_2;
import nk.w0_2;

/**
 * Builds requests to API
 */
public class ApiRequestFactory {

  public final kb.f_2 contextProvider;

  public ApiRequestFactory(kb.f_2 contextProvider) {
    this.contextProvider = contextProvider;
  }

  /**
   * Returns the hash of the first signing certificate only, or null when the package is unknown or
   * reports no signatures, so callers must handle null.
   */
  public static String getSignatureHash(PackageManager packageManager, String packageName) {
    try {
      PackageInfo info = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
      if (info != null && info.signatures != null && info.signatures.length != 0) {
        Signature sig = info.signatures[0];

        if (sig != null) {
          return hashSignature(sig);
        }
      }
    } catch (PackageManager.NameNotFoundException e) {
      // Unknown package: no signature hash
    }
    return null;
  }

  /**
   * Generates a SHA-1 hash of the signing certificate of an app.
   *
   * @param sig The package signature.
   * @return The SHA-1 signature as an upper-case hexadecimal string.
   */
  public static String hashSignature(Signature sig) {
    // The digest covers the whole encoded certificate, so the result is 20 SHA-1 bytes at two hex
    // digits each, a 40-character upper-case string.
    byte[] cert = sig.toByteArray();
    try {
      MessageDigest md = MessageDigest.getInstance("SHA1");
      byte[] publicKey = md.digest(cert);

      String hashString = BaseEncoding.base16().upperCase().encode(publicKey);
      return hashString;
    } catch (NoSuchAlgorithmException e) {
      return null;
    }
  }

  /**
   * Builds headers containing "x-goog-api-key", "x-android-package" and "x-android-cert".
   */
  public w0_2 buildHeaders() {
    w0_2.d_2<String> stringMarshaller = w0_2.e;
    w0_2.g_2<String> api = w0_2.g_2.e("X-Goog-Api-Key", stringMarshaller);
    w0_2.g_2<String> pack = w0_2.g_2.e("X-Android-Package", stringMarshaller);
    w0_2.g_2<String> cert = w0_2.g_2.e("X-Android-Cert", stringMarshaller);

    w0_2 metadata = new w0_2();
    String packageName = contextProvider.m().getPackageName();
    metadata.o(api, contextProvider.r().b());
    metadata.o(pack, packageName);
    // When no hash is available, the cert header is left out rather than sent empty.
    String signatureHash = getSignatureHash(contextProvider.m().getPackageManager(), packageName);
    if(signatureHash != null) {
      metadata.o(cert, signatureHash);
    }
    return metadata;
  }

  /**
   * Creates a stub on the given channel that attaches the given headers to its calls.
   */
  public pe.g_2.b_2 executeRequest(d_2 request, w0_2 headers) {
    return pe.g_2.b(j_2.b(request, uk.d_2.a(headers)));
  }
}
