package app.calls;

import app.generic.TypeMarker;
import com.selmetro.signalmessenger.callV2.janus.JanusCallService;

@e40.e_2(g40.d_2.class)
@s40.a_2(topLevelClass = JanusCallService.class)
@TypeMarker
public interface JanusCallServiceInjector {
    /**
     * Fills the service's injected fields. HiltServiceBase calls this once, from onCreate.
     */
    void inject(JanusCallService injectedService);
}
