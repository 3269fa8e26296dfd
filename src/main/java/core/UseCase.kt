package core

/**
 * Why a consent is saved; only the normal use case fires the consent layer's callbacks.
 */
enum class UseCase { NORMAL }
