package app.di;

/**
 * Abstract; a concrete subclass must implement tg.b.c and wg.a_2.
 */
public abstract class ReceiverComponent
    implements
        tg.b.c,
        wg.a_2
{
}
