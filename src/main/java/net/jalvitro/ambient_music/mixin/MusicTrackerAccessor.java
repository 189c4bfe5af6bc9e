/*
 * Mixin accessor giving other code read and write access to the private int field field_5572 of
 * class_1142.
 */
package net.jalvitro.ambient_music.mixin;

import net.minecraft.class_1142;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_1142.class)
public interface MusicTrackerAccessor {
    @Accessor("field_5572")
    void setTimeUntilNextSong(int time);

    @Accessor("field_5572")
    int getTimeUntilNextSong();
}
