// Stand-in for FML's IExtensionPoint: a plain stand-in.
package net.neoforged.fml;

public interface IExtensionPoint {
}
