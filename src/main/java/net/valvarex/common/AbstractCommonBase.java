/*
 * Empty abstract base class with no members, so subclasses gain only the type.
 */
package net.valvarex.common;

public abstract class AbstractCommonBase
{

}
