/*
 * Injection contract taking no target; UserAssistanceActivityCallback calls it once.
 */
package profile;

public interface UserAssistanceActivityInjector {
    void injectUserAssistanceActivity();
}
