// Stand-in for Minecraft's music (intermediary class_5195): the sound, the delays before the next
// track and the flag for replacing the current one.
package net.minecraft;

public record class_5195(class_6880<class_3414> sound, int comp_4359, int comp_4360, boolean comp_4361) {
}
