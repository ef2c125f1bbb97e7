/*
 * Stand-in for the support library's android.support.v7.app.ActionBar type, which ships only as
 * an AAR that Maven puts on no class path. StartActivity only declares a field of this type.
 */
package android.support.v7.app;

public abstract class ActionBar {
}
