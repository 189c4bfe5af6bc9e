// Stand-in for Minecraft's structure (intermediary class_3195).
package net.minecraft;

public class class_3195 {
}
