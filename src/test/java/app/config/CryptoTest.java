package app.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.common.io.BaseEncoding;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Map;

import org.junit.Test;

public class CryptoTest {

  /**
   * Only lowercase hex decodes here, so every literal in this class is written in lowercase.
   */
  static byte[] hex(String s) {
    return BaseEncoding.base16().lowerCase().decode(s);
  }

  @Test
  public void chaCha20MatchesRfc8439Vector() throws Exception {
    // The key bytes run 0 to 31, and the expected output below holds only for this key, this nonce
    // and these constructor arguments.
    byte[] key = new byte[32];
    for (int i = 0; i < 32; i++) {
      key[i] = (byte) i;
    }
    byte[] nonce = hex("000000000000004a00000000");
    byte[] plaintext = ("Ladies and Gentlemen of the class of '99: If I could offer you only one tip"
        + " for the future, sunscreen would be it.").getBytes(StandardCharsets.US_ASCII);
    ByteBuffer out = ByteBuffer.allocate(plaintext.length);
    new ChaCha20Cipher(key, 1).xorKeystream(out, nonce, plaintext);
    assertArrayEquals(hex("6e2e359a2568f98041ba0728dd0d6981e97e7aec1d4360c20a27afccfd9fae0b"
        + "f91b65c5524733ab8f593dabcd62b3571639d624e65152ab8f530c359f0861d8"
        + "07ca0dbf500d6a6156a38e088a22b65e52bc514d16ccf806818ce91ab7793736"
        + "5af90bbf74a35be6b40b8eedf2785e42874d"), out.array());
    try {
      // An 8-byte nonce is refused with GeneralSecurityException, unlike the 12-byte one above.
      new ChaCha20Cipher(key, 1).xorKeystream(ByteBuffer.allocate(4), new byte[8], new byte[4]);
      fail();
    } catch (GeneralSecurityException expected) {
    }
  }

  @Test
  public void aesEaxKeysFromValidFormatsOnly() throws Exception {
    AesEaxKeyFormatManager manager = new AesEaxKeyFormatManager(null, AesEaxKeyFormat.class);
    Map formats = manager.keyFormats();
    // The named template yields a 32-byte key with a 16-byte IV.
    KeyTemplateFactory raw256 = (KeyTemplateFactory) formats.get("AES256_EAX_RAW");
    manager.validateKeyFormat(raw256.format);
    AesEaxKeyFormat key = (AesEaxKeyFormat) manager.createKey(raw256.format);
    assertEquals(32, key.getKeyValue().toByteArray().length);
    assertEquals(16, key.getParams().getIvSize());
    // Key size 16 with IV size 12 is accepted.
    manager.validateKeyFormat(KeyTemplateFactory.create(16, 12, 1).format);
    // Each pair is key size, then IV size. Either value being invalid is enough for refusal.
    for (int[] bad : new int[][] {{24, 16}, {16, 8}}) {
      try {
        manager.validateKeyFormat(KeyTemplateFactory.create(bad[0], bad[1], 3).format);
        fail();
      } catch (GeneralSecurityException expected) {
      }
    }
    // params {iv_size: 12}, key_size: 32
    AesEaxKey parsed = (AesEaxKey) manager.parseKeyFormat(ByteBlob.copyFrom(hex("0a02080c1020")));
    assertEquals(32, parsed.getKeySize());
    assertEquals(12, parsed.getParams().getIvSize());
  }

  @Test
  public void cmacRegistrationRegistersItsEntriesOnce() throws Exception {
    // A repeated registerAll does not throw, while a separate registration of the same key type
    // below does.
    CmacKeyRegistrar.registerAll();
    CmacKeyRegistrar.registerAll();
    Map<Object, Object> entries = EntryRegistry.getGlobal().entries;
    assertTrue(entries.containsValue(CmacKeyRegistrar.PRIMITIVE_PAIR));
    assertTrue(entries.containsValue(CmacKeyRegistrar.CMAC_KEY_ENTRY));
    assertTrue(entries.containsValue(CmacKeyRegistrar.CMAC_WRAPPER_ENTRY));
    assertTrue(entries.containsValue(CmacKeyRegistrar.CMAC_PRIMITIVE_ENTRY));
    try {
      // The key type is already registered, so a new entry object for it is refused.
      EntryRegistry.getGlobal().registerKeyEntry(KeyEntry.create(KeyEntryFunction.INSTANCE,
          CmacKeyRegistrar.KEY_TYPE, CmacParametersRecord.class));
      fail();
    } catch (GeneralSecurityException expected) {
    }
  }

  @Test
  public void keysetAeadPrefixesPrimaryKeyId() throws Exception {
    // A fake AEAD whose output shows where the inputs went: the plaintext bytes swapped, then the
    // associated-data byte.
    AeadPrimitive reverse = (pt, ad) -> new byte[] {pt[1], pt[0], ad[0]};
    Keyset keyset = new Keyset(new Keyset.Entry(hex("0100000007"), reverse));
    // The output is the primary entry's 5-byte prefix, then the primitive's output: 0100000007 +
    // 0201 + 09.
    assertArrayEquals(hex("0100000007020109"),
        new KeysetAeadWrapper(keyset).encrypt(hex("0102"), hex("09")));
    try {
      // A keyset without an entry cannot encrypt.
      new KeysetAeadWrapper(new Keyset(null)).encrypt(hex("01"), hex("09"));
      fail();
    } catch (GeneralSecurityException expected) {
    }
  }

  @Test
  public void dispatcherRoutesByKind() {
    // The two kinds return different bytes, which shows which function the dispatcher called.
    assertArrayEquals(hex("0a"), new PrimitiveDispatcher((AeadFunction) (p, a) -> hex("0a")).process(null, null));
    assertArrayEquals(hex("0d"), new PrimitiveDispatcher((DeterministicFunction) (p, a) -> hex("0d")).process(null, null));
  }
}
