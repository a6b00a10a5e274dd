/*
 * Hilt entry point installed in the service component; GeneratedServiceBase casts its generated
 * component to this type to inject a BaseService once.
 */
package app.base;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = BaseService.class
)
@GeneratedEntryPoint
@InstallIn(ServiceComponent.class)
public interface BaseServiceInjector {
  void injectBaseService(BaseService baseService);
}
