/*
 * Empty abstract base type in the UI package that declares no members.
 */
package net.valvarex.app.base.ui;

public abstract class UiPlaceholderBase {
}
