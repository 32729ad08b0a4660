// Stand-in for NeoForge FML's IModBusEvent: NeoForge can't be had here.
package net.neoforged.fml.event;

/** Marks the events that are posted on a mod's own event bus. */
public interface IModBusEvent {
}
