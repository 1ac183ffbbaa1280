// Stand-in for Minecraft's SimpleNamedScreenHandlerFactory: a screen factory with its title.
package net.minecraft;

public record class_747(class_1270 factory, class_2561 title) {
}
