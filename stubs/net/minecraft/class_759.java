// Stand-in for Minecraft's HeldItemRenderer (class_759), not served by any registry: the mixin target only;
// the stand-in game (net.minecraft.client.main.Main) runs the hands' frame itself.
package net.minecraft;

public class class_759 {
}
