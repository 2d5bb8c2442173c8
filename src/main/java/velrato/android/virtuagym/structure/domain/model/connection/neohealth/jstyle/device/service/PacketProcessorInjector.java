/*
 * Fills the parser and sync controller fields of a PacketProcessor from three providers, fetching
 * each value at injection time. PacketProcessorProvider calls it on every processor it creates.
 */
package velrato.android.virtuagym.structure.domain.model.connection.neohealth.jstyle.device.service;

import dagger.MembersInjector;
import velrato.android.virtuagym.structure.domain.model.connection.neohealth.jstyle.device.data.parser.ActivityPacketParser;
import velrato.android.virtuagym.structure.domain.model.connection.neohealth.jstyle.device.data.parser.DetailedActivityParser;

import javax.inject.Provider;

public final  class PacketProcessorInjector implements MembersInjector<PacketProcessor> {
  private final Provider<ActivityPacketParser> activityPacketParserProvider;
  
  private final Provider<DetailedActivityParser> detailedActivityParserProvider;
  
  private final Provider<SyncController> syncControllerProvider;
  
  /**
   * The asserts reject null providers only when assertions are enabled in the JVM, and the private
   * constructor leaves create as the only way in.
   */
  private PacketProcessorInjector(Provider<ActivityPacketParser> activityPacketParserProvider, Provider<DetailedActivityParser> detailedActivityParserProvider, Provider<SyncController> syncControllerProvider) {
    assert activityPacketParserProvider != null;
    this.activityPacketParserProvider = activityPacketParserProvider;
    assert detailedActivityParserProvider != null;
    this.detailedActivityParserProvider = detailedActivityParserProvider;
    assert syncControllerProvider != null;
    this.syncControllerProvider = syncControllerProvider;
  }
  
  @Override
  public final void injectMembers(PacketProcessor packetProcessor) {
    // A null target is rejected before any provider is asked for a value, so a failed call leaves
    // the providers untouched.
    if (packetProcessor == null)
      throw new NullPointerException("Cannot inject members into a null reference"); 
    packetProcessor.activityParser = this.activityPacketParserProvider.get();
    packetProcessor.detailedActivityParser = this.detailedActivityParserProvider.get();
    packetProcessor.syncController = this.syncControllerProvider.get();
  }
  
  /**
   * Static factory used in place of the private constructor.
   */
  public static MembersInjector<PacketProcessor> create(Provider<ActivityPacketParser> activityPacketParserProvider, Provider<DetailedActivityParser> detailedActivityParserProvider, Provider<SyncController> syncControllerProvider) {
    return new PacketProcessorInjector(activityPacketParserProvider, detailedActivityParserProvider, syncControllerProvider);
  }
}
