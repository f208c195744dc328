/*
 * Empty subclass of ha that declares no members of its own.
 */
package unnamed;

public final class AppRequestOptions extends ha {}
