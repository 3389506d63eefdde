package net.valvarex.toolkit;

/**
 * Which Chinese script texts are turned into: simplified (CN) or traditional (TW).
 */
public enum LanguageTransfer {
    TRANSFER_TOCN,
    TRANSFER_TOTW
}
