package mx.gob.taltetra.turismo.turismoags.util;

/**
 * Marks the screens that list events and hand themselves to the event adapters. No adapter calls
 * a member of it, so it has none.
 */
public interface EventClickListener {
}
