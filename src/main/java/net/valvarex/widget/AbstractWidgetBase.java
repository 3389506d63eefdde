/*
 * Declares an empty abstract class with no fields, constructors or methods.
 */
package net.valvarex.widget;

public abstract class AbstractWidgetBase {
}
