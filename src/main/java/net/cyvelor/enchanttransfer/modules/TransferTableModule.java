/*
 * Contract for block entities that ModuleNetwork collects around a core.
 */
package net.cyvelor.enchanttransfer.modules;

public interface TransferTableModule {
    ModuleType getModuleType();

    ModulePreview buildPreview();
}
