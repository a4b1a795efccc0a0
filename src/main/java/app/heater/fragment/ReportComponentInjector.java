/*
 * Declares an inject method that takes a ResultFragment.
 */
package app.heater.fragment;

public interface ReportComponentInjector{
    void inject(ResultFragment report);
}
