// Stand-in for Minecraft's ScreenHandlerType: the 3-row and 6-row chest screens.
package net.minecraft;

public class class_3917<T> {
    public static final class_3917<class_1707> field_17326 = new class_3917<>();
    public static final class_3917<class_1707> field_17327 = new class_3917<>();
}
