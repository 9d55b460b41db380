// Stand-in for FML 4's IModBusEvent: marks events that belong on a mod bus.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
