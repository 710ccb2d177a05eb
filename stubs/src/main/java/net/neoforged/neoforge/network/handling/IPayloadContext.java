// Stand-in for NeoForge's IPayloadContext: a plain stand-in.
package net.neoforged.neoforge.network.handling;

public interface IPayloadContext {
}
