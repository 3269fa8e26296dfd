/*
 * Static table of AES-CMAC registry records tied to one key type id, and registerAll adds the
 * class pair and the key, wrapper and primitive entries to the global EntryRegistry.
 */
package app.config;

import java.security.GeneralSecurityException;

/**
 * Registers the AES-CMAC entries with the global {@link EntryRegistry}.
 */
public final class CmacKeyRegistrar {
    /**
     * Static fields initialize top to bottom, so KEY_TYPE is set before the key entry and
     * primitive entry below read it.
     */
    public static final KeyTypeId KEY_TYPE = KeyTypeIds.fromTypeUrl("type.googleapis." +
            "com/google.crypto.tink.AesCmacKey");

    public static final ClassPair
    PRIMITIVE_PAIR = ClassPair.create(PairFunction.INSTANCE, CmacParameters.class,
            CmacParametersRecord.class);

    public static final KeyEntry CMAC_KEY_ENTRY =
            KeyEntry.create(KeyEntryFunction.INSTANCE, KEY_TYPE, CmacParametersRecord.class);

    public static final WrapperEntry CMAC_WRAPPER_ENTRY =
            WrapperEntry.create(WrapperEntryFunction.INSTANCE,
                    CmacKey.class, CmacKeyRecord.class);

    public static final PrimitiveEntry
    CMAC_PRIMITIVE_ENTRY = PrimitiveEntry.create(
            PrimitiveEntryFunction.INSTANCE,
            KEY_TYPE,
            CmacKeyRecord.class);

    public static void registerAll() throws
            GeneralSecurityException {
        final EntryRegistry registry =
                EntryRegistry.getGlobal();

        // Registration runs in this order: pair, key entry, wrapper entry, primitive entry. An
        // exception from any step stops the later ones from running.
        registry.registerPair(PRIMITIVE_PAIR);

        registry.registerKeyEntry(CMAC_KEY_ENTRY);
        registry.registerWrapperEntry(CMAC_WRAPPER_ENTRY);
        registry.registerPrimitiveEntry(CMAC_PRIMITIVE_ENTRY);

    }
}
