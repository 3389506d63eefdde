/*
 * Abstract holder whose static initialize method has an empty body, so calling it has no effect.
 */
package net.valvarex.common;

public abstract class CommonHelper
{

    public static void initialize()
    {
    }

}
