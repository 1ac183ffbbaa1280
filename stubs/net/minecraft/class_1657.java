// Stand-in for Minecraft's PlayerEntity: the player type that screens are handed.
package net.minecraft;

public abstract class class_1657 {
}
