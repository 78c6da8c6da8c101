/*
 * Empty marker type; code that holds one casts it to a concrete class such as OaidCallback.
 */
package app.listener;

public interface Listener {
}
