/*
 * Intercepts the class_5195 argument that method_18669 of class_1142 passes to method_4858.
 * MusicManager.selectCustomMusic receives that argument and may return a replacement, which is
 * then passed on. A null result leaves the original argument unchanged.
 */
package net.jalvitro.ambient_music.mixin;

import net.jalvitro.ambient_music.MusicManager;
import net.minecraft.class_1142;
import net.minecraft.class_310;
import net.minecraft.class_5195;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

@Mixin(class_1142.class)
public class MusicTrackerMixin {
    @Shadow @Final private class_310 field_5575;

    /**
     * index 0 selects the only argument in method_4858's descriptor, a single class_5195 with a
     * void return.
     */
    @ModifyArg(method = "method_18669",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/class_1142;method_4858(Lnet/minecraft/class_5195;)V"),
            index = 0)
    private class_5195 modifyPlayedMusic(class_5195 vanillaMusic) {
        class_5195 customMusic = MusicManager.selectCustomMusic(vanillaMusic);
        return customMusic != null ? customMusic : vanillaMusic;
    }
}
