// Stand-in for Minecraft's ModelTransformationMode (class_811), not served by any registry.
package net.minecraft;

/** The two left-hand modes keep the names the mod uses; the others are named plainly. */
public enum class_811 {
    field_4323("thirdperson_lefthand"),
    field_4321("firstperson_lefthand"),
    FIRST_PERSON_RIGHT_HAND("firstperson_righthand"),
    GUI("gui");

    private final String name;

    class_811(String name) {
        this.name = name;
    }

    public String method_15434() {
        return name;
    }
}
