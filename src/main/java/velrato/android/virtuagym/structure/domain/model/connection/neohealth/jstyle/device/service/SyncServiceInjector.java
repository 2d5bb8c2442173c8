/*
 * Assigns the Bluetooth link, packet processor, data point helpers, scheduler and sync controller
 * into a NeoHealthSyncService, after first running the injector for the Service base type. It
 * writes package-private fields directly, which is why it sits in the service's package. onCreate
 * relies on every one of these fields being set before it runs.
 */
package velrato.android.virtuagym.structure.domain.model.connection.neohealth.jstyle.device.service;

import android.app.Service;

import dagger.MembersInjector;
import velrato.android.common.structure.domain.db.datapoint.DataPointBatcher;
import velrato.android.virtuagym.structure.bluetooth.BluetoothGattConnection;
import velrato.android.virtuagym.structure.domain.model.connection.neohealth.jstyle.device.data.model.DataHub;
import velrato.android.virtuagym.structure.domain.model.connection.neohealth.jstyle.device.data.model.DataPointFactory;

import javax.inject.Provider;

public final  class SyncServiceInjector implements MembersInjector<NeoHealthSyncService> {
  /**
   * Runs whatever injection the Service base type needs, before the subclass's own fields are set.
   */
  private final MembersInjector<Service> serviceInjector;
  
  private final Provider<BluetoothGattConnection> connectionManagerProvider;
  
  private final Provider<PacketProcessor> packetProcessorProvider;
  
  private final Provider<DataPointFactory> dataPointFactoryProvider;
  
  private final Provider<DataPointBatcher> dataPointBatcherProvider;
  
  private final Provider<DataHub> dataHubProvider;
  
  private final Provider<SyncScheduler> syncSchedulerProvider;
  
  private final Provider<SyncController> syncControllerProvider;
  
  /**
   * The asserts reject null providers only when the JVM runs with assertions enabled.
   */
  private SyncServiceInjector(MembersInjector<Service> serviceInjector, Provider<BluetoothGattConnection> connectionManagerProvider, Provider<PacketProcessor> packetProcessorProvider, Provider<DataPointFactory> dataPointFactoryProvider, Provider<DataPointBatcher> dataPointBatcherProvider, Provider<DataHub> dataHubProvider, Provider<SyncScheduler> syncSchedulerProvider,
      Provider<SyncController> syncControllerProvider) {
    assert serviceInjector != null;
    this.serviceInjector = serviceInjector;
    assert connectionManagerProvider != null;
    this.connectionManagerProvider = connectionManagerProvider;
    assert packetProcessorProvider != null;
    this.packetProcessorProvider = packetProcessorProvider;
    assert dataPointFactoryProvider != null;
    this.dataPointFactoryProvider = dataPointFactoryProvider;
    assert dataPointBatcherProvider != null;
    this.dataPointBatcherProvider = dataPointBatcherProvider;
    assert dataHubProvider != null;
    this.dataHubProvider = dataHubProvider;
    assert syncSchedulerProvider != null;
    this.syncSchedulerProvider = syncSchedulerProvider;
    assert syncControllerProvider != null;
    this.syncControllerProvider = syncControllerProvider;
  }
  
  @Override
  public final void injectMembers(NeoHealthSyncService neoHealthSyncService) {
    // A null service fails fast, before any provider is asked for a value.
    if (neoHealthSyncService == null)
      throw new NullPointerException("Cannot inject members into a null reference"); 
    // Each provider's get runs once per injection, so whether the service shares an instance with
    // other code depends on how that provider is scoped.
    this.serviceInjector.injectMembers(neoHealthSyncService);
    neoHealthSyncService.connectionManager = this.connectionManagerProvider.get();
    neoHealthSyncService.packetProcessor = this.packetProcessorProvider.get();
    neoHealthSyncService.dataPointFactory = this.dataPointFactoryProvider.get();
    neoHealthSyncService.dataPointBatcher = this.dataPointBatcherProvider.get();
    neoHealthSyncService.dataHub = this.dataHubProvider.get();
    neoHealthSyncService.syncScheduler = this.syncSchedulerProvider.get();
    neoHealthSyncService.syncController = this.syncControllerProvider.get();
  }
  
  /**
   * The only public way to build the injector, since the constructor is private.
   */
  public static MembersInjector<NeoHealthSyncService> create(MembersInjector<Service> serviceInjector, Provider<BluetoothGattConnection> connectionManagerProvider, Provider<PacketProcessor> packetProcessorProvider, Provider<DataPointFactory> dataPointFactoryProvider, Provider<DataPointBatcher> dataPointBatcherProvider, Provider<DataHub> dataHubProvider,
      Provider<SyncScheduler> syncSchedulerProvider, Provider<SyncController> syncControllerProvider) {
    return new SyncServiceInjector(serviceInjector, connectionManagerProvider, packetProcessorProvider, dataPointFactoryProvider, dataPointBatcherProvider, dataHubProvider, syncSchedulerProvider, syncControllerProvider);
  }
}
