package s1

/**
 * Mutable [CreationExtras] that starts with the entries of the given extras.
 */
public class MutableExtras : CreationExtras {

    public constructor(initialExtras: CreationExtras) : super() {
        // Starts from initialExtras' entries; the no-argument form starts from
        // CreationExtras.Empty.
        map += initialExtras.map
    }

    public constructor() : this(CreationExtras.Empty)
}
