// Stand-in for Fabric API's data generator. Providers are not modelled: the mod adds none, so
// nothing is generated.
package net.fabricmc.fabric.api.datagen.v1;

public final class FabricDataGenerator {
}
