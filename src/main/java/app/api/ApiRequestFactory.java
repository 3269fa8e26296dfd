package app.api;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.google.common.io.BaseEncoding;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.inapp.SdkServingStubs;
import com.google.firebase.FirebaseApp;
import io.grpc.Channel;
import io.grpc.ClientInterceptors;
import io.grpc.Metadata;
import io.grpc.stub.MetadataUtils;

/**
 * Builds requests to API
 */
public class ApiRequestFactory {

  public final FirebaseApp contextProvider;

  public ApiRequestFactory(FirebaseApp contextProvider) {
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
      byte[] digest = md.digest(cert);

      return BaseEncoding.base16().upperCase().encode(digest);
    } catch (NoSuchAlgorithmException e) {
      return null;
    }
  }

  /**
   * Builds headers containing "x-goog-api-key", "x-android-package" and "x-android-cert".
   */
  public Metadata buildHeaders() {
    Metadata.AsciiMarshaller<String> stringMarshaller = Metadata.ASCII_STRING_MARSHALLER;
    Metadata.Key<String> api = Metadata.Key.of("X-Goog-Api-Key", stringMarshaller);
    Metadata.Key<String> pack = Metadata.Key.of("X-Android-Package", stringMarshaller);
    Metadata.Key<String> cert = Metadata.Key.of("X-Android-Cert", stringMarshaller);

    Metadata metadata = new Metadata();
    String packageName = contextProvider.getApplicationContext().getPackageName();
    metadata.put(api, contextProvider.getOptions().getApiKey());
    metadata.put(pack, packageName);
    // When no hash is available, the cert header is left out rather than sent empty.
    String signatureHash = getSignatureHash(contextProvider.getApplicationContext().getPackageManager(), packageName);
    if(signatureHash != null) {
      metadata.put(cert, signatureHash);
    }
    return metadata;
  }

  /**
   * Creates a stub on the given channel that attaches the given headers to its calls.
   */
  public SdkServingStubs.SdkServingStub createStub(Channel channel, Metadata headers) {
    return SdkServingStubs.newStub(ClientInterceptors.intercept(channel, MetadataUtils.newAttachHeadersInterceptor(headers)));
  }
}
