package app.di;

/**
 * Abstract base of ComponentProvider, which supplies a() and b().
 */
public abstract class ComponentBase
        implements
        qg.a_2,
        dagger.hilt.android.internal.managers.a_2.a_3,
        dagger.hilt.android.internal.managers.c.c_2,
        wg.a_2
{
}
