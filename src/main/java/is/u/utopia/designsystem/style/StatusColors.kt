package `is`.u.utopia.designsystem.style

/**
 * Status colors of the palette; no screen reads one yet.
 */
class StatusColors
