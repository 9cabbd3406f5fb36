/*
 * Exposes one integer constant through an abstract class, read only statically.
 */
package app.viewmodel.initializer;

public abstract class ResourceIds {

    public static final int resourceId = 2131231251;
}
