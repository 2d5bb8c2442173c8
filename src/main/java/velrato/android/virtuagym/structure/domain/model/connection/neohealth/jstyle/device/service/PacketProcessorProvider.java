/*
 * Creates a new PacketProcessor on every get and runs the members injector on it before returning
 * it, so each returned processor already has its parser and controller fields assigned.
 */
package velrato.android.virtuagym.structure.domain.model.connection.neohealth.jstyle.device.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final  class PacketProcessorProvider implements Factory<PacketProcessor> {
  private final MembersInjector<PacketProcessor> packetProcessorInjector;
  
  private PacketProcessorProvider(MembersInjector<PacketProcessor> packetProcessorInjector) {
    assert packetProcessorInjector != null;
    this.packetProcessorInjector = packetProcessorInjector;
  }
  
  @Override
  public final PacketProcessor get() {
    // Plain construction comes first, because the injector needs an existing instance to write
    // into.
    PacketProcessor packetProcessor = new PacketProcessor();
    this.packetProcessorInjector.injectMembers(packetProcessor);
    return packetProcessor;
  }
  
  public static Factory<PacketProcessor> create(MembersInjector<PacketProcessor> packetProcessorInjector) {
    return new PacketProcessorProvider(packetProcessorInjector);
  }
}
