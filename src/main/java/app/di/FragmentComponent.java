/*
 * Abstract generated component type implementing Hilt's ViewComponent and GeneratedComponent
 * interfaces.
 */
package app.di;

public abstract class FragmentComponent
    implements
        dagger.hilt.android.components.ViewComponent,
        dagger.hilt.internal.GeneratedComponent
{
}
