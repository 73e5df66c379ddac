// Stand-in for Minecraft's ModelTransformationMode (class_811), not served by any registry.
package net.minecraft;

/** The modes the mod and the stand-in game use, in the game's order. */
public enum class_811 {
    /**
     * Ordinals differ from the game's nine modes, where NONE comes first and these four sit at 1,
     * 3, 4 and 6.
     */
    field_4323("thirdperson_lefthand"),
    field_4321("firstperson_lefthand"),
    field_4322("firstperson_righthand"),
    field_4317("gui");

    private final String name;

    class_811(String name) {
        this.name = name;
    }

    public String method_15434() {
        return name;
    }
}
