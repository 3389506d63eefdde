/*
 * Empty abstract base type in the app.core package that declares no members.
 */
package app.core;

public abstract class AppCoreBase {
}
