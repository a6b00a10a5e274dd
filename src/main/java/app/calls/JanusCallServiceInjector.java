/*
 * Entry point installed in the service component; HiltServiceBase casts its generated component to
 * this interface and calls inject once per service.
 */
package app.calls;

import app.generic.TypeMarker;
import com.selmetro.signalmessenger.callV2.janus.JanusCallService;

@dagger.hilt.InstallIn(dagger.hilt.android.components.ServiceComponent.class)
@dagger.hilt.codegen.OriginatingElement(topLevelClass = JanusCallService.class)
@TypeMarker
public interface JanusCallServiceInjector {
    void inject(JanusCallService injectedService);
}
