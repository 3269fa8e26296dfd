package app.config;

/** AES-CMAC type that the registrar's entries name. */
public final class CmacKeyRecord {}
