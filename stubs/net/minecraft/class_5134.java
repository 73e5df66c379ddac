// Stand-in for Minecraft's EntityAttributes (class_5134), not served by any registry: the entries are the attributes.
package net.minecraft;

public record class_5134(String name) {
    /** Luck. */
    public static final class_5134 field_23726 = new class_5134("generic.luck");
}
