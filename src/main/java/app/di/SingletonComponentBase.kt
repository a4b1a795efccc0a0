package app.di

/**
 * The application-wide component type that AppComponent implements.
 */
abstract class SingletonComponentBase : RootComponent()
